/*
 * Drives the dive site screens and the map through Robolectric. setUp stores a fully described
 * lake marked as my site, with Bay as its child, so the tests can check parent and child links.
 * The tests open screens with their intent factories, trigger clicks or menu items, and check the
 * intents that were started, the results returned, the texts shown, and the sites read back
 * through DiveSiteManager. Screens that show a site receive its id in an extra named "diveId", and
 * the selection and edit screens return their ids in extras. In these tests the map fragment's
 * view holds one TextView per marker.
 */
package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static com.syrara.android.logbook.TestData.awaitList;
import static com.syrara.android.logbook.TestData.caller;
import static com.syrara.android.logbook.TestData.idle;
import static com.syrara.android.logbook.TestData.text;
import static com.syrara.android.logbook.TestData.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.android.logbook.ui.dive.DiveEditActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteEditActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteMapActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteSelectActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteShowActivity;
import com.syrara.android.logbook.ui.divesite.subdivesites.SubDiveSitesListActivity;
import com.syrara.logbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The dive site screens and the map. */
@RunWith(RobolectricTestRunner.class)
public class DiveSiteScreensTest {
    private DiveSite lake;
    private DiveSite bay;

    @Before
    public void setUp() throws Exception {
        TestData.freshEventBus();
        account("diver", "token");
        TestData.dictionaries();
        lake = site("Lake", null);
        lake.setLat(54.5);
        lake.setLng(18.25);
        lake.setLocality("Gdynia");
        // Both items come from TestData.dictionaries; the site screen test expects them to read
        // Poland and Lake.
        lake.setCountry(DictManager.create().getDictItem(1L));
        lake.setType(DictManager.create().getDictItem(3L));
        lake.setDescription("Cold and clear");
        lake.setMySite(true);
        // The fields above are set after site() created the lake, so the lake is saved again to
        // store them.
        DiveSiteManager.getInstance().saveDiveSite(lake, false);
        // Bay is left without coordinates and is not my site, which the list, select and map tests
        // rely on.
        bay = site("Bay", lake);
    }

    private static void click(ListView list, int position) {
        // A row view is built from the adapter because the list may not have laid out children
        // yet. idle then runs anything the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void mySitesListOpensASite() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.getFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Drawer item 1 opens the my-sites list, where only the lake qualifies.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        ListView sites = awaitList(main, 1);
        assertEquals("Lake", ((TextView) sites.getAdapter().getView(0, null, sites).findViewById(R.id.dive_site_list_item_name)).getText().toString());
        click(sites, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DiveSiteShowActivity.class.getName(), opened.getComponent().getClassName());
        // The site id travels in the extra named "diveId".
        assertEquals((long) lake.getId(), opened.getLongExtra("diveId", 0));
    }

