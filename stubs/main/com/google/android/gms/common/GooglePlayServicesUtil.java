// Stand-in for Google Play Services (not served at a version this app can use): only the members
// the app calls. It answers SUCCESS unless a test sets another result.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {
    /** The answer of isGooglePlayServicesAvailable. */
    public static int availability = ConnectionResult.SUCCESS;

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are missing (error " + errorCode + ").")
                .create();
    }
}
