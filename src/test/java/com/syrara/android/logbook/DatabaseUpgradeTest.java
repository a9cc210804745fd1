/*
 * Fakes a database at schema 27 and checks that DBOpenHelper upgrades it to
 * DaoMaster.SCHEMA_VERSION while keeping the stored rows. The old file is made by creating today's
 * tables and then removing the tables and columns that schema 27 lacks. One dive and one gas with
 * unscaled pressures are inserted, and the version is set to 27. The database is then reopened
 * through the helper, and the migrated values are read with raw SQL.
 */
package com.syrara.android.logbook;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.syrara.android.logbook.dao.DaoMaster;
import com.syrara.android.logbook.db.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DBOpenHelper brings a database of schema 27 up to the current schema. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    @Test
    public void upgradesSchema27KeepingDivesAndScalingPressures() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("old.db", 0, null);
        // Starting from the current tables and removing the newer parts keeps the rest of the
        // schema identical to what the upgrade expects to find.
        DaoMaster.createAllTables(old, false);
        old.execSQL("DROP TABLE DIVE_SAMPLE");
        old.execSQL("DROP TABLE FRIEND");
        old.execSQL("DROP TABLE DIVE_FRIEND");
        old.execSQL("ALTER TABLE DIVE DROP COLUMN IMPORT_IDENTIFIER");
        old.execSQL("ALTER TABLE DIVE DROP COLUMN SAMPLES_STATUS_ID");
        // Only the columns listed here are filled in. DIVE_SITE_ID 1 refers to no inserted site,
        // which this check does not need.
        old.execSQL("INSERT INTO DIVE (_id, DELETED, DIRTY, ORDER_NUMBER, DIVE_TMSTP, DIVE_TIME_SET, DIVE_SITE_ID) VALUES (7, 0, 0, 1, 0, 0, 1)");
        ContentValues gas = new ContentValues();
        gas.put("DIVE_ID", 7);
        gas.put("START_PRESSURE", 200);
        gas.put("END_PRESSURE", 50);
        old.insert("DIVE_GAS", null, gas);
        // The version stored in the file is what makes the helper run its upgrade from 27 instead
        // of creating or leaving the schema as it is.
        old.setVersion(27);
        old.close();

        // Opening through the helper runs the upgrade when the database is first accessed.
        SQLiteDatabase db = new DBOpenHelper(context, "old.db", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        Cursor c = db.rawQuery("SELECT G.START_PRESSURE, G.END_PRESSURE, D.SAMPLES_STATUS_ID FROM DIVE_GAS G JOIN DIVE D ON D._id = G.DIVE_ID", null);
        c.moveToFirst();
        // The upgrade multiplies old pressures by 1000: 200 becomes 200000 and 50 becomes 50000.
        assertEquals(200000, c.getInt(0));
        assertEquals(50000, c.getInt(1));
        // The re-added samples status column is set to 1 for the existing dive.
        assertEquals(1, c.getInt(2));
        c.close();
        Cursor friends = db.rawQuery("SELECT count(*) FROM FRIEND", null);
        friends.moveToFirst();
        // The friend table is recreated by the upgrade but holds no rows.
        assertEquals(0, friends.getInt(0));
        friends.close();
    }
}
