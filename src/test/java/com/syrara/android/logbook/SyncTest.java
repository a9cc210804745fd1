package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static com.syrara.android.logbook.TestData.dive;
import static com.syrara.android.logbook.TestData.site;
import static com.syrara.android.logbook.TestData.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ws.auth.ServerAuthServices;
import com.syrara.ws.dto.auth.LoginStatusTO;
import com.syrara.ws.dto.auth.SignUpResponse;
import com.syrara.ws.dto.dive.DiveTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up, login and the sync against the web service replacement. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends ServerTestBase {

    private void login(String name) {
        LoginStatusTO status = new ServerAuthServices().login(LogBookApp.getInstance(), name, "secret1", null);
        account(status.getUsername(), status.getAuthToken());
    }

    @Test
    public void signUpCreatesUserOrReturnsValidationCodes() {
        ServerAuthServices auth = new ServerAuthServices();
        SignUpResponse created = auth.signUp(LogBookApp.getInstance(), "diver", "diver@example.org", "secret1", null);
        assertEquals(1, created.getStatus());
        assertNotNull(created.getAuthToken());

        SignUpResponse refused = auth.signUp(LogBookApp.getInstance(), "diver", "bad-mail", "123", null);
        assertEquals(14, refused.getStatus());
        assertEquals(103, refused.getValidationMessages().get(0).getCode());
        assertEquals(112, refused.getValidationMessages().get(1).getCode());
        assertEquals(109, refused.getValidationMessages().get(2).getCode());

        server.minAppVersion = 2;
        assertEquals(13, auth.signUp(LogBookApp.getInstance(), "other", "o@example.org", "secret1", null).getStatus());
    }

    @Test
    public void loginGivesTokenOnlyForTheRightPassword() {
        server.addUser("Diver", "secret1", "d@example.org");
        ServerAuthServices auth = new ServerAuthServices();
        LoginStatusTO ok = auth.login(LogBookApp.getInstance(), "diver", "secret1", null);
        assertEquals(1, ok.getStatus());
        assertEquals("Diver", ok.getUsername());
        assertNotNull(ok.getAuthToken());
        assertEquals(2, auth.login(LogBookApp.getInstance(), "diver", "wrong", null).getStatus());
    }

    @Test
    public void fullSyncBringsDictionariesAndSendsAndRestoresData() {
        server.addUser("diver", "secret1", "d@example.org").settings.setFirstDiveNo(5);
        login("diver");
        DiveSite site = site("Blue Hole", null);
        Dive dive = dive(site, 1);

        sync();

        assertEquals(3, DictManager.create().getDictById(1).getItems().size());
        assertEquals(5, LogBookApp.getPreferences().getFirstDiveNumber());
        LogBookApp.getDaoSession().clear();
        Dive sent = LogBookApp.getDaoSession().getDiveDao().load(dive.getId());
        assertNotNull(sent.getServerId());
        assertFalse(sent.isDirty());
        assertEquals(5, sent.getOrderNumber());
        DiveTO onServer = server.users.get("diver").dives.get(0);
        assertEquals(onServer.getDiveSiteId(), server.users.get("diver").sites.get(0).getId());
        assertNotNull(sent.getDiveSite().getMinDepth());

        // a fresh install of the same user gets the data back
        LogBookApp.getInstance().initialize();
        sync();
        Dive restored = DiveManager.getInstance().getOrderedDives(null).get(0);
        assertEquals("Blue Hole", restored.getDiveSite().getRegion());
        assertEquals(18.5, restored.getMaxDepth(), 0);
    }
}
