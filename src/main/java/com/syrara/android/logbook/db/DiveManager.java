/*
 * Persists dives and their gases, deco stops and samples through greenDAO, and answers the queries
 * the logbook needs over them. Writes go through persistDive or upsertDive, and each marks the
 * dive's site as one of the user's sites and posts a DiveChangedEvent on the default EventBus;
 * both kinds of deletion post DiveDeletedEvent. Order numbers are rebuilt inside the database by
 * updateOrderNumbers, which then clears the session, so entities loaded before it are no longer
 * the session's cached copies. Sample progress lives in samplesStatusId: saveDiveProfile and
 * markDiveCompleted move it between 0, 2 and 3, and the status queries read it.
 */
package com.syrara.android.logbook.db;

import android.util.Log;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDao;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveDecoStopDao;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.dao.DiveGasDao;
import com.syrara.android.logbook.dao.DiveSample;
import com.syrara.android.logbook.dao.DiveSampleDao;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.dao.DiveSiteDao;
import com.syrara.android.logbook.ui.event.DiveChangedEvent;
import com.syrara.android.logbook.ui.event.DiveDeletedEvent;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

public class DiveManager extends AbstractManager {

    /**
     * DAO for the DIVE table, taken from the session when the manager is built.
     */
    final DiveDao diveDao;

    private DiveManager() {
        diveDao = getSession().getDiveDao();
    }

    /**
     * Number given to the earliest non-deleted dive. It is read from preferences on every
     * renumbering, so a changed setting applies on the next write.
     */
    private int getOrderOffset() {
        return LogBookApp.getPreferences().getFirstDiveNumber();
    }

