/*
 * Robolectric tests that open activities the way the app reaches them: through MainActivity at
 * start, or through each screen's own intent factory. The open helper builds and resumes an
 * activity, then idles the main looper so posted work has run before assertions. Data is seeded
 * with the TestData helpers account, site, dive and dictionaries, and account calls go through
 * ShadowAccountManagerAuthenticating.
 */
package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static com.syrara.android.logbook.TestData.dive;
import static com.syrara.android.logbook.TestData.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.syrara.android.dcimport.common.dto.DiveSampleTO;
import com.syrara.android.dcimport.common.dto.DiveTO;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.android.logbook.ui.SettingsActivity;
import com.syrara.android.logbook.ui.account.AuthenticateActivity;
import com.syrara.android.logbook.ui.account.ReLoginActivity;
import com.syrara.android.logbook.ui.account.UpgradeActivity;
import com.syrara.android.logbook.ui.dive.DiveEditActivity;
import com.syrara.android.logbook.ui.dive.DiveListFragment;
import com.syrara.android.logbook.ui.dive.DiveShowActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteEditActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteMapActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteSelectActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteShowActivity;
import com.syrara.android.logbook.ui.divesite.subdivesites.SubDiveSitesListActivity;
import com.syrara.android.logbook.ui.importer.DiveImportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;

/** The start and the screens of the manifest, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAccountManagerAuthenticating.class)
public class AppScreensTest {

    /**
     * Generic, so callers get the concrete activity type back without a cast.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * With no account, MainActivity treats the start as fresh. The seeded dive and the last-sync
     * time of 5 are both cleared to 0, and UpgradeActivity is started next.
     */
    @Test
    public void freshInstallClearsDataAndShowsUpgrade() {
        dive(site("Old site", null), 1);
        LogBookApp.getPreferences().setLastSyncFinishTime(5);

        MainActivity main = open(MainActivity.class, null);

        assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, LogBookApp.getDaoSession().getDiveDao().count());
        assertEquals(0, LogBookApp.getPreferences().getLastSyncFinishTime());
    }

    /**
     * With an account, the main screen shows DiveListFragment, a drawer of four entries whose
     * first is Dives, and the one seeded dive in its list.
     */
    @Test
    public void withAccountShowsDrawerAndDiveList() {
        account("diver", "token");
        dive(site("Blue Hole", null), 1);

        MainActivity main = open(MainActivity.class, null);

        assertTrue(main.getSupportFragmentManager().findFragmentById(com.syrara.logbook.R.id.container) instanceof DiveListFragment);
        // The drawer comes from the framework fragment manager, while the container uses the
        // support one, so each lookup must use its own manager.
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(com.syrara.logbook.R.id.navigation_drawer).getView();
        assertEquals(4, drawer.getAdapter().getCount());
        assertEquals("Dives", drawer.getAdapter().getItem(0));
        ListView dives = (ListView) main.findViewById(android.R.id.list);
        assertEquals(1, dives.getAdapter().getCount());
    }

    /**
     * A smoke test in which each screen only has to open without throwing. Lake has Bay as a child
     * site, so the sub-site list has an entry to show, and the dictionaries are seeded before any
     * screen opens.
     */
    @Test
    public void eachActivityOfTheManifestOpens() {
        account("diver", "token");
        TestData.dictionaries();
        DiveSite lake = site("Lake", null);
        site("Bay", lake);
        Dive dive = dive(lake, 1);
        Activity main = open(MainActivity.class, null);

        // Screens that take an id get the seeded dive's or Lake's id from the entities saved
        // above.
        open(DiveShowActivity.class, DiveShowActivity.createIntent(main, dive.getId()));
        open(DiveEditActivity.class, DiveEditActivity.createIntentForDive(main, dive.getId()));
        // A bare intent with no dive id, the other way the editor is opened.
        open(DiveEditActivity.class, new Intent(main, DiveEditActivity.class));
        open(DiveSiteShowActivity.class, DiveSiteShowActivity.newIntent(main, lake.getId(), true));
        open(DiveSiteEditActivity.class, DiveSiteEditActivity.newIntentWithId(main, lake.getId()));
        open(DiveSiteSelectActivity.class, DiveSiteSelectActivity.newIntent(main));
        open(DiveSiteMapActivity.class, DiveSiteMapActivity.newIntent(main, lake.getId()));
        open(SubDiveSitesListActivity.class, SubDiveSitesListActivity.createIntent(main, lake.getId()));
        // The imported dive is given a display id, a timestamp and an empty but non-null sample
        // list before it goes into createIntent.
        DiveTO imported = new DiveTO();
        imported.setDisplayId("7");
        imported.setDiveTmstp(new Date());
        imported.setSamples(new ArrayList<DiveSampleTO>());
        open(DiveImportActivity.class, DiveImportActivity.createIntent(main, imported));
        // The account, upgrade and settings screens open from bare intents with no extras.
        open(AuthenticateActivity.class, new Intent(main, AuthenticateActivity.class));
        open(ReLoginActivity.class, new Intent(main, ReLoginActivity.class));
        open(UpgradeActivity.class, new Intent(main, UpgradeActivity.class));
        open(SettingsActivity.class, new Intent(main, SettingsActivity.class));
    }
}
