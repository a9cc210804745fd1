/*
 * Tests the main screen and the screens and system UI around it. It covers drawer navigation and
 * how the drawer reacts when the importer package is removed. It also covers the upgrade screen's
 * store and uninstall buttons and settings that renumber dives, change units and ask for a sync.
 * The rest covers the account-disabled alert, the screens that notifications open and the Play
 * Services check. Tests share the static GooglePlayServicesUtil.availability, which the @After
 * method resets. The drawer and select helpers click drawer entries and return what lands in the
 * content container.
 */
package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static com.syrara.android.logbook.TestData.idle;
import static com.syrara.android.logbook.TestData.dive;
import static com.syrara.android.logbook.TestData.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.ListPreference;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.android.logbook.ui.SettingsActivity;
import com.syrara.android.logbook.ui.account.ReLoginActivity;
import com.syrara.android.logbook.ui.account.UpgradeActivity;
import com.syrara.android.logbook.ui.dive.DiveEditActivity;
import com.syrara.android.logbook.ui.dive.DiveListFragment;
import com.syrara.android.logbook.ui.dive.DiveShowActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteListFragment;
import com.syrara.android.logbook.ui.divesite.DiveSiteMapFragment;
import com.syrara.android.logbook.ui.importer.DiveImportListFragment;
import com.syrara.android.logbook.ui.util.NotificationUtil;
import com.syrara.android.logbook.util.PlayServicesUtil;
import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.android.util.IntegerPreference;
import com.syrara.logbook.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenu;

/** The main screen with its drawer, the upgrade screen, the settings, alerts and notifications. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void restorePlayServices() {
        // The Play Services test changes this static field, so without the reset every later test
        // would see services as missing or invalid.
        GooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
    }

    private static ListView drawer(MainActivity main) {
        return (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    private static Object select(MainActivity main, int position) {
        ListView drawer = drawer(main);
        // The click queues a fragment transaction; idle commits it before the container is read.
        // For the settings entry the container keeps its old fragment, because that entry starts
        // an activity instead.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        account("diver", "token");
        TestData.installImporter();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        assertEquals(5, drawer(main).getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DiveListFragment);

        RoboMenu menu = new RoboMenu(main);
        // The options menu is inflated into a RoboMenu so that findItem can return the add-dive
        // item to click.
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.action_dive_add));
        assertEquals(DiveEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertTrue(select(main, 1) instanceof DiveSiteListFragment);
        assertTrue(select(main, 2) instanceof DiveSiteMapFragment);
        assertTrue(select(main, 3) instanceof DiveImportListFragment);
        select(main, 4);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(LogBookApp.getInstance().getPackageManager()).deletePackage("com.syrara.logbook.importer.xdimporter");
        controller.newIntent(new Intent("com.syrara.logbook.IMPORT"));
        assertEquals(4, drawer(main).getAdapter().getCount());
    }

    @Test
    public void upgradeOpensTheStoreOrOffersToUninstall() {
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        upgrade.findViewById(R.id.action).performClick();
        Intent store = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link's id query parameter names the package of the new app; installing a
        // package with that name makes the next UpgradeActivity offer to uninstall this app
        // instead.
        String newApp = store.getData().getQueryParameter("id");
        assertNotNull(newApp);

        PackageInfo installed = new PackageInfo();
        installed.packageName = newApp;
        shadowOf(LogBookApp.getInstance().getPackageManager()).installPackage(installed);
        upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        assertEquals("Uninstall this app", ((Button) upgrade.findViewById(R.id.action)).getText().toString());
        upgrade.findViewById(R.id.action).performClick();
        Intent uninstall = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The uninstall intent targets this app's own package.
        assertEquals("package:com.syrara.logbook", uninstall.getDataString());
    }

    @Test
    public void settingsChangeUnitsAndNumbersAndAskForASync() {
        Account account = account("diver", "token");
        Dive dive = dive(site("Reef", null), 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        IntegerPreference firstDive = (IntegerPreference) settings.findPreference(settings.getString(R.string.preference_first_dive_number));
        // "abc" is not an integer, so the stored first dive number stays at 1; "40" then renumbers
        // the only dive to 40.
        firstDive.setText("abc");
        assertEquals(1, LogBookApp.getPreferences().getFirstDiveNumber());
        firstDive.setText("40");
        assertEquals(40, DiveManager.getInstance().getOrderedDives(null).get(0).getOrderNumber());

        ((ListPreference) settings.findPreference(settings.getString(R.string.preference_depth_units))).setValue("60002");
        // Changing depth units stores the value as an integer, marks the user preferences as
        // needing a sync and asks for a sync of the account.
        assertEquals(60002, LogBookApp.getPreferences().getDepthUnits());
        assertTrue(LogBookApp.getPreferences().isUserPreferencesNeedSync());
        assertTrue(ShadowContentResolver.getStatus(account, AccountConstants.contentAuthority).syncRequests > 0);

        DiveShowActivity show = Robolectric.buildActivity(DiveShowActivity.class,
                DiveShowActivity.createIntent(settings, dive.getId())).setup().get();
        // The dive show screen formats depths in the newly chosen unit.
        assertEquals("60.7ft", ((TextView) show.findViewById(R.id.dive_show_max_depth)).getText().toString());
    }

    @Test
    public void accountDisabledAlertShowsOnResume() {
        account("diver", "token");
        // With a disable reason stored, MainActivity shows the alert when it resumes, and setup
        // takes the activity through onResume.
        LogBookApp.getPreferences().setAccountDisableReason(11);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your account has been disabled.", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void notificationsOpenTheirScreens() {
        Context context = LogBookApp.getInstance();
        // The session-expired and account-disabled notifications share id 2, so the second
        // replaces the first; the upgrade notification uses id 3.
        NotificationUtil.showSessionExpiredNotification(context);
        assertEquals(ReLoginActivity.class.getName(), target(2));
        NotificationUtil.showAccountDisabledNotification(context, 11);
        assertEquals(MainActivity.class.getName(), target(2));
        NotificationUtil.showUpgradeNotification(context);
        assertEquals(UpgradeActivity.class.getName(), target(3));
    }

    private static String target(int id) {
        NotificationManager manager = (NotificationManager) LogBookApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(null, id);
        // Reads the notification posted with a null tag and the given id, and unwraps its
        // PendingIntent to get the target activity's class name.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void missingPlayServicesShowDialogOrToast() {
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        GooglePlayServicesUtil.availability = ConnectionResult.SERVICE_MISSING;
        // For SERVICE_MISSING the check fails and shows a dialog; for SERVICE_INVALID it fails and
        // shows a toast instead.
        assertFalse(PlayServicesUtil.checkPlayServices(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        GooglePlayServicesUtil.availability = ConnectionResult.SERVICE_INVALID;
        assertFalse(PlayServicesUtil.checkPlayServices(activity));
        assertEquals("This device is not supported", ShadowToast.getTextOfLatestToast());
    }
}
