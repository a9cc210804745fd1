/*
 * Maps DiveDecoStop entities to the DIVE_DECO_STOP table, one row per deco stop with the dive id,
 * depth and time. Rows are bound and read by column position 0 to 3, and inserts copy the new row
 * id into the entity. listByDiveId reuses one prebuilt query, parameterized per call, to fetch a
 * dive's stops.
 */
package com.syrara.android.logbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for the DIVE_DECO_STOP table.
 */
public class DiveDecoStopDao extends AbstractDao<DiveDecoStop, Long> {

    public static final String TABLENAME = "DIVE_DECO_STOP";

    /**
     * Built once on first use and shared; each call then works on a per-thread copy of it.
     */
    private Query<DiveDecoStop> listQuery;

    private DaoSession daoSession;

    public DiveDecoStopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns except _id are NOT NULL, matching the primitive fields read back in
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE_DECO_STOP\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIVE_ID\" INTEGER NOT NULL ," + // 1: diveId
                "\"DEPTH\" REAL NOT NULL ," + // 2: depth
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DiveDecoStop entity) {
        // A null id leaves parameter 1 unbound, so SQLite assigns the row id on insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter numbers are column position plus one: 2 is DIVE_ID, 3 is DEPTH, 4 is TIME.
        stmt.bindLong(2, entity.getDiveId());
        stmt.bindDouble(3, entity.getDepth());
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    protected void attachEntity(DiveDecoStop entity) {
        super.attachEntity(entity);
        // Passes the session to each entity loaded or inserted through this DAO.
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiveDecoStop readEntity(Cursor cursor, int offset) {
        // Argument order follows the column positions 0 to 3; only id is checked for NULL because
        // the others are NOT NULL.
        return new DiveDecoStop(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // diveId
            cursor.getDouble(offset + 2), // depth
            cursor.getInt(offset + 3) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, DiveDecoStop entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiveId(cursor.getLong(offset + 1));
        entity.setDepth(cursor.getDouble(offset + 2));
        entity.setTime(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(DiveDecoStop entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiveDecoStop entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** The deco stops of one dive, in the order they were stored. */
    public List<DiveDecoStop> listByDiveId(long diveId) {
        // Locking keeps two threads from building the query at the same time.
        synchronized (this) {
            if (listQuery == null) {
                QueryBuilder<DiveDecoStop> qb = queryBuilder();
                // The null in eq(null) is only a placeholder for parameter 0, which setParameter
                // fills on each call.
                qb.where(DiveDecoStopDao.Properties.diveId.eq(null));
                // Row ids rise as rows are inserted, so ascending _id gives insertion order.
                qb.orderRaw("T.'_id' ASC");
                listQuery = qb.build();
            }
        }
        // forCurrentThread gives this thread its own query copy, so parameters set here do not
        // disturb a call on another thread.
        Query<DiveDecoStop> query = listQuery.forCurrentThread();
        query.setParameter(0, diveId);
        return query.list();
    }

    public static class Properties
    {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Long.TYPE marks a primitive long property, unlike the boxed Long of id.
         */
        public static final Property diveId = new Property(1, Long.TYPE, "diveId", false, "DIVE_ID");
        public static final Property depth = new Property(2, Double.TYPE, "depth", false, "DEPTH");
        public static final Property time = new Property(3, Integer.TYPE, "time", false, "TIME");
    }
}
