/*
 * Maps Dive entities to and from the DIVE table for greenDAO. createTable defines the 25 columns.
 * bindValues writes an entity's fields into a reused insert or update statement, and the
 * readEntity methods turn a cursor row into a new or an existing Dive. After an insert,
 * updateKeyAfterInsert copies the SQLite rowid into the entity, and attachEntity gives each
 * managed Dive the session it needs to load its site, weather item and child lists. Nullable
 * wrapper fields map to nullable columns, while primitive fields map to NOT NULL columns and are
 * written without checks.
 */
package com.syrara.android.logbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for the DIVE table. Column positions 0 to 24 in createTable must match the
 * DiveDao.Properties ordinals, the bind indexes minus one, and the cursor offsets in both
 * readEntity methods.
 */
public class DiveDao extends AbstractDao<Dive, Long> {

    public static final String TABLENAME = "DIVE";

    /**
     * Kept so attachEntity can pass it to each Dive.
     */
    private DaoSession daoSession;

    public DiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes the call do nothing when DIVE already exists; with false SQLite
        // raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SERVER_ID is UNIQUE, so writing a second row with the same non-null value fails, while
        // SQLite allows several NULLs. Booleans use INTEGER 0 or 1, DIVE_TMSTP holds epoch
        // milliseconds, and the REAL columns hold the Double fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"DELETED\" INTEGER NOT NULL ," + // 2: deleted
                "\"SERVER_ID\" INTEGER UNIQUE ," + // 3: serverId
                "\"DIRTY\" INTEGER NOT NULL ," + // 4: dirty
                "\"MODIFY_TIME\" INTEGER," + // 5: modifyTime
                "\"ORDER_NUMBER\" INTEGER NOT NULL ," + // 6: orderNumber
                "\"DIVE_TMSTP\" INTEGER NOT NULL ," + // 7: diveTmstp
                "\"DIVE_TIME_SET\" INTEGER NOT NULL ," + // 8: diveTimeSet
                "\"DIVE_SITE_ID\" INTEGER NOT NULL ," + // 9: diveSiteId
                "\"AVG_DEPTH\" REAL," + // 10: avgDepth
                "\"MAX_DEPTH\" REAL," + // 11: maxDepth
                "\"TOTAL_TIME\" INTEGER," + // 12: totalTime
                "\"BOTTOM_TIME\" INTEGER," + // 13: bottomTime
                "\"DECOMPRESSION_TIME\" INTEGER," + // 14: decompressionTime
                "\"WATER_TEMPERATURE_MIN\" REAL," + // 15: waterTemperatureMin
                "\"WATER_TEMPERATURE_MAX\" REAL," + // 16: waterTemperatureMax
                "\"AIR_TEMPERATURE\" REAL," + // 17: airTemperature
                "\"DESCRIPTION\" TEXT," + // 18: description
                "\"PRIVATE_NOTE\" TEXT," + // 19: privateNote
                "\"VISIBILITY_MAX\" REAL," + // 20: visibilityMax
                "\"VISIBILITY_MIN\" REAL," + // 21: visibilityMin
                "\"IMPORT_IDENTIFIER\" TEXT," + // 22: importIdentifier
                "\"SAMPLES_STATUS_ID\" INTEGER NOT NULL ," + // 23: samplesStatusId
                "\"WEATHER_CONDITIONS_ID\" INTEGER);"); // 24: weatherConditionsId
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Dive entity) {
        // The statement is reused for every row, so without clearing, a null field would keep the
        // value bound for the previous dive instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, _id stays NULL and SQLite picks the next rowid; when it is set, the row
        // uses that id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        
        // Booleans are written as 1 or 0, and readEntity treats any non-zero short as true.
        stmt.bindLong(3, entity.isDeleted() ? 1L : 0L);
        
        Integer serverId = entity.getServerId();
        if (serverId != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(4, serverId);
        }
        
        stmt.bindLong(5, entity.isDirty() ? 1L : 0L);

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(6, modifyTime);
        }
        
        // Primitive fields are always bound, so an unset orderNumber or samplesStatusId is stored
        // as 0.
        stmt.bindLong(7, entity.getOrderNumber());
        // Requires a non-null diveTmstp. The Date is stored as epoch milliseconds: new Date(1000L)
        // binds 1000, and readEntity rebuilds it as new Date(1000L).
        stmt.bindLong(8, entity.getDiveTmstp().getTime());
        stmt.bindLong(9, entity.getDiveTimeSet() ? 1l : 0l);
        stmt.bindLong(10, entity.getDiveSiteId());
 
        // Each nullable field from here on is bound only when present, and the skipped indexes
        // stay NULL because of clearBindings. Every bind index is the column position plus one.
        Double avgDepth = entity.getAvgDepth();
        if (avgDepth != null) {
            stmt.bindDouble(11, avgDepth);
        }
 
        Double maxDepth = entity.getMaxDepth();
        if (maxDepth != null) {
            stmt.bindDouble(12, maxDepth);
        }
 
        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(13, totalTime);
        }
 
        Integer bottomTime = entity.getBottomTime();
        if (bottomTime != null) {
            stmt.bindLong(14, bottomTime);
        }
 
        Integer decompressionTime = entity.getDecompressionTime();
        if (decompressionTime != null) {
            stmt.bindLong(15, decompressionTime);
        }
 
        Double waterTemperatureMin = entity.getWaterTemperatureMin();
        if (waterTemperatureMin != null) {
            stmt.bindDouble(16, waterTemperatureMin);
        }
 
        Double waterTemperatureMax = entity.getWaterTemperatureMax();
        if (waterTemperatureMax != null) {
            stmt.bindDouble(17, waterTemperatureMax);
        }
 
        Double airTemperature = entity.getAirTemperature();
        if (airTemperature != null) {
            stmt.bindDouble(18, airTemperature);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(19, description);
        }
 
        String privateNote = entity.getPrivateNote();
        if (privateNote != null) {
            stmt.bindString(20, privateNote);
        }
 
        Double visibilityMax = entity.getVisibilityMax();
        if (visibilityMax != null) {
            stmt.bindDouble(21, visibilityMax);
        }
 
        Double visibilityMin = entity.getVisibilityMin();
        if (visibilityMin != null) {
            stmt.bindDouble(22, visibilityMin);
        }
 
        String importIdentifier = entity.getImportIdentifier();
        if (importIdentifier != null) {
            stmt.bindString(23, importIdentifier);
        }
        
        stmt.bindLong(24, entity.getSamplesStatusId());
 
        Long weatherConditionsId = entity.getWeatherConditionsId();
        if (weatherConditionsId != null) {
            // Index 25 is column position 24, WEATHER_CONDITIONS_ID.
            stmt.bindLong(25, weatherConditionsId);
        }
    }

    @Override
    protected void attachEntity(Dive entity) {
        super.attachEntity(entity);
        // Without this call the Dive has no session, and getDiveSite, getWeatherConditions and the
        // child-list getters throw DaoException until a value is cached.
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where the DIVE columns start, so _id at position 0 is read
        // at offset + 0. A NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public Dive readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so they come back as null rather than
        // whatever the getter returns for NULL, while NOT NULL columns are read directly. Example:
        // a row with AVG_DEPTH NULL and MAX_DEPTH 18.5 gives avgDepth null and maxDepth 18.5.
        Dive entity = new Dive(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.getShort(offset + 2) != 0, // deleted
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // serverId
            cursor.getShort(offset + 4) != 0, // dirty
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // modifyTime
            cursor.getInt(offset + 6), // orderNumber
            new java.util.Date(cursor.getLong(offset + 7)), // diveTmstp
            cursor.getShort(offset + 8) != 0, // diveTimeSet
            cursor.getLong(offset + 9), // diveSiteId
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // avgDepth
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // maxDepth
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // totalTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // bottomTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // decompressionTime
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // waterTemperatureMin
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // waterTemperatureMax
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // airTemperature
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // description
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // privateNote
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // visibilityMax
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // visibilityMin
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // importIdentifier
            cursor.getInt(offset + 23), // samplesStatusId
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24) // weatherConditionsId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Dive entity, int offset) {
        // Fills an existing instance using the same column mapping as readEntity(Cursor, int), so a
        // change to one must also be made in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted(cursor.getShort(offset + 2) != 0);
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDirty(cursor.getShort(offset + 4) != 0);
        entity.setModifyTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOrderNumber(cursor.getInt(offset + 6));
        entity.setDiveTmstp(new java.util.Date(cursor.getLong(offset + 7)));
        entity.setDiveTimeSet(cursor.getShort(offset + 8) != 0);
        entity.setDiveSiteId(cursor.getLong(offset + 9));
        entity.setAvgDepth(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setMaxDepth(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setTotalTime(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setBottomTime(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDecompressionTime(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setWaterTemperatureMin(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setWaterTemperatureMax(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setAirTemperature(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setDescription(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPrivateNote(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVisibilityMax(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setVisibilityMin(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setImportIdentifier(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSamplesStatusId(cursor.getInt(offset + 23));
        entity.setWeatherConditionsId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Dive entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Because _id is INTEGER PRIMARY KEY,
        // that rowid is the row's _id: inserting a dive with a null id into a table whose highest
        // _id is 4 normally yields 5, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Dive entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column metadata for building query conditions, such as Properties.serverId.eq(...). Each
     * ordinal equals the column position, the name matches the Dive property, true marks the
     * primary key, and the last argument is the SQL column name. Primitive types such as Long.TYPE
     * mark fields that are never null.
     */
    public static class Properties
    {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property uuid = new Property(1, String.class, "uuid", false, "UUID");
        public static final Property deleted = new Property(2, Boolean.TYPE, "deleted", false, "DELETED");
        public static final Property serverId = new Property(3, Integer.class, "serverId", false, "SERVER_ID");
        public static final Property dirty = new Property(4, Boolean.TYPE, "dirty", false, "DIRTY");
        public static final Property modifyTime = new Property(5, Long.class, "modifyTime", false, "MODIFY_TIME");
        public static final Property orderNumber = new Property(6, Integer.TYPE, "orderNumber", false, "ORDER_NUMBER");
        public static final Property diveTmstp = new Property(7, Date.class, "diveTmstp", false, "DIVE_TMSTP");
        public static final Property diveTimeSet = new Property(8, Boolean.TYPE, "diveTimeSet", false, "DIVE_TIME_SET");
        public static final Property diveSiteId = new Property(9, Long.TYPE, "diveSiteId", false, "DIVE_SITE_ID");
        public static final Property avgDepth = new Property(10, Double.class, "avgDepth", false, "AVG_DEPTH");
        public static final Property maxDepth = new Property(11, Double.class, "maxDepth", false, "MAX_DEPTH");
        public static final Property totalTime = new Property(12, Integer.class, "totalTime", false, "TOTAL_TIME");
        public static final Property bottomTime = new Property(13, Integer.class, "bottomTime", false, "BOTTOM_TIME");
        public static final Property decompressionTime = new Property(14, Integer.class, "decompressionTime", false, "DECOMPRESSION_TIME");
        public static final Property waterTemperatureMin = new Property(15, Double.class, "waterTemperatureMin", false, "WATER_TEMPERATURE_MIN");
        public static final Property waterTemperatureMax = new Property(16, Double.class, "waterTemperatureMax", false, "WATER_TEMPERATURE_MAX");
        public static final Property airTemperature = new Property(17, Double.class, "airTemperature", false, "AIR_TEMPERATURE");
        public static final Property description = new Property(18, String.class, "description", false, "DESCRIPTION");
        public static final Property privateNote = new Property(19, String.class, "privateNote", false, "PRIVATE_NOTE");
        public static final Property visibilityMax = new Property(20, Double.class, "visibilityMax", false, "VISIBILITY_MAX");
        public static final Property visibilityMin = new Property(21, Double.class, "visibilityMin", false, "VISIBILITY_MIN");
        public static final Property importIdentifier = new Property(22, String.class, "importIdentifier", false, "IMPORT_IDENTIFIER");
        public static final Property samplesStatusId = new Property(23, Integer.TYPE, "samplesStatusId", false, "SAMPLES_STATUS_ID");
        public static final Property weatherConditionsId = new Property(24, Long.class, "weatherConditionsId", false, "WEATHER_CONDITIONS_ID");
    }
}
