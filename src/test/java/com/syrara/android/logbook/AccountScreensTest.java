/*
 * Robolectric tests of the account screens. Each test asks AccountAuthenticator for an add-account
 * or auth-token result, opens AuthenticateActivity with the intent it returns, fills fields by id
 * and clicks buttons. Work that finishes off the main thread is waited for with awaitResult, which
 * waits through TestData.await until the activity finishes or a non-progress dialog shows. Steps
 * that only post UI work need the main looper idled before their effect is visible. The server
 * field from ServerTestBase supplies users and the minimum app version, and AccountManager calls
 * go through ShadowAccountManagerAuthenticating.
 */
package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.android.logbook.ui.account.AuthenticateActivity;
import com.syrara.android.logbook.ui.account.ReLoginActivity;
import com.syrara.android.logbook.ui.dive.DiveListFragment;
import com.syrara.android.logbook.ws.sync.account.AccountAuthenticator;
import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding the account, logging in, creating an account and logging in again, on the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAccountManagerAuthenticating.class)
public class AccountScreensTest extends ServerTestBase {

    /**
     * Builds the add-account request the way the system does: addAccount returns a Bundle whose
     * AccountManager.KEY_INTENT entry is the intent to launch.
     */
    private static Intent addAccountIntent() {
        Bundle result = new AccountAuthenticator(LogBookApp.getInstance()).addAccount(null, AccountConstants.accountType, null, null, null);
        return result.getParcelable(AccountManager.KEY_INTENT);
    }

