/*
 * Handles incoming GCM intents on a worker thread. When an intent carries a registration id, the
 * id is stored through GcmManager and sent to the backend. A data message collapsed under "SYNC"
 * can first wait for an optional "x-delay", then requests an account sync if the user is logged
 * in. The wakeful intent is completed at the end of handling, which releases the wake lock the
 * receiver took.
 */
package com.syrara.android.logbook.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * handles GCM messages
 *
 */
public class GcmIntentService extends IntentService {
	private static final String TAG = "GcmIntentService";
	
	/**
	 * constructor
	 */
    public GcmIntentService() {
        super(TAG);
    }

    /**
     * handles incoming messages
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        if (extras != null && !extras.isEmpty()) { // has effect of unparcelling Bundle
        	// registration id
        	String registrationId = intent.getStringExtra("registration_id");
        	if (!TextUtils.isEmpty(registrationId)) {
        		GcmManager manager = new GcmManager();
        		manager.saveRegId(this, registrationId);
        		// Passing true runs the backend upload on its own AsyncTask. The upload is skipped
        		// unless the user is logged in, online, and the id is not yet marked as sent.
        		manager.sendRegistrationIdToBackendIfNeeded(this, true);
        	}
        	// check message type (gcm / other)
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	if ("SYNC".equals(extras.getString("collapse_key"))) {
                    Log.d(TAG, "received GCM sync request");
            		if (extras.containsKey("x-delay")) {
            			try {
                    		// wait before processing
	                        int delay = Integer.parseInt(extras.getString("x-delay"));
	                        Log.d(TAG, "sleeping for " + delay);
	                        // The value is taken as milliseconds. A non-numeric value or an
	                        // interruption skips the wait, but the sync still goes ahead.
	                        Thread.sleep(delay);
            			} catch (InterruptedException | NumberFormatException ex) {
            			}
            		}
            		if (AccountHelper.isLoggedIn()) {
            			// start account sync
            			AccountHelper.requestSync(this);
            			logDebug("Received: " + extras.toString());
            		}
            	}
            	Log.i(TAG, "Received: " + extras.toString());
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    private void logDebug(String message) {
    }
}
