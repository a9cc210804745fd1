/*
 * Maps DiveSample entities to the DIVE_SAMPLE SQLite table for greenDAO, with the same layout as
 * DiveGasDao. The DDL, bindValues, the readEntity pair and Properties share one column order, with
 * bind indexes one higher than cursor offsets. attachEntity passes the session to each entity.
 * listByDiveId returns the samples of a dive with the latest DIVE_TIME first, using a query that
 * is built once and copied per thread.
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
 * DAO for table DIVE_SAMPLE.
*/
public class DiveSampleDao extends AbstractDao<DiveSample, Long> {

    public static final String TABLENAME = "DIVE_SAMPLE";

    // KEEP FIELDS - put your custom fields here
    private Query<DiveSample> listQuery;
    // KEEP FIELDS END

    private DaoSession daoSession;

    public DiveSampleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Note: Run DDL on DB. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match DiveSampleDao.Properties, the readEntity offsets and the
        // one-based bind indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE_SAMPLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIVE_ID\" INTEGER NOT NULL ," + // 1: diveId
                "\"DIVE_TIME\" INTEGER NOT NULL ," + // 2: diveTime
                "\"DEPTH\" REAL," + // 3: depth
                "\"TEMPERATURE\" REAL," + // 4: temperature
                "\"HEADING\" REAL);"); // 5: heading
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DiveSample entity) {
        // Reset first, so a null depth, temperature or heading binds as NULL rather than a value
        // left from the previous sample.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key NULL, so SQLite assigns one on insert.
            stmt.bindLong(1, id);
        }
        // diveId and diveTime are primitives on NOT NULL columns, so they are bound
        // unconditionally.
        stmt.bindLong(2, entity.getDiveId());
        stmt.bindLong(3, entity.getDiveTime());
 
        Double depth = entity.getDepth();
        if (depth != null) {
            stmt.bindDouble(4, depth);
        }
 
        Double temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindDouble(5, temperature);
        }
 
        Double heading = entity.getHeading();
        if (heading != null) {
            // Heading is the last column: bind index 6 for column 5.
            stmt.bindDouble(6, heading);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(DiveSample entity) {
        super.attachEntity(entity);
        // After this, refresh on the entity works.
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiveSample readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, a row (12, 3, 600, NULL, 21.5, NULL) becomes id 12, diveId 3,
        // diveTime 600, depth null, temperature 21.5 and heading null.
        DiveSample entity = new DiveSample( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // diveId
            cursor.getLong(offset + 2), // diveTime
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // depth
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // temperature
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5) // heading
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiveSample entity, int offset) {
        // Overwrites every field, so a column that is NULL in the row also clears the matching
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiveId(cursor.getLong(offset + 1));
        entity.setDiveTime(cursor.getLong(offset + 2));
        entity.setDepth(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setTemperature(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setHeading(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DiveSample entity, long rowId) {
        // The returned key is the same row id that was stored in the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiveSample entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    // KEEP METHODS - put your custom methods here
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<DiveSample> listByDiveId(long diveId) {
        // Built lazily on the first call and reused afterwards; the lock keeps two threads from
        // building it together.
        synchronized (this) {
            if(listQuery == null) {
            	final QueryBuilder<DiveSample> qb = queryBuilder();
            	// The null value only reserves parameter 0, which setParameter supplies with the
            	// dive id.
            	qb.where(DiveSampleDao.Properties.diveId.eq(null));
            	// Descending DIVE_TIME puts the sample with the largest time first; samples with
            	// equal times have no fixed order.
            	qb.orderRaw("T.'DIVE_TIME' DESC");
            	listQuery = qb.build();
            }
        }
        // Each thread gets its own copy, so concurrent calls with different dive ids do not
        // overwrite each other's parameter.
        final Query<DiveSample> query = listQuery.forCurrentThread();
        query.setParameter(0, diveId);
        return query.list();
    }
    // KEEP METHODS END

    @Override
    protected boolean isEntityUpdateable() {
        // Marks the entity as updateable, so greenDAO accepts update calls for it.
        return true;
    }

    /** Properties of entity DiveSample.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property diveId = new Property(1, long.class, "diveId", false, "DIVE_ID");
        /**
         * Ordinal 2 matches column 2 in createTable and offset + 2 in readEntity.
         */
        public final static Property diveTime = new Property(2, long.class, "diveTime", false, "DIVE_TIME");
        public final static Property depth = new Property(3, Double.class, "depth", false, "DEPTH");
        public final static Property temperature = new Property(4, Double.class, "temperature", false, "TEMPERATURE");
        public final static Property heading = new Property(5, Double.class, "heading", false, "HEADING");
    }
}
