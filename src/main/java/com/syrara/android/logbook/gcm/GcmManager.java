package com.syrara.android.logbook.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.syrara.android.logbook.util.AppInstallation;
import com.syrara.android.logbook.util.PlayServicesUtil;
import com.syrara.android.logbook.ws.ServiceUtil;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.android.util.LogUtil;
import com.syrara.android.util.NetUtil;
import com.syrara.ws.dto.auth.GcmRegIdUpdateRequest;
import com.syrara.ws.dto.auth.GcmRegIdUpdateResponse;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import retrofit.RetrofitError;

/**
 * This class is responsible for registering the application to GCM if required and handles the connection to the
 * server backend in case the server does not know about the regId.
 *
 */
public class GcmManager {
    private static final String TAG = "GcmManager";

    /**
     * GCM sender ID (project number).
     */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * stored in shared preferences
     */
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_APP_VERSION_STRING = "versionString";
    private static final String PREFERENCES = "GcmPreferences";
    private static final String SENT_TO_BACKEND = "sentToBackend";

    /**
     * Does nothing without Play Services or a network. With background true, the GCM and backend
     * calls run on AsyncTasks. With false, they block the calling thread.
     */
    public void ensureRegistered(final Context context, final boolean background) {
        // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
        if (PlayServicesUtil.isPlayServicesAvailable(context) && NetUtil.isOnline()) {
        	// get registration id
            String regId = getRegId(context);

            // Empty means either never registered or the stored version string no longer matches
            // (see getRegId).
            if (regId.isEmpty()) {
                // reg id not found, so register application on GooglePlayServices
            	if (background) {
            		registerInBackground(context);
            	} else {
            		registerWithGcm(context);
            	}
            } else {
                // reg id found, so just make sure to refresh backend
            	sendRegistrationIdToBackendIfNeeded(context, background);
            }
        	Log.d(TAG, "my gcm reg id " + regId);
        }
    }

    /**
     * Gets the current registration ID for the application on GCM service,
     * if there is one or returns an empty string.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    public String getRegId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        // An empty stored id means registration never succeeded, or it failed and was reset to "".
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if the app version string changed; if so, the stored
        // registration ID is discarded.
        String registeredVersionString = prefs.getString(PROPERTY_APP_VERSION_STRING, "");
        String currentVersionString = getAppVersionString();
        // For example, an SDK level change from 19 to 21 alters the string, so "" is returned and
        // ensureRegistered registers again.
        if (!currentVersionString.equals(registeredVersionString)) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }
    
    /**
     * Concatenation of installation id, device serial, SDK level and a fixed suffix. A change in
     * any part invalidates the stored registration id.
     */
    private String getAppVersionString() {
    	// installation id, device serial, SDK level and app version
    	return AppInstallation.getOrCreateInstallationId() 
    			+ Build.SERIAL 
    			+ Build.VERSION.SDK_INT 
                + "5089000";
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * 
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                registerWithGcm(context);
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Registers the application with GCM servers syncronously.
     */
    void registerWithGcm(Context context) {
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            // Blocking network call; throws IOException on failure.
            String regid = gcm.register(SENDER_ID);
            Log.i(TAG, "Device registered in GCM");

            // Persist the regID - no need to register again.
            saveRegId(context, regid);
            
            // Send the registration ID to the server only if needed
            sendRegistrationIdToBackendIfNeeded(context, false);
        } catch (IOException ex) {
        	// Storing "" makes the next ensureRegistered try again. If an id was stored before,
        	// this also resets sentToBackend.
        	saveRegId(context, "");
            Log.w(TAG, "Error", ex);
        }
    }

    /**
     * Sends the registration ID to the server if it has not been sent yet.
     */
    @SuppressWarnings("boxing")
	public void sendRegistrationIdToBackendIfNeeded(final Context context, boolean background) {
    	Log.d(TAG, "sendRegistrationIdToBackendIfNeeded");
    	// Returns without sending when logged out or offline. sentToBackend stays as it was, so a
    	// later call can retry.
    	if (!AccountHelper.isLoggedIn() || !NetUtil.isOnline()) {
    		return;
    	} else {
    		Log.d(TAG, "logged in and online");
    		final SharedPreferences prefs = getPreferences(context);
    		// This flag is set only by a response with status 1 or by setSentToBackend. saveRegId
    		// clears it whenever the id changes.
    		if (!prefs.getBoolean(SENT_TO_BACKEND, false)) {
    			Log.d(TAG, "GCM reg id needs sync");
    			if (background) {
	    			new AsyncTask<Void, Void, Void>() {
	                    @Override
	                    protected Void doInBackground(Void... params) {
	                        sendRegistrationIdToBackend(context);
	                        return null;
	                    }
	                }.execute(null, null, null);
    			} else {
    				sendRegistrationIdToBackend(context);
    			}
    		}
    	}
    }
    
    /**
     * Sends the registration ID to the server.
     */
    @SuppressWarnings("boxing")
	void sendRegistrationIdToBackend(Context context) {
    	Log.d(TAG, "sendRegistrationIdToBackend");
    	final SharedPreferences prefs = getPreferences(context);
    	Log.i(TAG, "Sending GCM to backend");
        String regid = prefs.getString(PROPERTY_REG_ID, "");
        GcmRegIdUpdateRequest request = new GcmRegIdUpdateRequest();
        request.setGcmRegId(regid);
        try {
            // Synchronous request that runs on the caller's thread.
            GcmRegIdUpdateResponse response = ServiceUtil.createLogBookService().updateGcmRegId(request);
            // 1 for success
            if (response != null && new Integer(1).equals(response.getStatus())) {
            	// mark as successfully send on server to prevent multiple executions
        		prefs.edit().putBoolean(SENT_TO_BACKEND, true).commit();
        		Log.d(TAG, "GCM Reg id successfully sent to server");
            } else {
            	Log.d(TAG, "Error sending GCM Reg id to server");
            }
        } catch (RetrofitError ex) {
        	// Either way sentToBackend stays false, so the next call sends again. Only non-network
        	// errors also go to LogUtil.
        	if (ex.isNetworkError()) {
        		Log.w(TAG, "network error on updating gcmRegId", ex);
        	} else {
        		Log.e(TAG, "error on updating gcmRegId", ex);
        		LogUtil.reportException(ex);
        	}
        }
    }

	/**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    public void saveRegId(Context context, String regId) {
        final SharedPreferences prefs = getPreferences(context);
        // maybe the reg id changed
        String oldRegistrationId = prefs.getString(PROPERTY_REG_ID, "");
        String appVersion = getAppVersionString();
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        // Stored with the id so getRegId can detect a changed version string.
        editor.putString(PROPERTY_APP_VERSION_STRING, appVersion);
        if (!oldRegistrationId.equals(regId)) {
        	// mark as unregistered on server to allow sending the new registration on server
        	editor.putBoolean(SENT_TO_BACKEND, false);
        }
        // commit blocks until the values are written.
        editor.commit();
    }
    
    /**
     * stores a new value on sentToBackend
     * @param context application's context.
     * @param sentToBackend true if registration id was sent to the server
     */
    public void setSentToBackend(Context context, boolean sentToBackend) {
        // Lets callers force a resend (false) or suppress one (true).
        final SharedPreferences prefs = getPreferences(context);
    	// mark as (un)registered on server to allow/prevent sending the (new) registration on server
        prefs.edit().putBoolean(SENT_TO_BACKEND, sentToBackend).commit();
    }
}
