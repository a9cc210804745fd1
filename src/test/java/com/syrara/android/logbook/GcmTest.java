/*
 * Tests that GcmManager registers with GCM and posts the registration id to the server, and that
 * GCM broadcasts end up in GcmIntentService and get handled. Each test first calls login, which
 * creates the server-side user and a matching local account. The push helper sends the broadcast,
 * drains the main looper, checks which service was started and then runs that service on the test
 * thread. The server user's gcmRegId field is how the tests see what the app sent.
 */
package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Intent;
import android.os.Looper;

import com.syrara.android.logbook.gcm.GcmIntentService;
import com.syrara.android.logbook.gcm.GcmManager;
import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.logbook.server.LogBookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** GCM registration and pushes, against the GCM stand-in and the web service replacement. */
@RunWith(RobolectricTestRunner.class)
public class GcmTest extends ServerTestBase {

    /**
     * Server-side record of the logged-in user; its gcmRegId holds the last registration id the
     * app posted.
     */
    private LogBookServer.User user;
    private Account account;

    private void login() {
        user = server.addUser("diver", "secret1", "d@example.org");
        account = TestData.login("diver");
    }

    private static void push(Intent push) {
        LogBookApp.getInstance().sendOrderedBroadcast(push.addCategory("com.syrara.logbook"), null);
        // Robolectric queues the broadcast on the main looper, so it has to be idled before the
        // receiver runs and starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(LogBookApp.getInstance()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Runs the intent service's handling synchronously, so its effects can be asserted as soon
        // as push returns.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    @Test
    public void registersOnceAndSendsTheIdToTheService() {
        login();
        GcmManager manager = new GcmManager();
        manager.ensureRegistered(LogBookApp.getInstance(), false);
        String regId = manager.getRegId(LogBookApp.getInstance());
        assertTrue(regId.startsWith("gcm-"));
        assertEquals(regId, user.gcmRegId);

        // Clearing the server copy and registering again shows that a stored id is reused and not
        // posted a second time; the server value stays null.
        user.gcmRegId = null;
        manager.ensureRegistered(LogBookApp.getInstance(), false);
        assertEquals(regId, manager.getRegId(LogBookApp.getInstance()));
        assertNull(user.gcmRegId);
    }

    @Test
    public void syncPushAsksForASync() {
        login();
        // A RECEIVE push whose collapse_key is SYNC should end in exactly one sync request for the
        // account's content authority.
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("collapse_key", "SYNC"));
        assertEquals(1, ShadowContentResolver.getStatus(account, AccountConstants.contentAuthority).syncRequests);
    }

    @Test
    public void newRegistrationIdInAPushIsStoredAndSent() throws InterruptedException {
        login();
        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-new"));
        assertEquals("gcm-new", new GcmManager().getRegId(LogBookApp.getInstance()));
        // the service sends it on a background task
        TestData.await(() -> user.gcmRegId != null);
        assertEquals("gcm-new", user.gcmRegId);
    }
}
