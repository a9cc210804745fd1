package com.syrara.android.logbook.ui.account;

import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;

public class ReLoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	Log.d("ReLoginActivity", "onCreate");
        
        AccountManager accountManager = AccountHelper.getAccountManager();

        accountManager.getAuthTokenByFeatures(
        		AccountConstants.accountType, "default",
        		null, // feature
        		this, // activity
        		null,
        		null, // options
        		new CallbackResult(this), null);
        
        // The token request runs asynchronously, so this activity finishes before the callback
        // runs; the callback still uses it to reach the notification service.
        finish();
	}
}
