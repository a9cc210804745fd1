/*
 * Sign-up screen: validates the form locally, sends the sign-up request on a background task, and
 * then shows a welcome dialog, per-field server errors, an update prompt or a generic error.
 * attemptCreateAccount runs validateInput and calls submitSignUp only if it passes; doInBackground
 * hands a successful response to the inherited onLoginSuccessful, which stores the account, and
 * handleSignUpResult decides on the main thread what to show. The response is kept in a field of
 * the task so the main-thread step can read the status the background step received. Links switch
 * to the login screen or show the terms of service in a dialog.
 */
package com.syrara.android.logbook.ui.account;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrara.android.logbook.gcm.GcmManager;
import com.syrara.android.logbook.ui.util.RotateUtil;
import com.syrara.logbook.R;
import com.syrara.ws.dto.auth.SignUpResponse;
import com.syrara.ws.dto.common.ValidationMessageTO;

import java.util.List;
import java.util.Locale;

public class CreateAccountFragment extends AbstractAuthenticateFragment {

    private TextView loginField;
    private TextView emailField;
    private TextView passwordField;
    private TextView passwordConfirmField;
    private Button createAccountButton;
    private TextView alreadyHaveAccountLink;
    private TextView termsOfServiceLink;
    private CheckBox acceptTermsCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);

        loginField = (TextView) view.findViewById(R.id.login);
        emailField = (TextView) view.findViewById(R.id.email);
        passwordField = (TextView) view.findViewById(R.id.password);
        passwordConfirmField = (TextView) view.findViewById(R.id.password_confirm);
        createAccountButton = (Button) view.findViewById(R.id.create_account_button);
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptCreateAccount();
            }
        });
        alreadyHaveAccountLink = (TextView) view.findViewById(R.id.already_have_account);
        // Assumes the host is AuthenticateActivity, which replaces this fragment with a new
        // LoginFragment.
        alreadyHaveAccountLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AuthenticateActivity) getActivity()).showLogin();
            }
        });
        acceptTermsCheckBox = (CheckBox) view.findViewById(R.id.accept_terms_of_service);
        termsOfServiceLink = (TextView) view.findViewById(R.id.terms_of_service);
        termsOfServiceLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTermsOfService();
            }
        });

        return view;
    }

    final void showTermsOfService()  {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        WebView wv = new WebView(getActivity());
        String termsUrl = getTermsUrl();
        wv.loadUrl(termsUrl);
        // Returning true after loadUrl keeps links inside the terms page in the same WebView
        // instead of handing them to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(wv);
        // This button only dismisses; agreeing to the terms is done through the check box, not
        // this dialog.
        builder.setNegativeButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    private String getTermsUrl() {
        String url = "http://m.terms-host.example/en/user/TermsOfService.html?s=android";
        // Only a default locale language of "pl" picks the Polish terms page; every other language
        // gets the English one.
        if ("pl".equals(Locale.getDefault().getLanguage())) {
            url = "http://m.terms-host.example/pl/user/TermsOfService.html?s=android";
        }
        return url;
    }

    final void attemptCreateAccount() {
        if (validateInput()) {
            // Values are trimmed the same way validateInput trimmed them, so what is sent is what
            // was checked.
            String username = loginField.getText().toString().trim();
            String email = emailField.getText().toString().trim();
            String password = passwordField.getText().toString().trim();
            submitSignUp(username, email, password);
        }
    }

    private void submitSignUp(final String username, final String email, final String password) {
        new AsyncTask<Void, Void, Intent>() {

            // Set in onPreExecute and read in handleSignUpResult, both on the main thread.
            ProgressDialog progressDialog;
            // Written in doInBackground and read later in handleSignUpResult; null if the service
            // returned nothing.
            SignUpResponse response;

            @Override
            protected void onPreExecute() {
                RotateUtil.lockOrientation(getActivity());
                progressDialog = ProgressDialog.show(getActivity(), getText(R.string.please_wait), getText(R.string.logging_in), true);
            }

            @Override
            protected Intent doInBackground(Void... params) {
                // The device's push registration ID is sent along with the credentials.
                String deviceRegistrationID = new GcmManager().getRegId(getActivity());
                response = authServices.signUp(getActivity(), username, email, password, deviceRegistrationID);
                Intent res = new Intent();

                // Status 1 is the only success; the password stored is the trimmed one typed,
                // while the account name is the username returned by the server.
                if (response != null && response.getStatus() == 1) {
                    String authToken = response.getAuthToken();
                    String accountName = response.getUsername();
                    onLoginSuccessful(res, accountName, password, authToken);
                } else {
                    Log.d("CreateAccountFragment", "sign up failed");
                }
                // An Intent is returned in every case, and it carries KEY_AUTHTOKEN only when
                // onLoginSuccessful ran.
                return res;
            }

            @Override
            protected void onPostExecute(Intent intent) {
                handleSignUpResult(intent);
            }

            protected void handleSignUpResult(Intent intent) {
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
                    showWelcomeDialog();
                } else {
                    // Status 14 with a message list shows per-field errors, status 13 prompts for
                    // an update, and anything else, including a null response, shows the generic
                    // dialog; for example status 14 with a null list falls through to
                    // login_failed.
                    if (response != null && response.getStatus() == 14 && response.getValidationMessages() != null) {
                        showValidationErrors(response.getValidationMessages());
                    } else if (response != null && response.getStatus() == 13) {
                        showUpdateRequiredDialog();
                    } else {
                        showErrorDialog(R.string.login_failed);
                    }
                }
            }
        }.execute();
    }

    final void showWelcomeDialog() {
        // Orientation stays locked until OK, which then finishes the activity and ends the
        // authenticate flow after the account was created.
        RotateUtil.lockOrientation(getActivity());
        new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_title_welcome).setMessage(R.string.alert_welcome)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        RotateUtil.unlockOrientation(getActivity());
                        getActivity().finish();
                    }
                }).setIcon(android.R.drawable.ic_dialog_info).show();
    }

    /**
     * Each message code sets the text for one field: 100, 103, 105 and 111 for login, 101, 104 and
     * 112 for email, 102 and 109 for password; other codes are ignored, and a later code for the
     * same field overwrites an earlier one.
     */
    private void showValidationErrors(List<ValidationMessageTO> validationMessages) {
        String loginError = null;
        String emailError = null;
        String passwordError = null;
        for (ValidationMessageTO message : validationMessages) {
            switch (message.getCode()) {
                case 100:
                    loginError = getString(R.string.cannot_be_blank);
                    break;
                case 103:
                    loginError = getString(R.string.login_is_in_use);
                    break;
                case 105:
                    loginError = getString(R.string.login_is_too_short);
                    break;
                case 111:
                    loginError = getString(R.string.login_contains_invalid_characters);
                    break;
                case 101:
                    emailError = getString(R.string.cannot_be_blank);
                    break;
                case 104:
                    emailError = getString(R.string.email_is_in_use);
                    break;
                case 112:
                    emailError = getString(R.string.email_is_invalid);
                    break;
                case 102:
                    passwordError = getString(R.string.cannot_be_blank);
                    break;
                case 109:
                    passwordError = getString(R.string.password_is_too_short);
                    break;
                default:
                    break;
            }
            // All three fields are set after every message, so a field with no matching code gets
            // its earlier error cleared; for example codes 100 then 109 leave login showing the
            // blank error and password the too-short error.
            loginField.setError(loginError);
            emailField.setError(emailError);
            passwordField.setError(passwordError);
        }
    }

    /**
     * Every field is checked instead of stopping at the first failure, so all errors appear at
     * once, and each field that passes has its previous error cleared.
     */
    private boolean validateInput() {
        boolean isValid = true;

        String username = loginField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        String passwordConfirm = passwordConfirmField.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            loginField.setError(getString(R.string.cannot_be_blank));
            isValid = false;
        } else if (username.length() < 3) {
            loginField.setError(getString(R.string.login_is_too_short));
            isValid = false;
        } else if (!username.matches("[a-zA-Z\\._\\-0-9]{2,64}")) {
            loginField.setError(getString(R.string.login_contains_invalid_characters));
            isValid = false;
        } else {
            loginField.setError(null);
        }

        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.cannot_be_blank));
            isValid = false;
        } else if (!email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")) {
            emailField.setError(getString(R.string.email_is_invalid));
            isValid = false;
        } else {
            emailField.setError(null);
        }

        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.cannot_be_blank));
            isValid = false;
        } else if (password.length() < 6) {
            passwordField.setError(getString(R.string.password_is_too_short));
            isValid = false;
        } else {
            passwordField.setError(null);
        }

        if (TextUtils.isEmpty(passwordConfirm)) {
            passwordConfirmField.setError(getString(R.string.cannot_be_blank));
            isValid = false;
        } else if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordConfirm) && !passwordConfirm.equals(password)) {
            passwordConfirmField.setError(getString(R.string.password_confirmation_do_not_match));
            isValid = false;
        } else {
            passwordConfirmField.setError(null);
        }

        if (!acceptTermsCheckBox.isChecked()) {
            // The error is set on the terms link text view, not on the check box.
            termsOfServiceLink.setError(getString(R.string.you_have_to_agree_to_tos));
            isValid = false;
        } else {
            termsOfServiceLink.setError(null);
        }

        return isValid;
    }

    public static CreateAccountFragment newInstance() {
        return new CreateAccountFragment();
    }
}
