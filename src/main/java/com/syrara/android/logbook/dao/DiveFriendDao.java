/*
 * Maps DiveFriend entities to the DIVE_FRIEND table, a link row holding a dive id and a friend id.
 * Every column may be NULL, so binding skips null fields and reading turns NULL columns into null.
 * Loaded and inserted entities receive the session through attachEntity.
 */
package com.syrara.android.logbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the DIVE_FRIEND table.
 */
public class DiveFriendDao extends AbstractDao<DiveFriend, Long> {

    public static final String TABLENAME = "DIVE_FRIEND";

    private DaoSession daoSession;

    public DiveFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DIVE_ID and FRIEND_ID have no NOT NULL constraint, so a link row may lack either side.
        db.execSQL("CREATE TABLE " + constraint + "\"DIVE_FRIEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIVE_ID\" INTEGER," + // 1: diveId
                "\"FRIEND_ID\" INTEGER);"); // 2: friendId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DiveFriend entity) {
        // After clearBindings, any parameter left unbound below is written as NULL, which is how a
        // null field is stored.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter positions follow the columns: 2 is DIVE_ID, 3 is FRIEND_ID.
        Long diveId = entity.getDiveId();
        if (diveId != null) {
            stmt.bindLong(2, diveId);
        }
        Long friendId = entity.getFriendId();
        if (friendId != null) {
            stmt.bindLong(3, friendId);
        }
    }

    @Override
    protected void attachEntity(DiveFriend entity) {
        super.attachEntity(entity);
        // Passes the session to each entity loaded or inserted here.
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiveFriend readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it with the three-argument readEntity, so one method
        // holds the column mapping.
        DiveFriend entity = new DiveFriend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiveFriend entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NULL columns become null fields rather than 0, keeping a missing link distinct from id
        // 0.
        entity.setDiveId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFriendId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(DiveFriend entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiveFriend entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties
    {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property diveId = new Property(1, Long.class, "diveId", false, "DIVE_ID");
        public static final Property friendId = new Property(2, Long.class, "friendId", false, "FRIEND_ID");
    }
}
