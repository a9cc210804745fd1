/*
 * Maps DiveSite objects to rows of the DIVE_SITE table for greenDAO's AbstractDao, which calls the
 * methods here. createTable builds the 18-column schema, bindValues copies an entity's fields into
 * a prepared insert or update statement, and readKey and the two readEntity methods turn a cursor
 * row back into a key or an entity. After an insert, updateKeyAfterInsert stores the new row id on
 * the entity, and attachEntity hands each managed entity the DaoSession given to the constructor.
 * The Properties constants describe the same columns for building queries.
 */
package com.syrara.android.logbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DIVE_SITE".
*/
public class DiveSiteDao extends AbstractDao<DiveSite, Long> {

    /**
     * The column order in createTable sets each column's index; readEntity(Cursor, int) and
     * DiveSiteDao.Properties use the same indexes, so a column cannot move without changing all
     * three.
     */
    public static final String TABLENAME = "DIVE_SITE";

    /**
     * Kept in addition to the base class copy because attachEntity passes it on to every entity it
     * attaches.
     */
    private DaoSession daoSession;

    public DiveSiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE_SITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"DELETED\" INTEGER NOT NULL ," + // 2: deleted
                "\"SERVER_ID\" INTEGER UNIQUE ," + // 3: serverId
                "\"SERVER_ATLAS_ID\" INTEGER," + // 4: serverAtlasId
                "\"DIRTY\" INTEGER NOT NULL ," + // 5: dirty
                "\"MODIFY_TIME\" INTEGER," + // 6: modifyTime
                "\"NAME\" TEXT NOT NULL ," + // 7: name
                "\"DESCRIPTION\" TEXT," + // 8: description
                "\"MAX_DEPTH\" REAL," + // 9: maxDepth
                "\"AVG_DEPTH\" REAL," + // 10: avgDepth
                "\"LAT\" REAL," + // 11: lat
                "\"LNG\" REAL," + // 12: lng
                "\"LOCALITY\" TEXT," + // 13: locality
                "\"PARENT_WATERBODY_ID\" INTEGER," + // 14: parentWaterbodyId
                "\"WATERBODY_TYPE_ID\" INTEGER," + // 15: waterbodyTypeId
                "\"COUNTRY_ID\" INTEGER," + // 16: countryId
                "\"MY_SITE\" INTEGER NOT NULL );"); // 17: mySite
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DiveSite entity) {
        // Every parameter starts as NULL, so a field skipped below because it is null is written
        // as NULL; without this, a skipped parameter could keep a value bound earlier for another
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL; because _id is an INTEGER PRIMARY KEY, SQLite then
            // chooses the row id itself, and updateKeyAfterInsert copies it back to the entity.
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        // Booleans are always bound, as 1 or 0, because their columns are NOT NULL; readEntity
        // turns any nonzero value back into true.
        stmt.bindLong(3, entity.isDeleted() ? 1l: 0l);
 
        Integer serverId = entity.getServerId();
        if (serverId != null) {
            // SERVER_ID is UNIQUE, so storing a second site with the same non-null server id
            // fails, while any number of rows may leave it NULL.
            stmt.bindLong(4, serverId);
        }
 
        Integer serverAtlasId = entity.getServerAtlasId();
        if (serverAtlasId != null) {
            stmt.bindLong(5, serverAtlasId);
        }
        stmt.bindLong(6, entity.isDirty() ? 1l: 0l);
 
        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(7, modifyTime);
        }
        // Bound without a null check to match the NOT NULL column; Android's bindString rejects
        // null with an IllegalArgumentException, so a site without a name cannot be stored.
        stmt.bindString(8, entity.getName());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }
 
        // Parameter numbers are the column index plus one: maxDepth, column 9 in createTable,
        // binds at 10.
        Double maxDepth = entity.getMaxDepth();
        if (maxDepth != null) {
            stmt.bindDouble(10, maxDepth);
        }
 
        Double avgDepth = entity.getAvgDepth();
        if (avgDepth != null) {
            stmt.bindDouble(11, avgDepth);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(12, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(13, lng);
        }
 
        String locality = entity.getLocality();
        if (locality != null) {
            stmt.bindString(14, locality);
        }
 
        Long parentSiteId = entity.getParentSiteId();
        if (parentSiteId != null) {
            // Column 14, PARENT_WATERBODY_ID, is filled from the entity's parentSiteId value.
            stmt.bindLong(15, parentSiteId);
        }
 
        Long typeId = entity.getTypeId();
        if (typeId != null) {
            // Column 15, WATERBODY_TYPE_ID, is filled from the entity's typeId value.
            stmt.bindLong(16, typeId);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(17, countryId);
        }
        // The last parameter, 18, fills column 17, so the statement binds one position for each of
        // the 18 columns.
        stmt.bindLong(18, entity.isMySite() ? 1l: 0l);
    }

    @Override
    protected void attachEntity(DiveSite entity) {
        // The base call registers the entity with the DAO; the entity then receives the session
        // stored by the constructor.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this table's block in the row; a NULL _id reads as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiveSite readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, 0 for a plain query on
        // DIVE_SITE; with offset 5 the name would be read from column 12. The arguments follow the
        // column order, so the DiveSite constructor must take its parameters in that order.
        DiveSite entity = new DiveSite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.getShort(offset + 2) != 0, // deleted
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // serverId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // serverAtlasId
            cursor.getShort(offset + 5) != 0, // dirty
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // modifyTime
            cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // description
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // maxDepth
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // avgDepth
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // lat
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // lng
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // locality
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // parentWaterbodyId
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // waterbodyTypeId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // countryId
            cursor.getShort(offset + 17) != 0 // mySite
        );
        return entity;
    }
     
    /**
     * Uses the same mapping as the method above, but overwrites the fields of an existing instance
     * instead of creating one, so an entity already held can be refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, DiveSite entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted(cursor.getShort(offset + 2) != 0);
        entity.setServerId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setServerAtlasId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDirty(cursor.getShort(offset + 5) != 0);
        entity.setModifyTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setName(cursor.getString(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxDepth(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setAvgDepth(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLat(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setLng(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setLocality(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setParentSiteId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setTypeId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCountryId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setMySite(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(DiveSite entity, long rowId) {
        // In a table with an INTEGER PRIMARY KEY the row id returned by the insert is the _id
        // value, so a site inserted with a null id gets its key here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiveSite entity) {
        // Null both for a null entity and for one whose id has not been set yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on DIVE_SITE rows, matched by key.
        return true;
    }

    /**
     * Properties of entity DiveSite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * each ordinal equals that column's index in createTable, and columnName is what raw SQL,
         * such as the country filter in DictManager, refers to.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property deleted = new Property(2, boolean.class, "deleted", false, "DELETED");
        public final static Property serverId = new Property(3, Integer.class, "serverId", false, "SERVER_ID");
        public final static Property serverAtlasId = new Property(4, Integer.class, "serverAtlasId", false, "SERVER_ATLAS_ID");
        public final static Property dirty = new Property(5, boolean.class, "dirty", false, "DIRTY");
        public final static Property modifyTime = new Property(6, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property name = new Property(7, String.class, "name", false, "NAME");
        public final static Property description = new Property(8, String.class, "description", false, "DESCRIPTION");
        public final static Property maxDepth = new Property(9, Double.class, "maxDepth", false, "MAX_DEPTH");
        public final static Property avgDepth = new Property(10, Double.class, "avgDepth", false, "AVG_DEPTH");
        public final static Property lat = new Property(11, Double.class, "lat", false, "LAT");
        public final static Property lng = new Property(12, Double.class, "lng", false, "LNG");
        public final static Property locality = new Property(13, String.class, "locality", false, "LOCALITY");
        public final static Property parentWaterbodyId = new Property(14, Long.class, "parentWaterbodyId", false, "PARENT_WATERBODY_ID");
        public final static Property waterbodyTypeId = new Property(15, Long.class, "waterbodyTypeId", false, "WATERBODY_TYPE_ID");
        public final static Property countryId = new Property(16, Long.class, "countryId", false, "COUNTRY_ID");
        public final static Property mySite = new Property(17, boolean.class, "mySite", false, "MY_SITE");
    };
}
