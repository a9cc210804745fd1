/*
 * Tests the dive import screen that lists dives through ImporterService. Tests flip that class's
 * static fields, deviceConnected and protoVersion, to change what the service reports. Before each
 * test a local account is created, the importer package is installed and MainActivity is built,
 * and its drawer entry at position 3 opens the import list. After each test those statics are
 * restored, because they outlive a single test. Assertions read the device status text, the list
 * adapter, the empty view and the activities the screen starts.
 */
package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static com.syrara.android.logbook.TestData.idle;
import static com.syrara.android.logbook.TestData.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.android.dcimport.common.dto.DiveTO;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.importer.xdimporter.ImporterService;
import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.android.logbook.ui.dive.DiveShowActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteSelectActivity;
import com.syrara.android.logbook.ui.importer.DiveImportActivity;
import com.syrara.android.logbook.ui.importer.DiveImportListFragment;
import com.syrara.logbook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Importing dives from the dive computer, through the importer app's service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {
    private MainActivity main;

    @Before
    public void openImportList() {
        account("diver", "token");
        TestData.installImporter();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Position 3 is the import entry; drawerItemsOpenTheirScreens in MainScreenTest asserts
        // this too. The idle lets the fragment transaction commit before the tests look at the
        // container.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        idle();
    }

    @After
    public void resetDevice() {
        // Static fields keep their values across tests in the same JVM, so without this a test
        // that disconnects the device or raises the protocol would break the tests that run after
        // it.
        ImporterService.deviceConnected = true;
        ImporterService.protoVersion = 1;
    }

    private String status() {
        return ((TextView) main.findViewById(R.id.device_status)).getText().toString();
    }

    private DiveImportListFragment fragment() {
        return (DiveImportListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void listsTheDevicesDivesNewestFirstAndFollowsItsStatus() {
        assertEquals("Device status: Ready", status());
        ListView list = fragment().getListView();
        assertEquals(3, list.getAdapter().getCount());
        // With three dives, item 0 has display id "3", which shows the list is sorted newest
        // first.
        assertEquals("3", ((DiveTO) list.getAdapter().getItem(0)).getDisplayId());

        ImporterService.deviceConnected = false;
        // Refresh asks the service again; idle delivers the answer, and the disconnected state
        // then empties the list and shows the empty-view hint.
        fragment().onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        idle();
        assertEquals("Device status: Disconnected", status());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Connect your dive computer to the importer app.", ((TextView) main.findViewById(R.id.empty)).getText().toString());

        ImporterService.deviceConnected = true;
        fragment().onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        idle();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void unsupportedProtocolIsShown() {
        // Stopping and starting the fragment makes it query the service again, so it picks up the
        // raised protocol version and shows the update hint in the empty view.
        ImporterService.protoVersion = 1001;
        fragment().onStop();
        fragment().onStart();
        idle();
        assertTrue(((TextView) main.findViewById(R.id.empty)).getText().toString().startsWith("Update the importer app"));
    }

    @Test
    public void aTransferCutOffByLeavingTheScreenGoesOnWhenItComesBack() {
        ListView list = fragment().getListView();
        // Clicking a dive starts a transfer and shows a progress dialog; the fragment is stopped
        // while that transfer is still running.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        fragment().onStop();
        idle();
        fragment().onStart();
        idle();
        // After the fragment comes back, the dialog is gone and DiveImportActivity has been
        // started exactly once; the null on the next line shows it was not started a second time.
        assertFalse(progress.isShowing());
        assertEquals(DiveImportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void importsOneDiveWithItsProfile() {
        DiveSite site = site("Quarry", null);
        ListView list = fragment().getListView();
        // In the newest-first list 3, 2, 1, position 1 is the dive with display id "2", which is
        // what getImportIdentifier returns below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        DiveImportActivity activity = Robolectric.buildActivity(DiveImportActivity.class, opened).setup().get();
        assertEquals("31.0m", ((TextView) activity.findViewById(R.id.dive_import_max_depth)).getText().toString());
        assertEquals("55'", ((TextView) activity.findViewById(R.id.dive_import_total_time)).getText().toString());

        // The refresh action on this screen saves the import; with no dive site chosen it puts an
        // error on the site field and saves nothing.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertEquals("A dive site must be selected",
                ((TextView) activity.findViewById(R.id.dive_import_dive_site_text_view)).getError().toString());

        activity.findViewById(R.id.dive_import_dive_site_text_view).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiveSiteSelectActivity.class.getName(), select.getComponent().getClassName());
        // Delivers the result DiveSiteSelectActivity would return, carrying the id of the site
        // made above, so the second save goes through.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selectedDiveSiteId", site.getId()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));

        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiveShowActivity.class.getName(), show.getComponent().getClassName());
        // The imported dive is the only dive in the database, so index 0 is that dive.
        Dive dive = DiveManager.getInstance().getOrderedDives(null).get(0);
        assertEquals("2", dive.getImportIdentifier());
        // The dive is dirty, so it still has to be synced; it is numbered 1 as the first dive, and
        // it keeps all 7 profile samples.
        assertEquals(2, dive.getSamplesStatusId());
        assertTrue(dive.isDirty());
        assertEquals(1, dive.getOrderNumber());
        assertEquals(7, dive.getSamples().size());
        assertNotNull(Robolectric.buildActivity(DiveShowActivity.class, show).setup().get());
    }
}