    /**
     * setup() drives the activity through create, start and resume; idling the main looper
     * afterwards runs work posted during that chain, so views and forms are ready for lookup.
     */
    private static AuthenticateActivity openAuthenticate(Intent intent) {
        AuthenticateActivity activity = Robolectric.buildActivity(AuthenticateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as an EditText, or the
     * cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for the screen's background request, then for its dialog or its end. */
    static void awaitResult(final Activity activity) throws InterruptedException {
        // The ProgressDialog is excluded so the wait does not end while the request's spinner is
        // still up. A finishing activity also counts as a result, for screens that close on
        // success.
        TestData.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return activity.isFinishing() || (dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog));
        });
    }

    /**
     * Reads the latest dialog's message, so it belongs after an awaitResult that ended on a dialog
     * rather than on finishing.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * With no account, addAccount points to AuthenticateActivity. Once an account exists, it
     * returns ERROR_CODE_UNSUPPORTED_OPERATION and posts a toast, which only appears after the
     * main looper is idled.
     */
    @Test
    public void addAccountOpensLoginOrRefusesASecondAccount() {
        assertEquals(AuthenticateActivity.class.getName(), addAccountIntent().getComponent().getClassName());

        account("diver", "token");
        Bundle refused = new AccountAuthenticator(LogBookApp.getInstance()).addAccount(null, AccountConstants.accountType, null, null, null);
        assertEquals(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, refused.getInt(AccountManager.KEY_ERROR_CODE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Only one account is allowed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The server stores the user as Diver while the typed login is diver, so the account named
     * Diver shows the name comes from the server's answer, not the field. The first sync is
     * checked through dictionary 1 holding 3 items, and through a new MainActivity showing
     * DiveListFragment.
     */
    @Test
    public void loginAddsAccountSyncsAndShowsDives() throws Exception {
        server.addUser("Diver", "secret1", "d@example.org");
        AuthenticateActivity activity = openAuthenticate(addAccountIntent());
        type(activity, R.id.login, "diver");
        type(activity, R.id.password, "secret1");
        activity.findViewById(R.id.login_button).performClick();
        awaitResult(activity);

        assertTrue(activity.isFinishing());
        assertEquals("Diver", AccountHelper.getAccount().name);
        assertNotNull(AccountHelper.getAuthToken());
        assertEquals(3, DictManager.create().getDictById(1).getItems().size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DiveListFragment);
    }

    /**
     * Three refusals in turn on one screen. A blank login is caught on the field before any
     * request is made. A wrong password yields the Login failed dialog. Raising minAppVersion to 2
     * then makes the correct password fail with the update message and leaves no one logged in.
     */
    @Test
    public void loginRefusals() throws Exception {
        server.addUser("diver", "secret1", "d@example.org");
        AuthenticateActivity activity = openAuthenticate(addAccountIntent());
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("Cannot be blank", ((TextView) activity.findViewById(R.id.login)).getError().toString());

        type(activity, R.id.login, "diver");
        type(activity, R.id.password, "wrong1");
        activity.findViewById(R.id.login_button).performClick();
        awaitResult(activity);
        assertEquals("Login failed", dialogMessage());
        // Dismissing is needed because awaitResult accepts any showing dialog; left open, this one
        // would end the next wait at once with the old message.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The password is right this time, so the update message can only come from the version
        // check.
        server.minAppVersion = 2;
        type(activity, R.id.password, "secret1");
        activity.findViewById(R.id.login_button).performClick();
        awaitResult(activity);
        assertEquals("You need to update your application", dialogMessage());
        assertFalse(AccountHelper.isLoggedIn());
    }

    /**
     * Local checks come first: a mismatched confirmation and unticked terms set errors on their
     * fields without a dialog. Next, the server's answers for a taken login and e-mail land on the
     * fields. Last, a fresh login with a mixed-case e-mail signs up; the account is added and the
     * server stores the user under newdiver.
     */
    @Test
    public void createAccountChecksThenSignsUp() throws Exception {
        server.addUser("taken", "secret1", "taken@example.org");
        AuthenticateActivity activity = openAuthenticate(addAccountIntent());
        // Switches the same activity to the create-account form; the idle lets the switch finish
        // before the new fields are looked up.
        activity.findViewById(R.id.create_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        type(activity, R.id.login, "taken");
        type(activity, R.id.email, "taken@example.org");
        type(activity, R.id.password, "secret1");
        type(activity, R.id.password_confirm, "secret2");
        activity.findViewById(R.id.create_account_button).performClick();
        assertEquals("Passwords do not match", ((TextView) activity.findViewById(R.id.password_confirm)).getError().toString());
        assertEquals("You have to agree to the terms of service", ((TextView) activity.findViewById(R.id.terms_of_service)).getError().toString());

        type(activity, R.id.password_confirm, "secret1");
        ((CheckBox) activity.findViewById(R.id.accept_terms_of_service)).setChecked(true);
        activity.findViewById(R.id.create_account_button).performClick();
        // the service's validation answers show on the fields, without a dialog
        TestData.await(() -> ((TextView) activity.findViewById(R.id.login)).getError() != null);
        assertEquals("Login is already in use", ((TextView) activity.findViewById(R.id.login)).getError().toString());
        assertEquals("E-mail is already in use", ((TextView) activity.findViewById(R.id.email)).getError().toString());

        type(activity, R.id.login, "newdiver");
        type(activity, R.id.email, "New.Diver@Example.Travel");
        activity.findViewById(R.id.create_account_button).performClick();
        awaitResult(activity);
        assertEquals("Your account has been created. Welcome aboard!", dialogMessage());
        assertEquals("newdiver", AccountHelper.getAccount().name);
        assertNotNull(server.users.get("newdiver"));

        // The activity finishes only when OK is pressed on the welcome dialog, not when the
        // sign-up itself completes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * The already-have-account link on the create-account form restores the login form, which the
     * reappearing login_button confirms.
     */
    @Test
    public void alreadyHaveAccountReturnsToLogin() {
        AuthenticateActivity activity = openAuthenticate(addAccountIntent());
        activity.findViewById(R.id.create_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.already_have_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.login_button));
    }

    /**
     * An account without a token makes getAuthToken return a login intent, and the screen opens
     * with the known name filled in and disabled. ReLoginActivity, opened with no intent of its
     * own, then has to start AuthenticateActivity as its next activity.
     */
    @Test
    public void logInAgainWhenTheTokenIsGone() {
        account("diver", null);
        Bundle result = new AccountAuthenticator(LogBookApp.getInstance()).getAuthToken(null, AccountHelper.getAccount(), "default", null);
        AuthenticateActivity activity = openAuthenticate((Intent) result.getParcelable(AccountManager.KEY_INTENT));
        TextView login = (TextView) activity.findViewById(R.id.login);
        assertEquals("diver", login.getText().toString());
        assertFalse(login.isEnabled());

        ReLoginActivity relogin = Robolectric.buildActivity(ReLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AuthenticateActivity.class.getName(),
                shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());
    }
}
