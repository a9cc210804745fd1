/*
 * Maps Dict entities to the DICT table, whose only column is the _id primary key. Reading builds a
 * Dict from that column, insert copies the new row id back into the entity, and attachEntity hands
 * the session to each loaded Dict so its lazy items list can be queried.
 */
package com.syrara.android.logbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the DICT table.
 */
public class DictDao extends AbstractDao<Dict, Long> {

    public static final String TABLENAME = "DICT";

    private DaoSession daoSession;

    public DictDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement is a no-op when the table already exists instead of
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DICT\" (" +
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Dict entity) {
        // Clearing first matters because the statement is reused; a null id leaves parameter 1
        // unbound, so SQLite picks the row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected void attachEntity(Dict entity) {
        super.attachEntity(entity);
        // Without this, Dict.getItems on a loaded entity throws because its session is missing.
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor, so the same reader works on
        // joined result rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Dict readEntity(Cursor cursor, int offset) {
        return new Dict(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, Dict entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(Dict entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Dict entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties
    {
        /**
         * Ordinal 0 must match the column position used in bindValues and readEntity.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
    }
}
