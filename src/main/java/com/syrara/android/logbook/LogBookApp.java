package com.syrara.android.logbook;

import android.app.Application;
import android.preference.PreferenceManager;

import com.syrara.android.logbook.dao.DaoMaster;
import com.syrara.android.logbook.dao.DaoSession;
import com.syrara.android.logbook.db.DBOpenHelper;
import com.syrara.android.logbook.util.AppPreferences;

/**
 * The application: opens the database and the preferences once, for the whole process.
 */
public class LogBookApp extends Application {
    private static LogBookApp instance;
    private static DaoSession daoSession;
    private static AppPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DBOpenHelper(this, "logbook-db", null).getWritableDatabase()).newSession();
        preferences = new AppPreferences(this, PreferenceManager.getDefaultSharedPreferences(this));
    }

    public static LogBookApp getInstance() {
        return instance;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }

    /**
     * Clears the local data before another user logs in: all tables are emptied and the sync times
     * go back to 0, so the next sync fetches the dictionaries and the data again.
     */
    public void initialize() {
        DaoMaster.dropAllTables(daoSession.getDatabase(), true);
        DaoMaster.createAllTables(daoSession.getDatabase(), false);
        daoSession.clear();
        preferences.setLastSyncStartTime(0);
        preferences.setLastSyncFinishTime(0);
    }
}
