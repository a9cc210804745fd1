/*
 * Stores and looks up dive sites through greenDAO. Saving and soft deletion post
 * DiveSiteChangedEvent or DiveSiteDeletedEvent on the default EventBus, while removeDiveSite
 * deletes the row and posts no event. Sites can be found by server id, atlas id or uuid, and each
 * of these lookups throws when more than one row matches. Soft-deleted sites stay in the table
 * with deleted and dirty set, and getFlaggedDiveSites returns them along with the other dirty
 * sites.
 */
package com.syrara.android.logbook.db;

import android.text.TextUtils;
import android.util.Log;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.dao.DiveSiteDao;
import com.syrara.android.logbook.ui.event.DiveSiteChangedEvent;
import com.syrara.android.logbook.ui.event.DiveSiteDeletedEvent;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

public class DiveSiteManager extends AbstractManager {

    private final DiveSiteDao diveSiteDao;

    private DiveSiteManager() {
        this.diveSiteDao = getSession().getDiveSiteDao();
    }

    /**
     * Builds a new manager on each call; no instance is shared.
     */
    public static DiveSiteManager getInstance() {
        return new DiveSiteManager();
    }

    /**
     * All filters set in the criteria are combined with AND. The name matches anywhere in the site
     * name, and a % or _ inside it acts as a LIKE wildcard. With null criteria no filter applies
     * at all, so deleted sites are listed too. Results are sorted by name.
     */
    public LazyList<DiveSite> searchDiveSites(DiveSiteSearchCriteria searchCriteria) {
        QueryBuilder<DiveSite> qb = diveSiteDao.queryBuilder();
        if (searchCriteria != null) {
            if (!TextUtils.isEmpty(searchCriteria.getName())) {
                qb.where(DiveSiteDao.Properties.name.like("%" + searchCriteria.getName() + "%"));
            }
            if (searchCriteria.isOnlyMySites()) {
                qb.where(DiveSiteDao.Properties.mySite.eq(true));
            }
            if (searchCriteria.isOnlyAtlas()) {
                qb.where(DiveSiteDao.Properties.serverAtlasId.isNotNull());
            }
            if (searchCriteria.getCountryId() != null) {
                qb.where(DiveSiteDao.Properties.countryId.eq(searchCriteria.getCountryId()));
            }
            if (searchCriteria.getParentDiveSiteId() != null) {
                qb.where(DiveSiteDao.Properties.parentWaterbodyId.eq(searchCriteria.getParentDiveSiteId()));
            }
            qb.where(DiveSiteDao.Properties.deleted.eq(false));
        }
        qb.orderAsc(DiveSiteDao.Properties.name);
        return qb.listLazy();
    }

    /**
     * A new site with no server id, atlas id or uuid gets a random UUID. Pass sendEvent false to
     * save without an event.
     */
    public void saveDiveSite(DiveSite site, boolean sendEvent) {
        // A new site is inserted with deleted false; an existing row is updated as it stands,
        // keeping its uuid and deleted flag.
        if (site.getId() == null) {
            if (site.getServerId() == null && site.getServerAtlasId() == null && site.getUuid() == null) {
                site.setUuid(generateUuid());
            }
            site.setDeleted(false);
            diveSiteDao.insert(site);
        }
        else {
            diveSiteDao.update(site);
        }

        // Posted after the insert, so the event carries the new id.
        if (sendEvent) {
            EventBus.getDefault().post(new DiveSiteChangedEvent(site.getId()));
        }
    }

    private String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public DiveSite getDiveSiteById(long id) {
        return diveSiteDao.load(id);
    }

    /**
     * Soft delete: the row stays, flagged deleted and dirty for getFlaggedDiveSites. Dives that
     * use this site are left unchanged.
     */
    public void deleteDiveSite(long id) {
        DiveSite site = diveSiteDao.load(id);
        site.setDeleted(true);
        site.setDirty(true);
        diveSiteDao.update(site);
        EventBus.getDefault().post(new DiveSiteDeletedEvent(id));
    }

    /**
     * Deletes the row by key and posts no event.
     */
    public void removeDiveSite(Long id) {
        diveSiteDao.deleteByKey(id);
    }

    /**
     * Child sites count whether they are deleted or not, and limit 1 stops at the first one found.
     */
    public boolean hasChildSites(long id) {
        QueryBuilder<DiveSite> qb = diveSiteDao.queryBuilder();
        qb.where(DiveSiteDao.Properties.parentWaterbodyId.eq(id));
        qb.limit(1);
        return !qb.list().isEmpty();
    }

    /**
     * Returns null when no site has this server id and throws when more than one does.
     */
    private DiveSite getDiveSiteByServerId(int serverId) {
        QueryBuilder<DiveSite> qb = diveSiteDao.queryBuilder();
        qb.where(DiveSiteDao.Properties.serverId.eq(serverId));
        List<DiveSite> result = qb.list();
        if (result.size() == 0) {
            return null;
        }
        if (result.size() > 1) {
            throw new IllegalStateException("found more than one dive site with the same server id");
        }
        return result.get(0);
    }

    public DiveSite getDiveSiteByAtlasId(int atlasSiteId) {
        QueryBuilder<DiveSite> qb = diveSiteDao.queryBuilder();
        qb.where(DiveSiteDao.Properties.serverAtlasId.eq(atlasSiteId));
        List<DiveSite> result = qb.list();
        if (result.size() == 0) {
            return null;
        }
        if (result.size() > 1) {
            throw new IllegalStateException("found more than one dive site with the same atlas id");
        }
        return result.get(0);
    }

    /**
     * Tries the server id first and uses the atlas id only when that finds nothing. Example:
     * serverId 5 with no match and atlasId 9 with a match returns the atlas site.
     */
    public DiveSite findDiveSite(Integer serverId, Integer atlasId) {
        DiveSite ds = null;
        if (serverId != null) {
            ds = getDiveSiteByServerId(serverId);
        }
        if (ds == null && atlasId != null) {
            ds = getDiveSiteByAtlasId(atlasId);
        }
        Log.d("DiveSiteManager", "Searching for dive site: serverId=" + serverId + ", atlasId=" + atlasId + " found " + (ds != null));
        return ds;
    }

    /**
     * SQLite sorts NULL first, so sites without a parent come before sites that have one.
     */
    public List<DiveSite> getFlaggedDiveSites() {
        QueryBuilder<DiveSite> qb = diveSiteDao.queryBuilder();
        qb.where(DiveSiteDao.Properties.dirty.eq(true));
        qb.orderAsc(DiveSiteDao.Properties.parentWaterbodyId);
        return qb.list();
    }

    /**
     * A null uuid returns null without a query.
     */
    public DiveSite getDiveSiteByUuid(String uuid) {
        DiveSite site = null;
        if (uuid != null) {
            QueryBuilder<DiveSite> qb = diveSiteDao.queryBuilder();
            qb.where(DiveSiteDao.Properties.uuid.eq(uuid));

            List<DiveSite> result = qb.list();
            if (result.size() != 0) {
                if (result.size() > 1) {
                    throw new IllegalStateException("found more than one dive site with the same uuid");
                }
                site = result.get(0);
            }
        }
        return site;
    }

    /**
     * True when at least one non-deleted site is marked as one of the user's sites.
     */
    public boolean hasPendingDiveSites() {
        QueryBuilder<DiveSite> qb = diveSiteDao.queryBuilder();
        qb.where(DiveSiteDao.Properties.deleted.eq(false));
        qb.where(DiveSiteDao.Properties.mySite.eq(true));
        qb.limit(1);
        return !qb.list().isEmpty();
    }
}
