/*
 * Helpers for checking Google Play Services and for opening app store listings. checkPlayServices
 * reports availability and, on failure, shows either the library's resolution dialog or a toast,
 * while isPlayServicesAvailable checks without any UI. The store helpers build market-scheme view
 * intents for a package name, and openAppStorePage falls back to a web page when no activity
 * handles that scheme.
 */
package com.syrara.android.logbook.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.logbook.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesUtil {
	/**
	 * Request code passed to the error dialog; its result arrives in the calling activity's
	 * onActivityResult under this code.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Checks if Google Play Services are available.
     * If they are not, shows an error dialog when the error
     * is recoverable, otherwise a toast.
     */
	public static boolean checkPlayServices(Activity activity) {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog(resultCode,
	            		activity,
	                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        }

	        else {
	            Toast.makeText(activity,
	                    activity.getString(R.string.this_device_is_not_supported),
	                    Toast.LENGTH_LONG).show();
	            Log.i("PlayServicesUtil", "This device is not supported.");
	        }
	        return false;
	    }
	    return true;
	}
	
	public static boolean isPlayServicesAvailable(Context context){
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	    return (resultCode == ConnectionResult.SUCCESS);
	}
	
	public static Intent getOwnAppStoreIntent() {
		// Uses the application instance rather than a caller's context, so the intent always
		// targets this app's own package.
		Context applicationContext = LogBookApp.getInstance();
		String packageName = applicationContext.getPackageName();

        return getMarketIntent(packageName);
	}
	
	public static void openAppStorePage(Context context){
		try {
	        context.startActivity(getMarketIntent("com.divetraffic.logbook"));
		}
	    catch (ActivityNotFoundException anfe) {
	        context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=com.divetraffic.logbook")));
		}
	}

	public static Intent getMarketIntent(String packageName) {
		return new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
	}
}
