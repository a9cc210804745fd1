/*
 * Maps DictItem entities to and from the DICT_ITEM table for greenDAO and adds one cached query.
 * createTable defines five columns whose positions match the Properties ordinals, the bind indexes
 * minus one in bindValues and the cursor offsets in both readEntity methods, so all four must
 * change together. On insert, bindValues fills the statement, SQLite supplies the rowid and
 * updateKeyAfterInsert copies it into the entity. attachEntity passes the session to each entity
 * the DAO attaches. findByDictId builds its query once and reuses it with a new parameter on each
 * call.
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

public class DictItemDao extends AbstractDao<DictItem, Long> {

    public static final String TABLENAME = "DICT_ITEM";

    private DaoSession daoSession;

    private Query<DictItem> dictItemsQuery;

    public DictItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DICT_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DICT_ID\" INTEGER NOT NULL ," + // 1: dictId
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"CODE\" TEXT," + // 3: code
                "\"ORDER_NUMBER\" INTEGER);"); // 4: orderNumber
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DictItem entity) {
        // The compiled statement is reused across rows, so clearing first makes every field
        // skipped below go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDictId());
        // name is bound without a check, so it must not be null: Android's bindString rejects
        // null, and the column is NOT NULL.
        stmt.bindString(3, entity.getName());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Integer orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindLong(5, orderNumber);
        }
    }

    @Override
    protected void attachEntity(DictItem entity) {
        super.attachEntity(entity);
        // Without this the entity has no session to resolve its relations.
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public DictItem readEntity(Cursor cursor, int offset) {
        DictItem entity = new DictItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // dictId
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // orderNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DictItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDictId(cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DictItem entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so SQLite's rowid is the _id itself; storing it
        // lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DictItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Loads the items of the given dictionary, ordered by order number and name.
     */
    public List<DictItem> findByDictId(long dictId) {
        // Locking the DAO ensures only one thread builds the shared query; the per-call steps
        // below run outside the lock.
        synchronized (this) {
            if (dictItemsQuery == null) {
                QueryBuilder<DictItem> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which setParameter replaces on each
                // call.
                queryBuilder.where(DictItemDao.Properties.dictId.eq(null));
                // T is the alias the query builder gives DICT_ITEM. SQLite sorts NULL first in
                // ascending order, so items without an order number come first: order numbers 2,
                // null, 1 come back as null, 1, 2, and equal numbers fall back to name.
                queryBuilder.orderRaw("T.'ORDER_NUMBER' ASC,T.'NAME' ASC");
                dictItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // does not disturb a call running on another thread.
        Query<DictItem> query = dictItemsQuery.forCurrentThread();
        query.setParameter(0, dictId);
        return query.list();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties
    {
        /**
         * Each ordinal equals the column position; dictId is the property findByDictId filters on.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property dictId = new Property(1, Long.TYPE, "dictId", false, "DICT_ID");
        public static final Property name = new Property(2, String.class, "name", false, "NAME");
        public static final Property code = new Property(3, String.class, "code", false, "CODE");
        public static final Property orderNumber = new Property(4, Integer.class, "orderNumber", false, "ORDER_NUMBER");
    }
}
