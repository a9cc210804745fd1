/*
 * Login screen: checks that both fields are filled, sends the credentials on a background task,
 * and on success lets the inherited onLoginSuccessful store the account before the activity is
 * finished. attemptLogin gates performLogin; doInBackground records the server status in a field
 * of the task, and handleLoginResult reads it on the main thread to choose between finishing, an
 * update prompt and a generic error. When an account already exists, the form is limited to that
 * account's name.
 */
package com.syrara.android.logbook.ui.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syrara.android.logbook.gcm.GcmManager;
import com.syrara.android.logbook.ui.util.RotateUtil;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.android.util.ViewUtil;
import com.syrara.logbook.R;
import com.syrara.ws.dto.auth.LoginStatusTO;

public class LoginFragment extends AbstractAuthenticateFragment {

    private TextView loginField;
    private TextView passwordField;
    private View loginButton;
    private TextView createAccountLink;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        loginField = (TextView) view.findViewById(R.id.login);
        passwordField = (TextView) view.findViewById(R.id.password);
        loginButton = (Button) view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        createAccountLink = (TextView) view.findViewById(R.id.create_account);
        createAccountLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AuthenticateActivity) getActivity()).showCreateAccount();
            }
        });

        // With an existing account the name is fixed and the create-account link hidden, so this
        // screen only signs in to that account.
        Account account = AccountHelper.getAccount();
        if (account != null) {
            loginField.setText(account.name);
            loginField.setEnabled(false);
            ViewUtil.setVisible(createAccountLink, false);
        }

        return view;
    }

    /**
     * Only emptiness is checked, after trimming, so a password of three spaces counts as blank;
     * both fields are checked so both errors can show at once.
     */
    final void attemptLogin() {
        String username = loginField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        boolean isValid = true;

        if (TextUtils.isEmpty(username)) {
            loginField.setError(getString(R.string.cannot_be_blank));
            isValid = false;
        } else {
            loginField.setError(null);
        }
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.cannot_be_blank));
            isValid = false;
        } else {
            passwordField.setError(null);
        }

        if (isValid) {
            performLogin(username, password);
        }
    }

    private void performLogin(final String username, final String password) {

        new AsyncTask<Void, Void, Intent>() {

            ProgressDialog progressDialog;
            // Written in doInBackground and read in handleLoginResult; null if the service
            // returned nothing.
            public LoginStatusTO loginStatus;

            @Override
            protected void onPreExecute() {
                RotateUtil.lockOrientation(getActivity());
                progressDialog = ProgressDialog.show(getActivity(), getText(R.string.please_wait), getText(R.string.logging_in), true);
            }

            @Override
            protected Intent doInBackground(Void... params) {
                // The device's push registration ID is sent along with the credentials.
                String deviceRegistrationID = new GcmManager().getRegId(getActivity());
                loginStatus = authServices.login(getActivity(), username, password, deviceRegistrationID);
                Intent res = new Intent();

                // Status 1 is the only success; the stored account name is the username from the
                // server response, not the typed text.
                if (loginStatus != null && loginStatus.getStatus() == 1) {
                    String accountName = loginStatus.getUsername();
                    String authToken = loginStatus.getAuthToken();
                    onLoginSuccessful(res, accountName, password, authToken);
                } else {
                    Log.d("LoginFragment", "login failed");
                }
                // An Intent is returned in every case; only a successful login has filled its
                // extras.
                return res;
            }

            @Override
            protected void onPostExecute(Intent intent) {
                handleLoginResult(intent);
            }

            protected void handleLoginResult(Intent intent) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // An IllegalArgumentException from dismiss is ignored, and the orientation
                    // unlock after it is then skipped.
                    try {
                        progressDialog.dismiss();
                        RotateUtil.unlockOrientation(getActivity());
                    } catch (IllegalArgumentException ex) {
                    }
                }
                // "authtoken" is set up in onLoginSuccessful(...) method (called from doInBackground).
                // See AbstractAuthenticateFragment
                if (intent.hasExtra(AccountManager.KEY_AUTHTOKEN)) {
                    // Success closes the authenticate activity; the account and the authenticator
                    // result were already set during doInBackground.
                    getActivity().finish();
                } else {
                    // Status 13 asks for an app update; any other failure, including a null
                    // status, gets the generic login_failed dialog.
                    if (loginStatus != null && loginStatus.getStatus() == 13) {
                        showUpdateRequiredDialog();
                    } else {
                        showErrorDialog(R.string.login_failed);
                    }
                }
            }
        }.execute();
    }
}
