/*
 * Moves the four unit and numbering preferences between local settings and the sync protocol in
 * both directions. Outgoing settings are built only when preferences are flagged as changed.
 * Incoming settings overwrite the local values and clear that flag, and dives are renumbered when
 * the first dive number differs.
 */
package com.syrara.android.logbook.ws.sync.manager;

import android.util.Log;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ui.event.DiveChangedEvent;
import com.syrara.android.logbook.util.AppPreferences;
import com.syrara.ws.dto.user.UserSettingsTO;

import de.greenrobot.event.EventBus;

public class UserSettingsSyncManager {

    private static final String TAG = "UserSettingsSyncManager";

    public UserSettingsTO buildUserSettings() {
        Log.d(TAG, "getUserSettings");

        // Stays null when nothing changed, which tells the request there are no settings to send.
        UserSettingsTO userSettings = null;

        AppPreferences prefs = LogBookApp.getPreferences();

        boolean syncNeeded = prefs.isUserPreferencesNeedSync();
        if (syncNeeded) {
            Log.d(TAG, "  preferences need sync");
            userSettings = new UserSettingsTO();
            userSettings.setFirstDiveNo(prefs.getFirstDiveNumber());
            userSettings.setDepthUnits(prefs.getDepthUnits());
            userSettings.setTemperatureUnits(prefs.getTemperatureUnits());
            userSettings.setPressureUnits(prefs.getPressureUnits());
        }

        return userSettings;
    }

    public void applyUserSettings(UserSettingsTO userSettings) {
        Log.d(TAG, "syncUserSettings");
        AppPreferences prefs = LogBookApp.getPreferences();
        int oldFirstDiveNumber = prefs.getFirstDiveNumber();
        prefs.setFirstDiveNumber(userSettings.getFirstDiveNo());
        prefs.setDepthUnits(userSettings.getDepthUnits());
        prefs.setTemperatureUnits(userSettings.getTemperatureUnits());
        prefs.setPressureUnits(userSettings.getPressureUnits());
        // Server values win; clearing the flag stops the next buildUserSettings from resending
        // them.
        prefs.setUserPreferencesNeedSync(false);

        // Read back from preferences, so the comparison uses the stored value. For example, a
        // change from 1 to 101 recomputes the dive order numbers and posts a DiveChangedEvent for
        // listeners.
        int newFirstDiveNumber = prefs.getFirstDiveNumber();
        if (newFirstDiveNumber != oldFirstDiveNumber) {
            Log.d(TAG, "  first dive number changed");
            // first dive number changed -> refresh all dives
            DiveManager.getInstance().updateOrderNumbers();
            EventBus.getDefault().post(new DiveChangedEvent());
        }
    }

    public static UserSettingsSyncManager create()
    {
        return new UserSettingsSyncManager();
    }
}
