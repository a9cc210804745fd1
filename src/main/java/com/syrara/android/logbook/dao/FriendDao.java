/*
 * Maps Friend entities to the FRIEND table, with a label and an integer code, both nullable.
 * Binding skips null fields and reading turns NULL columns into null. Unlike the other DAOs shown,
 * it keeps no session and does not override attachEntity, so Friend objects get no session
 * attached.
 */
package com.syrara.android.logbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the FRIEND table.
 */
public class FriendDao extends AbstractDao<Friend, Long> {

    public static final String TABLENAME = "FRIEND";

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LABEL and CODE accept NULL; only _id is constrained.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LABEL\" TEXT," + // 1: label
                "\"CODE\" INTEGER);"); // 2: code
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Friend entity) {
        // Parameters left unbound after clearBindings store NULL, so a null label or code reaches
        // the table as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        Integer code = entity.getCode();
        if (code != null) {
            // code is widened to long for binding and read back with getInt, so any Integer value
            // round-trips unchanged.
            stmt.bindLong(3, code);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Fills a fresh Friend through the three-argument readEntity, keeping one column mapping.
        Friend entity = new Friend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL CODE gives a null Integer, not 0.
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Friend entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Friend entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties
    {
        /**
         * Property ordinals 0 to 2 must match the column positions used in binding and reading.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property label = new Property(1, String.class, "label", false, "LABEL");
        public static final Property code = new Property(2, Integer.class, "code", false, "CODE");
    }
}
