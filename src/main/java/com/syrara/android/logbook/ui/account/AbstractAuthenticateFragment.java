/*
 * Shared base for the login and sign-up fragments: it picks up the account-authenticator response
 * from the hosting activity's intent, and after a subclass reports a successful server login it
 * stores the account and token in AccountManager, runs a first sync and answers the authenticator.
 * Subclasses pass a fresh Intent to onLoginSuccessful, which fills its extras; addOrUpdateAccount
 * then hands those extras back through sendResult and setResult. onCreate must run first, since it
 * creates accountManager and authServices. The two dialog helpers lock screen orientation while
 * shown and unlock it when OK is pressed.
 */
package com.syrara.android.logbook.ui.account;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.syrara.android.logbook.ui.util.RotateUtil;
import com.syrara.android.logbook.util.PlayServicesUtil;
import com.syrara.android.logbook.ws.auth.ServerAuthServices;
import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.android.logbook.ws.sync.manager.SyncManager;
import com.syrara.android.util.LogUtil;
import com.syrara.logbook.R;

abstract class AbstractAuthenticateFragment extends Fragment {

    /**
     * Callback from AccountManager when the activity was started by an authenticator request, null
     * otherwise; reset to null once a result is sent, so it is answered at most once.
     */
    private AccountAuthenticatorResponse authenticatorResponse;
    protected ServerAuthServices authServices;
    protected AccountManager accountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = AccountManager.get(getActivity());
        authServices = new ServerAuthServices();
        captureResponse(getActivity().getIntent());
    }

    private void captureResponse(Intent intent) {
        authenticatorResponse = getActivity().getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            // onRequestContinued tells the waiting AccountManager caller that the request is still
            // being handled while the user fills in the form.
            authenticatorResponse.onRequestContinued();
        }
    }

    private void sendResult(Bundle result) {
        if (authenticatorResponse != null) {
            // A null bundle is treated as a cancel and reported with ERROR_CODE_CANCELED instead
            // of a result.
            if (result != null) {
                authenticatorResponse.onResult(result);
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            authenticatorResponse = null;
        }
    }

    private void addOrUpdateAccount(Intent intent, String accountName, String accountPassword, String authToken) {

        // The account type is read from the intent extras that onLoginSuccessful filled with
        // AccountConstants.accountType.
        Account account = new Account(accountName, intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE));

        Account[] accountsByType = accountManager.getAccountsByType(AccountConstants.accountType);
        // The account is added with its password only when no account of this type exists yet;
        // otherwise only the token under "default" is replaced and the stored password is left as
        // it was.
        if (accountsByType.length == 0) {
            Log.d("AbstractAuthenticateFra", "adding account");
            accountManager.addAccountExplicitly(account, accountPassword, null);
            accountManager.setAuthToken(account, "default", authToken);
        } else {
            Log.d("AbstractAuthenticateFra", "updating account");
            accountManager.setAuthToken(account, "default", authToken);
        }

        ContentResolver.setIsSyncable(account, AccountConstants.contentAuthority, 1);
        // Automatic sync is turned off while SyncManager runs a direct sync, then turned back on;
        // if that sync throws, the exception is reported and automatic sync stays off, but
        // requestSync in finally runs in both cases.
        try {
            ContentResolver.setSyncAutomatically(account, AccountConstants.contentAuthority, false);
            new SyncManager(getActivity()).sync();
            ContentResolver.setSyncAutomatically(account, AccountConstants.contentAuthority, true);
        } catch (Exception e) {
            LogUtil.reportException(e);
        } finally {
            AccountHelper.requestSync(getActivity());
        }
        // The extras passed back hold the account name, type and auth token set in
        // onLoginSuccessful.
        sendResult(intent.getExtras());
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Subclasses call this from doInBackground, so the AccountManager writes and the first sync
     * run off the main thread; the KEY_AUTHTOKEN extra added here is what they test afterwards to
     * tell success from failure.
     */
    protected void onLoginSuccessful(Intent intent, String accountName, String accountPassword, String authToken) {

        Log.d("AbstractAuthenticateFra", "login successful");

        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, AccountConstants.accountType);
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);
        addOrUpdateAccount(intent, accountName, accountPassword, authToken);
    }

    protected void showErrorDialog(int errorId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the OK button is the only way to close it and therefore the only
        // place the orientation lock is released.
        builder.setMessage(errorId).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                RotateUtil.unlockOrientation(getActivity());
            }
        });
        AlertDialog alertDialog = builder.create();
        RotateUtil.lockOrientation(getActivity());
        alertDialog.show();
    }

    protected void showUpdateRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.you_need_to_update_your_application).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                RotateUtil.unlockOrientation(getActivity());
                // Opens the store page and then finishes the hosting activity, so the flow cannot
                // continue with this version.
                PlayServicesUtil.openAppStorePage(getActivity());
                getActivity().finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        RotateUtil.lockOrientation(getActivity());
        alertDialog.show();
    }
}
