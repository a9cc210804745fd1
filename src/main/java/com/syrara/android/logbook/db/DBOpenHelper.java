package com.syrara.android.logbook.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syrara.android.logbook.dao.DaoMaster;
import com.syrara.android.logbook.dao.DiveDao;
import com.syrara.android.logbook.dao.DiveDecoStopDao;
import com.syrara.android.logbook.dao.DiveFriendDao;
import com.syrara.android.logbook.dao.DiveGasDao;
import com.syrara.android.logbook.dao.DiveSampleDao;
import com.syrara.android.logbook.dao.DiveSiteDao;
import com.syrara.android.logbook.dao.FriendDao;

import java.util.Locale;

public class DBOpenHelper extends DaoMaster.OpenHelper {
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are cumulative and run in ascending order. An upgrade from version 27 runs
        // all four, and each block runs only when oldVersion is below its threshold. This keeps
        // one-shot changes such as the * 1000 scaling from being applied twice. For example, a
        // pressure of 200 becomes 200000.
        if (oldVersion < 28) {
            // scale start and end pressures by 1000
            db.execSQL("UPDATE DIVE_GAS SET " + DiveGasDao.Properties.startPressure.columnName + " = " + DiveGasDao.Properties.startPressure.columnName + " * 1000");
            db.execSQL("UPDATE DIVE_GAS SET " + DiveGasDao.Properties.endPressure.columnName + " = " + DiveGasDao.Properties.endPressure.columnName + " * 1000");

            // site descriptions are cleared unless the device language is Polish
            if (!"pl".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                db.execSQL("UPDATE DIVE_SITE SET " + DiveSiteDao.Properties.description.columnName + " = NULL");
            }

            // remove orphaned deco stop entries
            db.execSQL("DELETE FROM DIVE_DECO_STOP WHERE NOT EXISTS (SELECT 1 FROM DIVE d WHERE d." + DiveDao.Properties.id.columnName + " = " + DiveDecoStopDao.Properties.diveId.columnName + ")");
        }
        if (oldVersion < 29) {
            // add dive samples table and appropriate fields for saving status information
            DiveSampleDao.createTable(db, false);
            db.execSQL("ALTER TABLE DIVE ADD COLUMN 'IMPORT_IDENTIFIER' TEXT;");
            // SQLite needs a non-null default to add a NOT NULL column. Existing dives get status
            // 1, which DbConstants.Dive.SamplesStatus.isSamplesAvailable treats as not available.
            db.execSQL("ALTER TABLE DIVE ADD COLUMN 'SAMPLES_STATUS_ID' INTEGER NOT NULL DEFAULT 1;");
        }
        // Whole seconds are kept and then multiplied back by 1000, so milliseconds are lost. For
        // example, 3600500 (01:00:00.5 UTC) on a UTC+2 device becomes 10800000.
        if (oldVersion < 30) {
            // shift dive timestamps to the local timezone
            db.execSQL("UPDATE DIVE SET DIVE_TMSTP = CAST(strftime('%s', datetime(dive_tmstp/1000, 'unixepoch', 'localtime')) AS INT) * 1000");
        }
        // createTable is called with false, so it fails if either table already exists.
        if (oldVersion < 31) {
            // add friend and dive_friend tables
            FriendDao.createTable(db, false);
            DiveFriendDao.createTable(db, false);
        }
    }
}
