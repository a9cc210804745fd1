/*
 * Maps DiveGas entities to the DIVE_GAS SQLite table for greenDAO. createTable defines the
 * columns, bindValues writes an entity into an insert or update statement, and the two readEntity
 * methods build or fill an entity from a cursor row. Four places must agree on each column's
 * position: the DDL, the one-based bind indexes, the zero-based cursor offsets and the Properties
 * ordinals. attachEntity hands the DaoSession to each entity so that its lazy gas-type lookup
 * works. listByDiveId adds a cached query that returns the gases of one dive.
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
 * DAO for table DIVE_GAS.
*/
public class DiveGasDao extends AbstractDao<DiveGas, Long> {

    /**
     * Must match the table name used in the createTable statement.
     */
    public static final String TABLENAME = "DIVE_GAS";

    // KEEP FIELDS - put your custom fields here
    private Query<DiveGas> listQuery;
    // KEEP FIELDS END

    private DaoSession daoSession;

    /**
     * The session is kept so that attachEntity can pass it to every entity this DAO attaches.
     */
    public DiveGasDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Note: Run DDL on DB. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the indexes in DiveGasDao.Properties and the offsets in
        // readEntity. Binds are one-based, so column 0 is bound at index 1.
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE_GAS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIVE_ID\" INTEGER NOT NULL ," + // 1: diveId
                "\"TANKS_QTY\" INTEGER," + // 2: tanksQty
                "\"TANKS_SIZE\" REAL," + // 3: tanksSize
                "\"START_PRESSURE\" INTEGER," + // 4: startPressure
                "\"END_PRESSURE\" INTEGER," + // 5: endPressure
                "\"GAS_TYPE_ID\" INTEGER," + // 6: gasTypeId
                "\"GAS_OXYGEN_FRACTION\" REAL," + // 7: gasOxygenFraction
                "\"GAS_HELIUM_FRACTION\" REAL);"); // 8: gasHeliumFraction
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DiveGas entity) {
        // The statement is reused, so values from the previous entity are cleared first; a null
        // field that is skipped below then binds as NULL instead of keeping an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, index 1 stays NULL and SQLite assigns a row id to the INTEGER
            // PRIMARY KEY column on insert.
            stmt.bindLong(1, id);
        }
        // Always bound, because DIVE_ID is NOT NULL and diveId is a primitive.
        stmt.bindLong(2, entity.getDiveId());
 
        Integer tanksQty = entity.getTanksQty();
        if (tanksQty != null) {
            // Example: tanksQty 2 binds to index 3, which is column 2, TANKS_QTY.
            stmt.bindLong(3, tanksQty);
        }
 
        Double tanksSize = entity.getTanksSize();
        if (tanksSize != null) {
            stmt.bindDouble(4, tanksSize);
        }
 
        Integer startPressure = entity.getStartPressure();
        if (startPressure != null) {
            stmt.bindLong(5, startPressure);
        }
 
        Integer endPressure = entity.getEndPressure();
        if (endPressure != null) {
            stmt.bindLong(6, endPressure);
        }
 
        Long gasTypeId = entity.getGasTypeId();
        if (gasTypeId != null) {
            stmt.bindLong(7, gasTypeId);
        }
 
        // The oxygen and helium fractions go to GAS_OXYGEN_FRACTION and GAS_HELIUM_FRACTION at
        // bind indexes 8 and 9.
        Double gasOxygenFraction = entity.getOxygenFraction();
        if (gasOxygenFraction != null) {
            stmt.bindDouble(8, gasOxygenFraction);
        }
 
        Double gasHeliumFraction = entity.getHeliumFraction();
        if (gasHeliumFraction != null) {
            stmt.bindDouble(9, gasHeliumFraction);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(DiveGas entity) {
        super.attachEntity(entity);
        // Gives the entity the session that getGasType and refresh need; without it both throw.
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, and offset lets the entity start at a later
        // column of a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiveGas readEntity(Cursor cursor, int offset) {
        // The isNull checks turn SQL NULL into Java null for the boxed fields; diveId is read
        // directly because its column is NOT NULL.
        DiveGas entity = new DiveGas( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // diveId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // tanksQty
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // tanksSize
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // startPressure
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // endPressure
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // gasTypeId
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // gasOxygenFraction
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8) // gasHeliumFraction
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiveGas entity, int offset) {
        // Fills an existing entity in place using the same offsets as the constructor above, so a
        // NULL column also clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiveId(cursor.getLong(offset + 1));
        entity.setTanksQty(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTanksSize(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setStartPressure(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEndPressure(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGasTypeId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setOxygenFraction(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setHeliumFraction(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DiveGas entity, long rowId) {
        // Copies the SQLite row id into the entity so that later updates and deletes address that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiveGas entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    // KEEP METHODS - put your custom methods here
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<DiveGas> listByDiveId(long diveId) {
        // The query is built once per DAO, and the lock keeps two threads from building it at the
        // same time.
        synchronized (this) {
            if(listQuery == null) {
            	final QueryBuilder<DiveGas> qb = queryBuilder();
            	// eq(null) only creates placeholder parameter 0, which setParameter fills on each
            	// call.
            	qb.where(DiveGasDao.Properties.diveId.eq(null));
            	// Gases come back in ascending _id order.
            	qb.orderRaw("T.'_id' ASC");
            	listQuery = qb.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // disturb another thread's use of the query.
        final Query<DiveGas> query = listQuery.forCurrentThread();
        query.setParameter(0, diveId);
        // The list is empty when the dive has no gas rows.
        return query.list();
    }
    // KEEP METHODS END

    @Override
    protected boolean isEntityUpdateable() {
        // Marks the entity as updateable, so greenDAO accepts update calls for it.
        return true;
    }

    /** Properties of entity DiveGas.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are the ordinal (column position), Java type, property name, primary-key
         * flag and column name; ordinal 0 is the key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property diveId = new Property(1, long.class, "diveId", false, "DIVE_ID");
        public final static Property tanksQty = new Property(2, Integer.class, "tanksQty", false, "TANKS_QTY");
        public final static Property tanksSize = new Property(3, Double.class, "tanksSize", false, "TANKS_SIZE");
        public final static Property startPressure = new Property(4, Integer.class, "startPressure", false, "START_PRESSURE");
        public final static Property endPressure = new Property(5, Integer.class, "endPressure", false, "END_PRESSURE");
        public final static Property gasTypeId = new Property(6, Long.class, "gasTypeId", false, "GAS_TYPE_ID");
        /**
         * The property names keep the gas prefix of the column names, while the entity accessors
         * are getOxygenFraction and getHeliumFraction.
         */
        public final static Property gasOxygenFraction = new Property(7, Double.class, "gasOxygenFraction", false, "GAS_OXYGEN_FRACTION");
        public final static Property gasHeliumFraction = new Property(8, Double.class, "gasHeliumFraction", false, "GAS_HELIUM_FRACTION");
    }
}
