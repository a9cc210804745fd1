/*
 * Plugs the app into Android's AccountManager. addAccount lets at most one account of the app's
 * type exist, refusing more with an error bundle and a toast, and otherwise hands back an intent
 * for AuthenticateActivity. getAuthToken returns the token already cached in AccountManager or,
 * when none is cached, an intent that sends the user back to AuthenticateActivity. Both intents
 * carry the AccountAuthenticatorResponse so the activity can report its result to the waiting
 * AccountManager caller; the remaining operations are unsupported or return null.
 */
package com.syrara.android.logbook.ws.sync.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.ui.account.AuthenticateActivity;
import com.syrara.logbook.R;

/**
 * Used to get account auth token (either prompting user to choose account - or silently if
 * there's only one account already).
 *
 * @see AuthenticatorService
 */
public class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used for AccountManager lookups, string resources and building the activity intents.
     */
    final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType) {
        // editProperties, getAuthTokenLabel, updateCredentials and hasFeatures are not offered and
        // all throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType, String authTokenType, String[] requiredFeatures, Bundle bundle) {
        Bundle bundleToReturn = new Bundle();

        // only allow one account
        AccountManager accountManager = AccountManager.get(context);
        // Any existing account of the type, whatever its name, blocks adding another one.
        boolean accountExists = accountManager.getAccountsByType(AccountConstants.accountType).length > 0;

        if(accountExists){
            bundleToReturn.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
            final String message = context.getString(R.string.error_only_one_account_is_allowed);
            bundleToReturn.putString(AccountManager.KEY_ERROR_MESSAGE, message);
            // The toast is posted to the main looper because this method may run on a binder
            // thread without a Looper, where Toast.makeText would throw.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }else {

            LogBookApp.getInstance().initialize();
            Intent intent = new Intent(context, AuthenticateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);

            bundleToReturn.putParcelable(AccountManager.KEY_INTENT, intent);
        }

        return bundleToReturn;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) {
        AccountManager accountManager = AccountManager.get(context);
        // The cached token is always looked up under the "default" token type, whatever
        // authTokenType asks for; peekAuthToken only reads the cache and never contacts the
        // server.
        String previousToken = accountManager.peekAuthToken(account, "default");
        Log.d("AccountAuthenticator", "peekAuthToken returned - " + (previousToken != null ? "a token" : "null"));

        Bundle bundleToReturn;

        // TextUtils.isEmpty treats both null and "" as no token, so an empty cached token also
        // sends the user to sign in again.
        if (!TextUtils.isEmpty(previousToken)) {
            bundleToReturn = new Bundle();
            bundleToReturn.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            bundleToReturn.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            bundleToReturn.putString(AccountManager.KEY_AUTHTOKEN, previousToken);
        } else {
            // Then the user account exists, but we need the user to re-enter the credentials
            Intent intent = new Intent(context, AuthenticateActivity.class);
            // The response extra lets the activity deliver its result to the AccountManager caller
            // that is waiting on this request.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);

            bundleToReturn = new Bundle();
            bundleToReturn.putParcelable(AccountManager.KEY_INTENT, intent);
        }

        return bundleToReturn;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