    public void saveDive(final Dive dive, final List<DiveGas> newDiveGases, final List<DiveDecoStop> newDecoStops,
                         final List<DiveSample> samples) {
        // Runs persistDive in one transaction, so the dive, its children and the new order numbers
        // are written together or not at all.
        diveDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                persistDive(dive, newDiveGases, newDecoStops, samples);
            }
        });
    }

    /**
     * Inserts or updates the dive, then replaces its gases and deco stops with the given lists,
     * and its samples too when samples is not null. A dive without an id counts as new: it gets a
     * fresh random UUID even if one was already set, and deleted false. The gas and stop lists
     * must not be null, and the dive must have a site.
     */
    final void persistDive(Dive dive, List<DiveGas> newDiveGases, List<DiveDecoStop> newDecoStops,
                           List<DiveSample> samples) {
        if (dive.getId() == null) {
            dive.setUuid(UUID.randomUUID().toString());
            dive.setDeleted(false);
            diveDao.insert(dive);
        }
        else {
            diveDao.update(dive);
        }

        // update orderNumber
        updateOrderNumbers();

        DiveSite site = dive.getDiveSite();
        // A site becomes one of my sites as soon as any dive uses it, and only then is it saved
        // with its own event.
        if (!site.isMySite()) {
            site.setMySite(true);
            DiveSiteManager.getInstance().saveDiveSite(site, true);
        }

        // handle gases
        DiveGasDao diveGasDao = getSession().getDiveGasDao();
        // The dive's current gases are deleted before the new list is linked through setDive, so
        // the gases end up being the ones in newDiveGases.
        for (DiveGas gas : dive.getGases()) {
            diveGasDao.delete(gas);
        }
        for (DiveGas gas : newDiveGases) {
            gas.setDive(dive);
            diveGasDao.insertOrReplace(gas);
            gas.refresh();
        }

        DiveDecoStopDao diveDecoStopDao = getSession().getDiveDecoStopDao();
        // Same delete-then-insert as for the gases, applied to deco stops.
        for (DiveDecoStop stop : dive.getDecoStops()) {
            diveDecoStopDao.delete(stop);
        }
        for (DiveDecoStop stop : newDecoStops) {
            stop.setDive(dive);
            diveDecoStopDao.insertOrReplace(stop);
            stop.refresh();
        }

        // A null list leaves the stored samples untouched, while an empty list deletes them all.
        if (samples != null)
        {
            getSession().getDiveSampleDao().deleteInTx(dive.getSamples());
            saveDiveSamples(dive, samples);
        }

        // Drops the cached to-many lists and reloads the dive's columns, so the next reads see the
        // rows just written.
        dive.resetGases();
        dive.resetDecoStops();
        diveDao.refresh(dive);

        // Posted last, after every child row has been written.
        EventBus.getDefault().post(new DiveChangedEvent(dive.getId()));
    }

    /**
     * Sets each non-deleted dive's orderNumber to the offset plus the number of non-deleted dives
     * before it by timestamp; when timestamps tie, the lower id comes first. Example with offset
     * 1: dives at 10:00 (id 7), 12:00 (id 3) and 12:00 (id 5) get 1, 2 and 3. Deleted dives keep
     * their old number.
     */
    public void updateOrderNumbers() {
        Log.d("DiveManager", "updateOrderNumbers");
        String countQuery = String.format("SELECT count(*)+%d FROM %s d2 WHERE (d2.%s < DIVE.%s OR (d2.%s = DIVE.%s AND d2.%s < DIVE.%s)) AND d2.%s = ?",
                getOrderOffset(), "DIVE", DiveDao.Properties.diveTmstp.columnName, DiveDao.Properties.diveTmstp.columnName,
                DiveDao.Properties.diveTmstp.columnName, DiveDao.Properties.diveTmstp.columnName, DiveDao.Properties.id.columnName, DiveDao.Properties.id.columnName,
                DiveDao.Properties.deleted.columnName);

        String updateQuery = String.format("UPDATE %s SET %s = (%s) WHERE %s = ?",
                "DIVE", DiveDao.Properties.orderNumber.columnName, countQuery, DiveDao.Properties.deleted.columnName);

        // The two placeholders are the deleted flags of the inner and the outer query. A single
        // statement rewrites every row, so no entity is loaded.
        diveDao.getDatabase().execSQL(updateQuery, new Object[] { false, false });
        // The update bypasses greenDAO, so cached entities are dropped and later loads read the
        // new numbers.
        getSession().clear();
    }

    /**
     * Only non-deleted dives count, and limit 1 stops at the first match.
     */
    public boolean hasDivesForSite(long siteId) {
        QueryBuilder<Dive> qb = diveDao.queryBuilder();
        qb.where(DiveDao.Properties.diveSiteId.eq(siteId));
        qb.where(DiveDao.Properties.deleted.eq(false));
        qb.limit(1);
        return !qb.list().isEmpty();
    }

    /**
     * Builds a new manager on each call; no instance is shared.
     */
    public static DiveManager getInstance() {
        return new DiveManager();
    }

    /**
     * Soft delete: the row stays, flagged deleted and dirty so getFlaggedDives returns it, and the
     * remaining dives are renumbered. load returns null for an unknown id, which fails on the next
     * line.
     */
    public void deleteDive(long id) {
        Log.d("DiveManager", "deleteDive id " + id);
        Dive dive = diveDao.load(id);
        dive.setDeleted(true);
        dive.setDirty(true);
        diveDao.update(dive);

        updateOrderNumbers();
        EventBus.getDefault().post(new DiveDeletedEvent(id));
    }

    /**
     * Hard delete: removes the gas, deco stop and sample rows first, then the dive row, then posts
     * the event with the dive's id.
     */
    public void removeDive(Dive dive) {
        getSession().getDiveGasDao().deleteInTx(dive.getGases());
        getSession().getDiveDecoStopDao().deleteInTx(dive.getDecoStops());
        getSession().getDiveSampleDao().deleteInTx(dive.getSamples());
        diveDao.delete(dive);
        EventBus.getDefault().post(new DiveDeletedEvent(dive.getId()));
    }

    /**
     * Returns null when no dive has this server id and throws IllegalStateException when more than
     * one does. Deleted dives are matched too.
     */
    public Dive getDiveByServerId(int serverId) {
        Dive dive = null;
        QueryBuilder<Dive> qb = diveDao.queryBuilder();
        qb.where(DiveDao.Properties.serverId.eq(serverId));
        List<Dive> result = qb.list();
        if (!result.isEmpty()) {
            if (result.size() > 1) {
                throw new IllegalStateException("found more than one dive with the same server id");
            }
            dive = result.get(0);

        }
        return dive;
    }

    /**
     * Every dive with dirty set, deleted ones included.
     */
    public List<Dive> getFlaggedDives() {
        QueryBuilder<Dive> qb = diveDao.queryBuilder();
        qb.where(DiveDao.Properties.dirty.eq(true));
        return qb.list();
    }

    private String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Works like persistDive but leaves children alone, does no renumbering and runs outside a
     * transaction. A new dive keeps a UUID it already has and gets a random one only when it has
     * none.
     */
    public void upsertDive(Dive dive) {
        if (dive.getId() == null) {
            if (dive.getUuid() == null) {
                dive.setUuid(generateUuid());
            }
            dive.setDeleted(false);
            diveDao.insert(dive);
        } else {
            diveDao.update(dive);
        }

        DiveSite site = dive.getDiveSite();
        if (!site.isMySite()) {
            site.setMySite(true);
            DiveSiteManager.getInstance().saveDiveSite(site, true);
        }

        EventBus.getDefault().post(new DiveChangedEvent(dive.getId()));
    }

    /**
     * A null uuid returns null without a query; otherwise the same rules as getDiveByServerId
     * apply.
     */
    public Dive getDiveByUuid(String uuid) {
        Dive dive = null;
        if (uuid != null) {
            QueryBuilder<Dive> qb = diveDao.queryBuilder();
            qb.where(DiveDao.Properties.uuid.eq(uuid));

            List<Dive> result = qb.list();
            if (!result.isEmpty()) {
                if (result.size() > 1) {
                    throw new IllegalStateException("found more than one dive with the same server uuid");
                }
                dive = result.get(0);

            }
        }
        return dive;
    }

    /**
     * Every dive at exactly this site, deleted ones included.
     */
    public List<Dive> getDivesForSite(Long siteId) {
        QueryBuilder<Dive> qb = diveDao.queryBuilder();
        qb.where(DiveDao.Properties.diveSiteId.eq(siteId));
        return qb.list();
    }

    /**
     * With a null siteId, lists every non-deleted dive with the highest order number first. With a
     * siteId, it also takes dives at sites whose parentWaterbodyId is siteId, one level deep.
     */
    public LazyList<Dive> getOrderedDives(Long siteId) {
        LazyList<Dive> result;
        if (siteId == null) {
            QueryBuilder<Dive> qb = diveDao.queryBuilder();
            qb.where(DiveDao.Properties.deleted.eq(false));
            qb.orderDesc(DiveDao.Properties.orderNumber);
            result = qb.listLazy();
        }
        else {
            final StringBuilder whereClause = new StringBuilder();

            // greenDAO's raw query selects FROM DIVE T, so this text starts with a comma to join
            // DIVE_SITE as DS before the WHERE.
            whereClause.append(", ").append("DIVE_SITE").append(" DS ");
            whereClause.append("WHERE ");
            // Booleans are stored as integers, so 0 means not deleted.
            whereClause.append("T.").append(DiveDao.Properties.deleted.columnName).append("=0");
            whereClause.append(" AND DS.").append(DiveSiteDao.Properties.id.columnName).append("=T.").append(DiveDao.Properties.diveSiteId.columnName);
            whereClause.append(" AND (");
            whereClause.append("T.").append(DiveDao.Properties.diveSiteId.columnName).append("=?");
            whereClause.append(" OR ");
            whereClause.append("DS.").append(DiveSiteDao.Properties.parentWaterbodyId.columnName).append("=?");
            whereClause.append(")");

            whereClause.append(" ORDER BY T.").append(DiveDao.Properties.orderNumber.columnName).append(" DESC");


            // siteId fills both placeholders: one for the dive's own site and one for the site's
            // parent.
            result = diveDao.queryRawCreate(whereClause.toString(), siteId, siteId).listLazy();
        }
        return result;
    }

    /**
     * New dives start with samplesStatusId 0.
     */
    public static Dive createDive()
    {
        Dive dive = new Dive();
        dive.setSamplesStatusId(0);
        return dive;
    }

    /**
     * Does nothing when the status is 2 or 3. Otherwise an empty list sets status 0, and a
     * non-empty list is inserted and sets status 3. The dive update runs in the same transaction.
     */
    public void saveDiveProfile(final Dive dive, final List<DiveSample> samples) {
        Log.d("DiveManager", "saveDiveProfile");
        if (dive.getSamplesStatusId() == 3
                ||  dive.getSamplesStatusId() == 2) {
            Log.d("DiveManager", "not saving samples as status prevents from saving");
            return;
        }
        diveDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (samples.isEmpty()) {
                    dive.setSamplesStatusId(0);
                } else {
                    saveDiveSamples(dive, samples);
                    dive.setSamplesStatusId(3);
                }
                diveDao.update(dive);
            }
        });
    }

    /**
     * Links each sample to the dive and inserts it; both callers in this class run it inside a
     * transaction. resetSamples makes the next getSamples query again.
     */
    final void saveDiveSamples(Dive dive, List<DiveSample> samples) {
        Log.d("DiveManager", "saveDiveSamples");
        DiveSampleDao diveSampleDao = getSession().getDiveSampleDao();
        for (DiveSample sample : samples) {
            sample.setDive(dive);
            diveSampleDao.insert(sample);
            sample.refresh();
        }

        dive.resetSamples();
    }

    /**
     * Non-deleted dives that have a server id and status 2, returned as a LazyList that loads rows
     * from an open cursor as they are accessed.
     */
    public List<Dive> getDivesInStatusTwo() {
        QueryBuilder<Dive> qb = diveDao.queryBuilder();
        qb.where(DiveDao.Properties.deleted.eq(false));
        qb.where(DiveDao.Properties.serverId.isNotNull());
        qb.where(DiveDao.Properties.samplesStatusId.eq(2));
        qb.orderDesc(DiveDao.Properties.orderNumber);
        return qb.listLazy();
    }

    /**
     * Moves status 2 to 3; for any other status nothing is written.
     */
    public void markDiveCompleted(Dive dive) {
        if (dive.getSamplesStatusId() == 2) {
            dive.setSamplesStatusId(3);
            diveDao.update(dive);
        }
    }

    /**
     * Same as getDivesInStatusTwo, but for status 1.
     */
    public List<Dive> getDivesInStatusOne() {
        QueryBuilder<Dive> qb = diveDao.queryBuilder();
        qb.where(DiveDao.Properties.deleted.eq(false));
        qb.where(DiveDao.Properties.serverId.isNotNull());
        qb.where(DiveDao.Properties.samplesStatusId.eq(1));
        qb.orderDesc(DiveDao.Properties.orderNumber);
        return qb.listLazy();
    }
}