    @Test
    public void siteScreenShowsOverviewAndOpensWhatItLinks() {
        DiveSiteShowActivity show = Robolectric.buildActivity(DiveSiteShowActivity.class,
                DiveSiteShowActivity.newIntent(caller(), lake.getId(), true)).setup().get();
        idle();
        assertEquals("Lake", text(show, R.id.dive_site_name));
        assertEquals("Gdynia", text(show, R.id.dive_site_locality));
        assertEquals("Poland", text(show, R.id.dive_site_country));
        assertEquals("Lake", text(show, R.id.dive_site_waterbody_type));
        // 54.5 degrees is 54° plus 0.5 × 60 = 30 minutes, with no seconds left over.
        assertEquals("54° 30' 0\" N", text(show, R.id.dive_site_lat));
        assertEquals("Cold and clear", text(show, R.id.dive_site_description));
        assertEquals(View.VISIBLE, show.findViewById(R.id.dive_site_sub_dive_sites).getVisibility());
        // The lake has a sub-site but no parent, so the sub-site link shows and the parent link is
        // hidden.
        assertEquals(View.GONE, show.findViewById(R.id.dive_site_parent_waterbody_details).getVisibility());

        show.findViewById(R.id.dive_site_sub_dive_sites).performClick();
        assertEquals(SubDiveSitesListActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        // The first child of the map container is the preview that opens the full map.
        View preview = ((ViewGroup) show.findViewById(R.id.dive_site_show_map)).getChildAt(0);
        preview.performClick();
        assertEquals(DiveSiteMapActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());

        DiveSiteShowActivity child = Robolectric.buildActivity(DiveSiteShowActivity.class,
                DiveSiteShowActivity.newIntent(caller(), bay.getId(), true)).setup().get();
        idle();
        assertEquals("Lake", text(child, R.id.dive_site_parent_waterbody));
        child.findViewById(R.id.dive_site_parent_waterbody_details).performClick();
        // The child's parent link opens the lake by its id.
        assertEquals((long) lake.getId(), shadowOf(child).getNextStartedActivity().getLongExtra("diveId", 0));
    }

    @Test
    public void siteMenuAddsDiveNavigatesTogglesMySiteEditsAndDeletes() {
        DiveSite atlas = site("Atlas reef", null);
        // A site with a server atlas id is shown with the my-site toggle but without the edit
        // item.
        atlas.setServerAtlasId(77);
        atlas.setLat(27.25);
        atlas.setLng(34.5);
        DiveSiteManager.getInstance().saveDiveSite(atlas, false);
        DiveSiteShowActivity show = Robolectric.buildActivity(DiveSiteShowActivity.class,
                DiveSiteShowActivity.newIntent(caller(), atlas.getId(), true)).setup().get();
        RoboMenu menu = new RoboMenu(show);
        show.onCreateOptionsMenu(menu);
        show.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_dive_site_set_my).isVisible());
        assertFalse(menu.findItem(R.id.action_dive_site_edit).isVisible());

        show.onOptionsItemSelected(menu.findItem(R.id.action_dive_add));
        Intent addDive = shadowOf(show).getNextStartedActivity();
        assertEquals(DiveEditActivity.class.getName(), addDive.getComponent().getClassName());
        assertEquals((long) atlas.getId(), addDive.getLongExtra("diveSiteId", 0));
        show.onOptionsItemSelected(menu.findItem(R.id.action_navigate));
        // Navigation starts a geo URI whose path and query both hold the site's latitude and
        // longitude.
        assertEquals("geo:27.25,34.5?q=27.25,34.5", shadowOf(show).getNextStartedActivity().getDataString());
        show.onOptionsItemSelected(menu.findItem(R.id.action_dive_site_set_my));
        // Each toggle is written to storage at once, as the site read back shows.
        assertTrue(DiveSiteManager.getInstance().getDiveSiteById(atlas.getId()).isMySite());
        show.onOptionsItemSelected(menu.findItem(R.id.action_dive_site_clear_my));
        assertFalse(DiveSiteManager.getInstance().getDiveSiteById(atlas.getId()).isMySite());

