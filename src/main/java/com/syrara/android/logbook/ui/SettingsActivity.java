package com.syrara.android.logbook.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.R;

/**
 * The user's settings (first dive number, units, profile download). A change is marked for the
 * settings sync and asks for a sync; a new first dive number renumbers the dives.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (getString(R.string.preference_first_dive_number).equals(key)) {
            DiveManager.getInstance().updateOrderNumbers();
        }
        LogBookApp.getPreferences().setUserPreferencesNeedSync(true);
        AccountHelper.requestSync(this);
    }
}
