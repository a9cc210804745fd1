/*
 * Central schema object for the logbook database. Static helpers create or drop the nine tables,
 * and the constructor registers one DAO class per table so that newSession can build DaoSession
 * instances from the collected configs. The nested OpenHelper opens the database at SCHEMA_VERSION
 * and builds every table the first time the database file is created.
 */
package com.syrara.android.logbook.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 31): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to SQLiteOpenHelper, so raising it makes an existing
     * database go through the helper's upgrade path on next open.
     */
    public static final int SCHEMA_VERSION = 31;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables carry no foreign keys in their DDL, so the creation order has no effect on the
        // result.
        DiveDao.createTable(db, ifNotExists);
        DiveSiteDao.createTable(db, ifNotExists);
        DiveGasDao.createTable(db, ifNotExists);
        DiveSampleDao.createTable(db, ifNotExists);
        DiveDecoStopDao.createTable(db, ifNotExists);
        DictDao.createTable(db, ifNotExists);
        DictItemDao.createTable(db, ifNotExists);
        FriendDao.createTable(db, ifNotExists);
        DiveFriendDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Lists the same nine tables that createAllTables builds; a new DAO must be added to both
        // methods and to the constructor.
        for (String table : new String[] {DiveDao.TABLENAME, DiveSiteDao.TABLENAME, DiveGasDao.TABLENAME,
                DiveSampleDao.TABLENAME, DiveDecoStopDao.TABLENAME, DictDao.TABLENAME, DictItemDao.TABLENAME,
                FriendDao.TABLENAME, DiveFriendDao.TABLENAME}) {
            // Names are double-quoted as in the CREATE statements; with ifExists false, SQLite
            // raises an error if a table is missing.
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
        }
    }

    /**
     * Each registerDaoClass call adds a DaoConfig to daoConfigMap; DaoSession looks up every DAO
     * class in that map, so any DAO it builds must be registered here.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DiveDao.class);
        registerDaoClass(DiveSiteDao.class);
        registerDaoClass(DiveGasDao.class);
        registerDaoClass(DiveSampleDao.class);
        registerDaoClass(DiveDecoStopDao.class);
        registerDaoClass(DictDao.class);
        registerDaoClass(DictItemDao.class);
        registerDaoClass(FriendDao.class);
        registerDaoClass(DiveFriendDao.class);
    }

    /**
     * Default session caches entities per DAO, so repeated loads of one key return the same
     * object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database at DaoMaster.SCHEMA_VERSION; a new database gets all tables.
     */
    public abstract static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, DaoMaster.SCHEMA_VERSION);
        }

        /**
         * Runs only when the database file is new; onUpgrade stays abstract, so a concrete
         * subclass must supply it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            DaoMaster.createAllTables(db, false);
        }
    }
}