        DiveSiteShowActivity own = Robolectric.buildActivity(DiveSiteShowActivity.class,
                DiveSiteShowActivity.newIntent(caller(), bay.getId(), true)).setup().get();
        // Bay has no atlas id, so it can be edited and deleted.
        own.onOptionsItemSelected(new RoboMenuItem(R.id.action_dive_site_edit));
        assertEquals(DiveSiteEditActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        own.onOptionsItemSelected(new RoboMenuItem(R.id.action_dive_site_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deletion only flags the site; it can still be loaded by id.
        assertTrue(DiveSiteManager.getInstance().getDiveSiteById(bay.getId()).isDeleted());
        assertTrue(own.isFinishing());
    }

    @Test
    public void editASiteWithParentAndCoordinates() {
        DiveSite deep = new DiveSite();
        deep.setId(1000L);
        deep.setName("Deep end");
        deep.setParentSiteId(bay.getId());
        // Deep end is a child of Bay, so choosing it as Bay's parent would make Bay its own
        // ancestor.
        DiveSiteManager.getInstance().saveDiveSite(deep, false);
        DiveSiteEditActivity edit = Robolectric.buildActivity(DiveSiteEditActivity.class,
                DiveSiteEditActivity.newIntentWithId(caller(), bay.getId())).setup().get();
        idle();
        assertEquals("Lake", text(edit, R.id.dive_site_parent_waterbody));

        // a site cannot be its own ancestor
        edit.findViewById(R.id.dive_site_parent_waterbody).performClick();
        Intent select = shadowOf(edit).getNextStartedActivity();
        assertEquals(DiveSiteSelectActivity.class.getName(), select.getComponent().getClassName());
        shadowOf(edit).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selectedDiveSiteId", deep.getId()));
        assertEquals("Invalid selection", ShadowToast.getTextOfLatestToast());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The rejected selection is not applied, and save does not close the screen.
        assertFalse(edit.isFinishing());
        // Clearing the parent removes the link, and the saved site has no parent id (checked
        // below).
        edit.findViewById(R.id.dive_site_clear_parent).performClick();

        ((EditText) edit.findViewById(R.id.dive_site_name)).setText("");
        ((EditText) edit.findViewById(R.id.dive_site_lat)).setText("north");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("Cannot be blank", ((EditText) edit.findViewById(R.id.dive_site_name)).getError().toString());
        // A blank name and a latitude that is not a number are both reported in one save.
        assertEquals("Invalid value", ((EditText) edit.findViewById(R.id.dive_site_lat)).getError().toString());

        ((EditText) edit.findViewById(R.id.dive_site_name)).setText("North bay");
        edit.findViewById(R.id.dive_site_map_button).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The map is opened in mode 1 to pick a location.
        assertEquals(1, pick.getIntExtra("mode", 0));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("lat", -12.5125).putExtra("lng", 45.25));
        // -12.5125 gives 12° and 0.5125 × 60 = 30.75 minutes, that is 30' and 0.75 × 60 = 45". The
        // negative sign becomes S.
        assertEquals("12° 30' 45\" S", ((EditText) edit.findViewById(R.id.dive_site_lat)).getText().toString());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(edit.isFinishing());
        DiveSite saved = DiveSiteManager.getInstance().getDiveSiteById(bay.getId());
        assertEquals("North bay", saved.getName());
        // The value stored is the decimal latitude, not the text shown.
        assertEquals(-12.5125, saved.getLat(), 1e-6);
        assertNull(saved.getParentSiteId());
        // The edited site is flagged dirty.
        assertTrue(saved.isDirty());
    }

    @Test
    public void selectASiteFromItsTabsAskingForSubSites() throws Exception {
        DiveSiteSelectActivity select = Robolectric.buildActivity(DiveSiteSelectActivity.class,
                DiveSiteSelectActivity.newIntent(caller())).setup().get();
        // The picker has three tabs and opens on the first, the my-sites list.
        assertEquals(3, select.getSupportActionBar().getTabCount());
        assertEquals(0, select.getSupportActionBar().getSelectedNavigationIndex());
        ListView mySites = awaitList(select, 1);
        // Picking the lake does not return it at once because it has a sub-site. A dialog asks
        // which one to use.
        click(mySites, 0);
        // the lake has a sub-site: the dialog asks which one
        ListView subSites = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.list);
        // The dialog fills its list in the background, so the test waits for the single row.
        TestData.await(() -> subSites.getAdapter().getCount() == 1);
        click(subSites, 0);
        assertTrue(select.isFinishing());
        // Picking Bay in the dialog finishes the picker with Bay's id as the result.
        assertEquals((long) bay.getId(), shadowOf(select).getResultIntent().getLongExtra("selectedDiveSiteId", 0));

        DiveSiteSelectActivity search = Robolectric.buildActivity(DiveSiteSelectActivity.class,
                DiveSiteSelectActivity.newIntent(caller())).setup().get();
        // Tab 1 is the name search.
        search.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        ((EditText) search.findViewById(R.id.dive_site_name)).setText("ba");
        // "ba" matches Bay but not Lake.
        ListView found = awaitList(search, 1);
        assertEquals("Bay", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.dive_site_list_item_name)).getText().toString());
        RoboMenu menu = new RoboMenu(search);
        search.onCreateOptionsMenu(menu);
        search.getSupportFragmentManager().findFragmentByTag("search").onCreateOptionsMenu(menu, null);
        search.getSupportFragmentManager().findFragmentByTag("search").onOptionsItemSelected(menu.findItem(R.id.action_dive_add));
        Intent add = shadowOf(search).getNextStartedActivity();
        assertEquals(DiveSiteEditActivity.class.getName(), add.getComponent().getClassName());
        // Adding a site from the search passes the typed text on as the new site's name.
        assertEquals("ba", add.getStringExtra("diveSiteName"));
    }

    @Test
    public void subSitesListShowsTheChildren() throws Exception {
        SubDiveSitesListActivity list = Robolectric.buildActivity(SubDiveSitesListActivity.class,
                SubDiveSitesListActivity.createIntent(caller(), lake.getId())).setup().get();
        ListView children = awaitList(list, 1);
        click(children, 0);
        // The sub-site list shows Bay and opens it by id.
        assertEquals((long) bay.getId(), shadowOf(list).getNextStartedActivity().getLongExtra("diveId", 0));
    }

    @Test
    public void mapShowsMarkersPicksLocationsAndAddsSites() {
        ActivityController<DiveSiteMapActivity> controller = Robolectric.buildActivity(DiveSiteMapActivity.class,
                DiveSiteMapActivity.newIntent(caller(), lake.getId())).setup();
        DiveSiteMapActivity map = controller.get();
        idle();
        ViewGroup mapView = (ViewGroup) map.getSupportFragmentManager().findFragmentByTag("diveSiteMapFragment").getView();
        // Only the lake has coordinates at this point, so there is one marker.
        assertEquals(1, mapView.getChildCount());
        assertEquals("Lake", ((TextView) mapView.getChildAt(0)).getText().toString());
        mapView.getChildAt(0).performClick();
        assertEquals((long) lake.getId(), shadowOf(map).getNextStartedActivity().getLongExtra("diveId", 0));

        // Tapping the map itself starts adding a site at the tapped spot; the test expects the
        // lake's latitude, 54.5.
        mapView.performClick();
        Intent add = shadowOf(map).getNextStartedActivity();
        assertEquals(DiveSiteEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(54.5, add.getDoubleExtra("lat", 0), 0);
        shadowOf(map).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("diveSiteIdExtra", bay.getId()));
        // When the new site's id comes back, the map opens that site.
        assertEquals((long) bay.getId(), shadowOf(map).getNextStartedActivity().getLongExtra("diveId", 0));

        // a site saved while the map is off screen is a marker when the map is back
        controller.pause().stop();
        bay.setLat(-12.5);
        bay.setLng(45.25);
        // Bay gets coordinates while the map is stopped.
        DiveSiteManager.getInstance().saveDiveSite(bay, true);
        controller.restart().resume();
        idle();
        // After restart and resume, the map shows Bay's marker next to the lake's.
        assertEquals(2, mapView.getChildCount());

        DiveSiteMapActivity picker = Robolectric.buildActivity(DiveSiteMapActivity.class,
                DiveSiteMapActivity.newIntentWithLocation(caller(), null, 10.5, 20.5)).setup().get();
        idle();
        // Opened with a location, the map acts as a picker: a tap finishes it and returns the
        // latitude, 10.5, in the result.
        picker.getSupportFragmentManager().findFragmentByTag("diveSiteMapFragment").getView().performClick();
        assertTrue(picker.isFinishing());
        assertEquals(10.5, shadowOf(picker).getResultIntent().getDoubleExtra("lat", 0), 0);
    }
}
