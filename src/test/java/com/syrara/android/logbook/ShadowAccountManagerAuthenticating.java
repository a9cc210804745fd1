/*
 * Robolectric shadow of AccountManager that answers getAuthTokenByFeatures within the test
 * process. It takes the first account of the requested type and calls the app's
 * AccountAuthenticator.getAuthToken directly. If the answer holds an intent, it starts that intent
 * from the given activity. It then hands back the answer as an already-finished future and runs
 * any callback at once.
 */
package com.syrara.android.logbook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.syrara.android.logbook.ws.sync.account.AccountAuthenticator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.concurrent.TimeUnit;

/**
 * The host's part that Robolectric leaves out: getAuthTokenByFeatures asks the app's
 * authenticator, as Android does, and starts the login screen it answers with.
 */
@Implements(AccountManager.class)
public class ShadowAccountManagerAuthenticating extends ShadowAccountManager {

    @Implementation
    protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(String accountType, String authTokenType,
            String[] features, Activity activity, Bundle addAccountOptions, Bundle getAuthTokenOptions,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        // Index 0 means at least one account of this type must exist; with none this throws. The
        // features and both option arguments other than getAuthTokenOptions are ignored.
        Account account = getAccountsByType(accountType)[0];
        final Bundle result = new AccountAuthenticator(activity).getAuthToken(null, account, authTokenType, getAuthTokenOptions);
        if (result.containsKey(AccountManager.KEY_INTENT)) {
            activity.startActivity((Intent) result.getParcelable(AccountManager.KEY_INTENT));
        }
        // The future is finished from the start and can't be cancelled; both getResult overloads
        // return the same bundle without waiting.
        AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            public boolean cancel(boolean mayInterruptIfRunning) { return false; }
            public boolean isCancelled() { return false; }
            public boolean isDone() { return true; }
            public Bundle getResult() { return result; }
            public Bundle getResult(long timeout, TimeUnit unit) { return result; }
        };
        if (callback != null) {
            // The callback runs on the caller's thread before the method returns, and the handler
            // argument is not used.
            callback.run(future);
        }
        return future;
    }
}
