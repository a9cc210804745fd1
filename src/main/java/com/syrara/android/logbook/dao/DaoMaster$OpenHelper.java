package com.syrara.android.logbook.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database at DaoMaster.SCHEMA_VERSION; a new database gets all tables.
 */
public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {

    public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, false);
    }
}
