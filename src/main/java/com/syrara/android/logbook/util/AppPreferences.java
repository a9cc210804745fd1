/*
 * Typed wrapper over a SharedPreferences instance for user settings and sync bookkeeping. Setting
 * keys come from string resources through the held Context, while sync and account state use fixed
 * literal keys. Unit settings are stored as strings and parsed to int on read, so a non-numeric
 * stored value makes the getter throw NumberFormatException.
 */
package com.syrara.android.logbook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrara.logbook.R;

public class AppPreferences {
	// Shared prefs
	private SharedPreferences preferences;
	private Context context;
	
	public AppPreferences(Context context, SharedPreferences sharedPrefs) {
		this.context = context;
		this.preferences = sharedPrefs;
	}
	
	/**
	 * Numbering starts at 1 unless the user has set another first dive number.
	 */
	public int getFirstDiveNumber(){
		return preferences.getInt(getString(R.string.preference_first_dive_number), 1);
	}
	
	public void setFirstDiveNumber(int firstDiveNumber){
		preferences.edit().putInt(getString(R.string.preference_first_dive_number), firstDiveNumber).commit();
	}
	
	public int getDepthUnits(){
		String integerAsString = preferences.getString(getString(R.string.preference_depth_units), String.valueOf(60001));
		return Integer.parseInt(integerAsString);
	}

	public void setDepthUnits(Integer units){
		// String.valueOf turns the Integer into text so that it matches the string-based storage
		// the getter parses.
		preferences.edit().putString(getString(R.string.preference_depth_units), String.valueOf(units)).commit();
	}
	
	public int getTemperatureUnits(){
		String integerAsString = preferences.getString(getString(R.string.preference_temperature_units), String.valueOf(80001));
		return Integer.parseInt(integerAsString);
	}
	
	public void setTemperatureUnits(Integer units){
		preferences.edit().putString(getString(R.string.preference_temperature_units), String.valueOf(units)).commit();
	}
	
	public int getPressureUnits(){
		String integerAsString = preferences.getString(getString(R.string.preference_pressure_units), String.valueOf(70001));
		return Integer.parseInt(integerAsString);
	}
	
	public void setPressureUnits(Integer units){
		preferences.edit().putString(getString(R.string.preference_pressure_units), String.valueOf(units)).commit();
	}
	
	/**
	 * Returns 0 when no start time has ever been stored.
	 */
	public long getLastSyncStartTime() {
		return preferences.getLong("lastSyncStartTime", 0);
	}	
	
	private String getString(int resourceId)
	{
		return context.getString(resourceId);
	}

	public void setLastSyncStartTime(long time) {
		preferences.edit().putLong("lastSyncStartTime", time).commit();
	}
	
	/**
	 * Sets the last sync version
	 */
	public void setLastSyncVersion(int version) {
		preferences.edit().putLong("lastSyncVersion", version).commit();
	}
	
	public long getLastSyncFinishTime() {
		return preferences.getLong("lastSyncFinishTime", 0);
	}

	public void setLastSyncFinishTime(long time) {
		preferences.edit().putLong("lastSyncFinishTime", time).commit();
	}

	/**
	 * Defaults to false, so nothing is marked for sync until the setter raises the flag.
	 */
	public boolean isUserPreferencesNeedSync() {
		return preferences.getBoolean("userPreferencesNeedSync", false);
	}

    public void setUserPreferencesNeedSync(boolean value) {
		preferences.edit().putBoolean("userPreferencesNeedSync", value).commit();
	}

    public int getAccountDisableReason(){
        return preferences.getInt("accountDisableReason", 0);
    }

    /**
     * apply writes to disk in the background, unlike the commit used by the older setters, but
     * getters see the new value at once.
     */
    public void setAccountDisableReason(int disableReason) {
        preferences.edit().putInt("accountDisableReason", disableReason).apply();
    }

    public void clearAccountDisableReason() {
        // Skips the write when the reason is already 0, which is also the value returned when none
        // was stored.
        if (getAccountDisableReason() != 0) {
            setAccountDisableReason(0);
        }
    }

    public void setLatestAvailableAppVersion(int versionCode) {
        preferences.edit().putInt("latestAvailableAppVersion", versionCode).apply();
    }

    /**
     * Returns whether dive profiles should be automatically
     * downloaded, by default.
     */
    public boolean isAutoDiveProfileDownloadEnabled() {
        // Defaults to enabled when the user has never changed this setting.
        return preferences.getBoolean(
                getString(R.string.preference_auto_dive_profile_download),
                true);
    }
}
