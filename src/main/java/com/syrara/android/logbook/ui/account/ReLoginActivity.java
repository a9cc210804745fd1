/*
 * Asks the account manager for a fresh auth token for the app's account type, then closes itself
 * straight away and leaves any sign-in screen to the account manager. onCreate passes this
 * activity into the request so the authenticator can start its own login activity if one is
 * needed. The static CallbackResult receives the outcome later, logs the token and removes the
 * info notification. The callback holds the activity only to reach the notification service.
 */
package com.syrara.android.logbook.ui.account;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.syrara.android.logbook.ui.util.NotificationUtil;
import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;

import java.io.IOException;

public class ReLoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	Log.d("ReLoginActivity", "onCreate");
        
        AccountManager accountManager = AccountHelper.getAccountManager();

        // Because the handler argument is null, the callback runs on the main thread once the
        // request completes, which is after onCreate has returned.
        accountManager.getAuthTokenByFeatures(
        		AccountConstants.accountType, "default",
        		null, // feature
        		this, // activity
        		null,
        		null, // options
        		new CallbackResult(this), null);
        
        // Finishing here does not cancel the pending request; the callback still fires later and
        // uses the finished activity only for getSystemService.
        finish();
	}

	static class CallbackResult implements AccountManagerCallback<Bundle> {
		final ReLoginActivity activity;
		CallbackResult(ReLoginActivity activity) {
			this.activity = activity;
		}
		@Override
		public void run(AccountManagerFuture<Bundle> future) {
			Log.d("ReLoginActivity", "callback run");
			Bundle result = null;
			try {
				// Inside the callback the request is already done, so getResult returns or throws
				// without waiting.
				result = future.getResult();
			} catch (OperationCanceledException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (AuthenticatorException e) {
				e.printStackTrace();
			}

			// Each failure only prints a stack trace and leaves result null. The session expired
			// notification is cancelled on success and failure alike.
			Log.d("ReLoginActivity", "authToken " + (result != null ? result.getString(AccountManager.KEY_AUTHTOKEN) : null));
			NotificationManager mNotificationManager =
				    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(NotificationUtil.INFO_NOTIFICATION_ID);
		}
	}
}
