/*
 * Supplies a per-install identifier and the app's version code and name. The identifier is a
 * random UUID, created on the first request and stored in the default shared preferences, so later
 * calls return the same value until the app's data is cleared. Version data comes from the
 * PackageManager entry for the app's own package.
 */
package com.syrara.android.logbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.syrara.android.logbook.LogBookApp;

import java.util.UUID;

public class AppInstallation {

    //-- Constants

    private static final String KEY_APP_INSTALLATION_ID = "AppInstallationId";

    //-- Public methods

    public static String getOrCreateInstallationId() {
        Context applicationContext = LogBookApp.getInstance().getBaseContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        String installationId = pref.getString(KEY_APP_INSTALLATION_ID, null);
        if (installationId == null) {
            // Create a new installationId and persist it
            installationId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_APP_INSTALLATION_ID, installationId);
            // commit writes synchronously, so the new id is persisted before it is returned.
            editor.commit();
        }

        return installationId;
    }

    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo.versionCode;
    }

    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo.versionName;
    }

    //-- Private methods

    private static PackageInfo getPackageInfo() {
        LogBookApp application = LogBookApp.getInstance();
        try {
            return application
                    .getBaseContext()
                    .getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the checked lookup failure so callers need not declare it.
            throw new RuntimeException(e);
        }
    }
}
