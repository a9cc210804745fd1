package com.syrara.android.logbook.ui.account;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/**
 * Callback for the token request started by ReLoginActivity.
 */
class CallbackResult implements AccountManagerCallback<Bundle> {
	final ReLoginActivity activity;
	CallbackResult(ReLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run(AccountManagerFuture<Bundle> future) {
		Log.d("ReLoginActivity", "callback run");
		Bundle result = null;
		try {
			result = future.getResult();
		} catch (OperationCanceledException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AuthenticatorException e) {
			e.printStackTrace();
		}
		
		// Each failure only prints a stack trace and leaves result null. Notification 2 is
		// cancelled on success and failure alike.
		Log.d("ReLoginActivity", "authToken " + (result != null ? result.getString(AccountManager.KEY_AUTHTOKEN) : null));
		NotificationManager mNotificationManager =
			    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(2);
	}
}
