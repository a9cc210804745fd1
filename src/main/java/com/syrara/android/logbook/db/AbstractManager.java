/*
 * Gives subclasses the application-wide DAO session from LogBookApp, fetched on every call.
 */
package com.syrara.android.logbook.db;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DaoSession;

public class AbstractManager {

    protected DaoSession getSession() {
        return LogBookApp.getDaoSession();
    }
}
