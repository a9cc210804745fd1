/*
 * Runs sign-up, login and whole sync passes against the in-memory LogBookServer held in the
 * inherited `server`, then checks both the app's database and the server's own lists. Most tests
 * seed a server user, log in through TestData.login, which also adds the Android account with the
 * returned token, build local sites and dives with the TestData helpers, and call TestData.sync.
 * TestData.sync calls SyncAdapter.onPerformSync directly on the test thread. Some tests call
 * LogBookApp.initialize between two syncs and then expect the data to come back from the server.
 * Error cases are checked through the notification posted with id 2, the stored preferences and
 * the account's token.
 */
package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static com.syrara.android.logbook.TestData.dive;
import static com.syrara.android.logbook.TestData.login;
import static com.syrara.android.logbook.TestData.site;
import static com.syrara.android.logbook.TestData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.dao.DiveSample;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ui.account.ReLoginActivity;
import com.syrara.android.logbook.ws.auth.ServerAuthServices;
import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.server.LogBookServer;
import com.syrara.ws.dto.auth.LoginStatusTO;
import com.syrara.ws.dto.auth.SignUpResponse;
import com.syrara.ws.dto.dive.DiveTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sign-up, login and the sync against the web service replacement. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends ServerTestBase {

    @Test
    public void signUpCreatesUserOrReturnsValidationCodes() {
        ServerAuthServices auth = new ServerAuthServices();
        // Status 1 is success: the server registers the user under the lower-cased login and
        // returns a token at once, so no separate login is needed.
        SignUpResponse created = auth.signUp(LogBookApp.getInstance(), "diver", "diver@example.org", "secret1", null);
        assertEquals(1, created.getStatus());
        assertNotNull(created.getAuthToken());

        // The server checks the login, then the e-mail, then the password, and adds at most one
        // code for each. Here "diver" is already taken (103), "bad-mail" has no @ (112) and "123"
        // is shorter than six characters (109), so the three codes come in that order with status
        // 14.
        SignUpResponse refused = auth.signUp(LogBookApp.getInstance(), "diver", "bad-mail", "123", null);
        assertEquals(14, refused.getStatus());
        assertEquals(103, refused.getValidationMessages().get(0).getCode());
        assertEquals(112, refused.getValidationMessages().get(1).getCode());
        assertEquals(109, refused.getValidationMessages().get(2).getCode());

        // With minAppVersion at 2, the version the app sends is below it, so the server answers 13
        // before any validation and even a valid new user is refused.
        server.minAppVersion = 2;
        assertEquals(13, auth.signUp(LogBookApp.getInstance(), "other", "o@example.org", "secret1", null).getStatus());
    }

    @Test
    public void loginGivesTokenOnlyForTheRightPassword() {
        // The server keys users by the lower-cased name but keeps the name as given, so a login as
        // "diver" succeeds and reports "Diver".
        server.addUser("Diver", "secret1", "d@example.org");
        ServerAuthServices auth = new ServerAuthServices();
        LoginStatusTO ok = auth.login(LogBookApp.getInstance(), "diver", "secret1", null);
        assertEquals(1, ok.getStatus());
        assertEquals("Diver", ok.getUsername());
        assertNotNull(ok.getAuthToken());
        // A wrong password gives status 2 and no token, the same answer as an unknown user.
        assertEquals(2, auth.login(LogBookApp.getInstance(), "diver", "wrong", null).getStatus());
    }

    @Test
    public void fullSyncBringsDictionariesAndSendsAndRestoresData() {
        // A first dive number of 5 on the server must reach the app's preferences during the
        // metadata step, and the first dive must then be numbered 5.
        server.addUser("diver", "secret1", "d@example.org").settings.setFirstDiveNo(5);
        login("diver");
        DiveSite site = site("Blue Hole", null);
        // The child site lets the restore step below check that the parent link survives the round
        // trip.
        site("North wall", site);
        Dive dive = dive(site, 1);

        sync();

        // The server sends its dictionary items only when the request's since is 0, as on this
        // first sync. Dictionary 1 holds three countries there.
        assertEquals(3, DictManager.create().getDictById(1).getItems().size());
        assertEquals(5, LogBookApp.getPreferences().getFirstDiveNumber());
        // Clearing the session cache makes the load read the row from the database, so the server
        // id and the dirty flag come from what the sync stored, not from the in-memory object.
        LogBookApp.getDaoSession().clear();
        Dive sent = LogBookApp.getDaoSession().getDiveDao().load(dive.getId());
        assertNotNull(sent.getServerId());
        assertFalse(sent.isDirty());
        assertEquals(5, sent.getOrderNumber());
        DiveTO onServer = server.users.get("diver").dives.get(0);
        // The server stores the sites of a data request before it handles that request's dives, so
        // the dive points at the server id of its site. Here that is the first site stored.
        assertEquals(onServer.getDiveSiteId(), server.users.get("diver").sites.get(0).getId());
        assertNotNull(sent.getDiveSite().getServerId());
        assertFalse(sent.getDiveSite().isDirty());

        // a fresh install of the same user gets the data back
        LogBookApp.getInstance().initialize();
        // This sync starts from the state that initialize leaves. It must rebuild the dive, Blue
        // Hole and North wall from the server.
        sync();
        Dive restored = DiveManager.getInstance().getOrderedDives(null).get(0);
        assertEquals("Blue Hole", restored.getDiveSite().getName());
        // This is true only if North wall came back linked to the restored Blue Hole.
        assertTrue(DiveSiteManager.getInstance().hasChildSites(restored.getDiveSite().getId()));
        // 18.5 is the depth that TestData.dive sets, so an exact match (delta 0) shows the value
        // came back unchanged.
        assertEquals(18.5, restored.getMaxDepth(), 0);
    }

    @Test
    public void deletionsAndSettingsReachTheOtherSide() {
        // Holding the server user lets the test read and edit its dives directly.
        LogBookServer.User user = server.addUser("diver", "secret1", "d@example.org");
        login("diver");
        DiveSite site = site("Reef", null);
        Dive kept = dive(site, 1);
        // The test expects this second dive at index 1 of the server's list when it checks the
        // deletion below.
        Dive deleted = dive(site, 2);
        sync();

        // The deletion and the depth unit 60002 (feet, as UnitsTest shows) must both go up on the
        // next sync. The needs-sync flag is set here, and the test expects that sync to clear it.
        DiveManager.getInstance().deleteDive(deleted.getId());
        LogBookApp.getPreferences().setDepthUnits(60002);
        LogBookApp.getPreferences().setUserPreferencesNeedSync(true);
        sync();
        // The server keeps a deleted dive in its list, marked deleted and stamped again, while the
        // app removes its local row.
        assertTrue(Boolean.TRUE.equals(user.dives.get(1).getDeleted()));
        assertNull(LogBookApp.getDaoSession().getDiveDao().load(deleted.getId()));
        assertEquals(Integer.valueOf(60002), user.settings.getDepthUnits());
        assertFalse(LogBookApp.getPreferences().isUserPreferencesNeedSync());

        // stamp raises the server clock, so the dive's modify time is above the since that the app
        // got last. The next data reply therefore includes it marked deleted.
        user.dives.get(0).setDeleted(true);
        server.stamp(user.dives.get(0));
        sync();
        LogBookApp.getDaoSession().clear();
        // The app must drop the local row of a dive that the server reports deleted.
        assertNull(LogBookApp.getDaoSession().getDiveDao().load(kept.getId()));
    }

    @Test
    public void uploadsImportedProfilesAndDownloadsThemOnAFreshInstall() {
        server.addUser("diver", "secret1", "d@example.org");
        login("diver");
        Dive dive = dive(site("Wreck", null), 1);
        List<DiveSample> samples = new ArrayList<DiveSample>();
        samples.add(new DiveSample(null, 0, 0, 0.0, 20.0, null));
        samples.add(new DiveSample(null, 0, 60000, 12.0, 18.0, null));
        // Saved with samples status 2 and two samples. After the sync the test expects status 3
        // and both samples on the server.
        dive.setSamplesStatusId(2);
        DiveManager.getInstance().saveDive(dive, new ArrayList<DiveGas>(), new ArrayList<DiveDecoStop>(), samples);

        sync();
        LogBookApp.getDaoSession().clear();
        assertEquals(3, LogBookApp.getDaoSession().getDiveDao().load(dive.getId()).getSamplesStatusId());
        // profiles is keyed by server dive id and is filled by the POST to the dive's profile
        // path. With a single dive, the first entry is this dive's.
        assertEquals(2, server.profiles.values().iterator().next().size());

        LogBookApp.getInstance().initialize();
        // On the restore the server marks the dive profileAvailable, because its id is in
        // profiles. The app must then fetch both samples and keep status 3.
        sync();
        Dive restored = DiveManager.getInstance().getOrderedDives(null).get(0);
        assertEquals(3, restored.getSamplesStatusId());
        assertEquals(2, restored.getSamples().size());
    }

    @Test
    public void disabledAccountIsStoredAndNotifiedOnce() {
        // With disabledCode set, every metadata reply carries errorCode 12 and no settings or
        // dictionaries.
        server.addUser("diver", "secret1", "d@example.org").disabledCode = 12;
        login("diver");
        sync();
        assertEquals(12, LogBookApp.getPreferences().getAccountDisableReason());
        assertEquals("Your account is disabled until you confirm your e-mail address.",
                shadowOf(notifications().getNotification(null, 2)).getContentText());

        ((NotificationManager) LogBookApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The first notification was cancelled and the reason is already stored, so the test
        // expects this sync to post nothing new for the same code.
        sync();
        assertNull(notifications().getNotification(null, 2));
    }

    @Test
    public void unsupportedVersionIsNotified() {
        server.addUser("diver", "secret1", "d@example.org");
        login("diver");
        // Raised after the login so that the login still succeeds. Metadata then answers errorCode
        // 0, which the app must show as the unsupported-version notification.
        server.minAppVersion = 2;
        sync();
        assertEquals("This version of the app is no longer supported",
                shadowOf(notifications().getNotification(null, 2)).getContentTitle());
    }

    @Test
    public void unknownTokenIsInvalidatedAndSessionExpiredShown() {
        // This token is not in the server's token map, so every sync request gets HTTP 401. No
        // server user is needed.
        account("diver", "unknown-token");
        sync();
        // The app must drop the stored token. Tapping the notification must open ReLoginActivity.
        assertNull(AccountHelper.getAuthToken());
        Notification notification = notifications().getNotification(null, 2);
        assertEquals("Session expired, please log in again", shadowOf(notification).getContentTitle());
        assertEquals(ReLoginActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void missingServerDoublesThePeriodicRetryUpTo3840Seconds() {
        Account account = account("diver", "token");
        System.setProperty("logbook.ws.endpoint", "http://127.0.0.1:1/rest");
        List<Long> periods = new ArrayList<Long>();
        for (int i = 0; i < 8; i++) {
            sync();
            // The period is read after each failed run. It starts at 60 seconds and doubles each
            // time, 60·2^6 = 3840 on the seventh run, and the eighth run stays at 3840.
            periods.add(ContentResolver.getPeriodicSyncs(account, AccountConstants.contentAuthority).get(0).period);
        }
        assertEquals(Arrays.asList(60L, 120L, 240L, 480L, 960L, 1920L, 3840L, 3840L), periods);
    }

    /**
     * The Robolectric shadow of the app's NotificationManager records posted notifications.
     * getNotification(null, 2) looks one up by a null tag and id 2.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) LogBookApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
