/*
 * Drives the dive list on MainActivity, DiveShowActivity and DiveEditActivity through Robolectric,
 * clicking views and reading their texts and field errors. setUp gives every test a new event bus,
 * a sync account and the dictionary rows. awaitList waits for background list loads, and idle runs
 * work that clicks have posted, such as opening dialogs. fullDive stores a dive with every field,
 * gas, deco stops and samples for the display test. The edit tests fill in the form and then check
 * either the saved Dive read back through DiveManager or the error shown on each field.
 */
package com.syrara.android.logbook;

import static com.syrara.android.logbook.TestData.account;
import static com.syrara.android.logbook.TestData.caller;
import static com.syrara.android.logbook.TestData.idle;
import static com.syrara.android.logbook.TestData.text;
import static com.syrara.android.logbook.TestData.dive;
import static com.syrara.android.logbook.TestData.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.dao.DiveSample;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.android.logbook.ui.chart.DiveProfileChartDrawer;
import com.syrara.android.logbook.ui.dive.DiveEditActivity;
import com.syrara.android.logbook.ui.dive.DiveShowActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteSelectActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteShowActivity;
import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.logbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/** The dive list, the dive screen and the dive edit screen. */
@RunWith(RobolectricTestRunner.class)
public class DiveScreensTest {
    /**
     * Kept so the delete test can check that a sync was requested for this account.
     */
    private Account account;

    @Before
    public void setUp() throws Exception {
        TestData.freshEventBus();
        account = account("diver", "token");
        TestData.dictionaries();
    }

    /** Waits for the list's background load, which also sets the empty text. */
    static ListView awaitList(final Activity activity, final int count) throws InterruptedException {
        // Waiting for the row count alone could pass before the load has run when the count is 0,
        // the same as an empty adapter. Also waiting for the empty text, which the load sets,
        // rules that out.
        ListView list = TestData.awaitList(activity, count);
        TestData.await(() -> text(activity, R.id.empty_list).length() > 0);
        return list;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // Returns null for a field with no error, so assertNull can confirm that a field passed
        // validation.
        return error == null ? null : error.toString();
    }

    @Test
    public void diveListShowsDivesAndItsEmptyTexts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitList(main, 0);
        // Before any sync has finished, the empty list says it is waiting instead of saying there
        // are no dives.
        assertEquals("Waiting for the first synchronization…", text(main, R.id.empty_list));

        // Once a last sync time is recorded, an empty list shows "No dives" (checked further
        // down).
        LogBookApp.getPreferences().setLastSyncFinishTime(1);
        DiveSite site = site("Blue Hole", null);
        site.setLocality("Dahab");
        DiveManager.getInstance().saveDive(dive(site, 1), new ArrayList<DiveGas>(), new ArrayList<DiveDecoStop>(), null);
        ListView list = awaitList(main, 1);
        View item = list.getAdapter().getView(0, null, list);
        // The caption view holds the dive's order number followed by a dot.
        assertEquals("1.", ((TextView) item.findViewById(R.id.dive_edit_max_depth_caption)).getText().toString());
        assertEquals("Blue Hole", ((TextView) item.findViewById(R.id.dive_list_item_dive_site_name)).getText().toString());
        assertEquals("Dahab", ((TextView) item.findViewById(R.id.dive_list_item_dive_site_locality)).getText().toString());
        assertEquals("18.5m", ((TextView) item.findViewById(R.id.dive_list_item_max_depth)).getText().toString());
        // Depth and time come from the TestData dive; total time is shown in whole minutes with an
        // apostrophe.
        assertEquals("45'", ((TextView) item.findViewById(R.id.dive_list_item_total_time)).getText().toString());
        assertEquals("Jan 2, 1970", ((TextView) item.findViewById(R.id.dive_list_item_date_time)).getText().toString());

        list.performItemClick(item, 0, 0);
        // Tapping a row starts DiveShowActivity.
        assertEquals(DiveShowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        DiveManager.getInstance().deleteDive(DiveManager.getInstance().getOrderedDives(null).get(0).getId());
        awaitList(main, 0);
        assertEquals("No dives", text(main, R.id.empty_list));

        DiveSiteShowActivity siteScreen = Robolectric.buildActivity(DiveSiteShowActivity.class,
                DiveSiteShowActivity.newIntent(main, site.getId(), true)).setup().get();
        // Navigation item 1 on the site screen is its dive list, which has its own empty text.
        siteScreen.getSupportActionBar().setSelectedNavigationItem(1);
        awaitList(siteScreen, 0);
        assertEquals("No dives on this dive site", text(siteScreen, R.id.empty_list));
    }

    private Dive fullDive() {
        DiveSite site = site("Wreck", null);
        Dive dive = DiveManager.createDive();
        dive.setDiveSite(site);
        dive.setDiveTmstp(new java.util.Date(TestData.DAY));
        dive.setMaxDepth(30.0);
        dive.setAvgDepth(15.0);
        // Times are in seconds: 3000 is shown as 50' and the 300 seconds of deco as 5'.
        dive.setTotalTime(3000);
        dive.setBottomTime(2400);
        dive.setDecompressionTime(300);
        dive.setWaterTemperatureMin(-2.0);
        dive.setWaterTemperatureMax(-1.0);
        dive.setAirTemperature(-10.0);
        dive.setPrivateNote("secret");
        dive.setDescription("Ice diving");
        // The samples status is set explicitly here because the profile chart is checked below.
        dive.setSamplesStatusId(2);
        DiveGas gas = new DiveGas(null, 0, 2, 12.0, 200000, 50000, null, null, null);
        // Water temperature goes from -1 at the surface to -2 at 30 m, so the coldest reading is
        // at the bottom.
        DiveSample[] samples = {new DiveSample(null, 0, 0, 0.0, -1.0, null), new DiveSample(null, 0, 600000, 30.0, -2.0, null)};
        DiveManager.getInstance().saveDive(dive, Collections.singletonList(gas),
                Arrays.asList(new DiveDecoStop(null, 0, 6.0, 180), new DiveDecoStop(null, 0, 3.0, 120)), Arrays.asList(samples));
        return dive;
    }

    @Test
    public void diveScreenShowsEveryFieldAndTheProfile() {
        LogBookApp.getPreferences().setTemperatureUnits(80002);
        Dive dive = fullDive();
        DiveShowActivity show = Robolectric.buildActivity(DiveShowActivity.class,
                DiveShowActivity.createIntent(caller(), dive.getId())).setup().get();
        idle();
        assertEquals("Wreck", text(show, R.id.dive_show_dive_site_name));
        assertEquals("30.0m", text(show, R.id.dive_show_max_depth));
        assertEquals("50'", text(show, R.id.dive_show_total_time));
        // Because the dive has deco stops, the deco time appears in the with-plan view and the
        // plain deco view is hidden.
        assertEquals("5'", text(show, R.id.dive_show_deco_time_with_plan));
        assertEquals(View.GONE, show.findViewById(R.id.dive_show_deco_time).getVisibility());
        // Stored Celsius -2 and -1 are shown as 28.4 and 30.2 (×1.8 + 32) under the units set at
        // the start of the test.
        assertEquals("28.4-30.2\u2109", text(show, R.id.dive_show_water_temp));
        assertEquals("Ice diving", text(show, R.id.dive_show_description));
        assertEquals(1, ((LinearLayout) show.findViewById(R.id.dive_gases)).getChildCount());
        // The single gas with count 2 and size 12.0 is shown as "2x12 l".
        assertEquals("2x12 l", ((TextView) ((LinearLayout) show.findViewById(R.id.dive_gases)).getChildAt(0)
                .findViewById(R.id.dive_gas_tanks_size)).getText().toString());

        assertEquals("Tap to show the private note", text(show, R.id.dive_show_private_note));
        show.findViewById(R.id.dive_show_private_note).performClick();
        // The private note is hidden behind a prompt until the view is tapped.
        assertEquals("secret", text(show, R.id.dive_show_private_note));

        show.findViewById(R.id.dive_show_deco_time_with_plan).performClick();
        idle();
        ListView stops = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // Tapping the deco time opens a dialog listing both saved stops.
        assertEquals(2, stops.getAdapter().getCount());

        // the warmest temperature sits at 5 % of the depth range, the coldest at 95 %
        LineChartView chart = (LineChartView) show.findViewById(R.id.chart);
        // Starting from the extreme float values means that the first point replaces both bounds.
        float warmest = -Float.MAX_VALUE, coldest = Float.MAX_VALUE;
        for (PointValue value : chart.getLineChartData().getLines().get(1).getValues()) {
            warmest = Math.max(warmest, value.getY());
            coldest = Math.min(coldest, value.getY());
        }
        assertEquals(-1.5, warmest, 0.01);
        // Depth runs from 0 to 30, and the chart draws downward with negative Y: 5 % of 30 is 1.5
        // and 95 % is 28.5.
        assertEquals(-28.5, coldest, 0.01);
        // one water temperature all the way down is drawn at half the depth
        LineChartView flat = new LineChartView(show);
        DiveProfileChartDrawer drawer = new DiveProfileChartDrawer(flat);
        drawer.addSample(0, 0.0, 4.0);
        drawer.addSample(600000, 30.0, 4.0);
        drawer.drawChart();
        // Point 1 is the second sample; -15 is half of the 30 m range.
        assertEquals(-15, flat.getLineChartData().getLines().get(1).getValues().get(1).getY(), 0.01);

        show.findViewById(R.id.dive_show_dive_site_details).performClick();
        // The site details link opens the site's screen.
        assertEquals(DiveSiteShowActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteFromTheDiveScreenAsksFirst() {
        Dive dive = dive(site("Reef", null), 1);
        DiveShowActivity show = Robolectric.buildActivity(DiveShowActivity.class,
                DiveShowActivity.createIntent(caller(), dive.getId())).setup().get();
        show.onOptionsItemSelected(new RoboMenuItem(R.id.action_dive_delete));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(ask).getMessage().toString());
        // Nothing is deleted until the confirmation's positive button is pressed.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(show.isFinishing());
        assertTrue(DiveManager.getInstance().getOrderedDives(null).isEmpty());
        // The confirmed delete finishes the screen, removes the dive from the list and requests a
        // sync on the test account.
        assertTrue(ShadowContentResolver.getStatus(account, AccountConstants.contentAuthority).syncRequests > 0);
    }

    @Test
    public void addADiveWithSiteGasAndDecoPlan() {
        DiveSite site = site("Quarry", null);
        DiveEditActivity edit = Robolectric.buildActivity(DiveEditActivity.class).setup().get();
        idle();
        edit.findViewById(R.id.dive_edit_dive_site_text_view).performClick();
        Intent select = shadowOf(edit).getNextStartedActivity();
        assertEquals(DiveSiteSelectActivity.class.getName(), select.getComponent().getClassName());
        // The selected site comes back in the "selectedDiveSiteId" extra of the picker's result.
        shadowOf(edit).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("selectedDiveSiteId", site.getId()));

        edit.findViewById(R.id.dive_edit_date).performClick();
        idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are counted from zero, so 4 means May.
        datePicker.updateDate(2020, 4, 17);
        datePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.dive_edit_time).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        timePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The replace lets the check pass whether the formatter puts a plain space or a narrow
        // no-break space before AM.
        assertEquals("9:30\u202fAM", text(edit, R.id.dive_edit_time).replace(' ', '\u202f'));
        edit.findViewById(R.id.dive_edit_time).performClick();
        idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("", text(edit, R.id.dive_edit_time));

        type(edit, R.id.dive_edit_max_depth_edit, "24.5");
        type(edit, R.id.dive_edit_avg_depth_edit, "12");
        type(edit, R.id.dive_edit_total_time, "50");
        type(edit, R.id.dive_edit_bottom_time, "40");
        type(edit, R.id.dive_edit_min_water_temp, "12");
        type(edit, R.id.dive_edit_description, "Clear water");

        // Each pass adds one gas, "2x12" meaning two 12 l tanks and "7" a single tank.
        for (String tanks : new String[] {"2x12", "7"}) {
            edit.findViewById(R.id.dive_gas_add).performClick();
            idle();
            AlertDialog gasDialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) gasDialog.findViewById(R.id.dive_gas_edit_tanks_size)).setText(tanks);
            ((EditText) gasDialog.findViewById(R.id.dive_gas_edit_start_pressure)).setText("200");
            ((EditText) gasDialog.findViewById(R.id.dive_gas_edit_end_pressure)).setText("250");
            // An end pressure of 250 against a start of 200 is rejected with an error on the end
            // field, and the dialog stays open until 50 is entered.
            gasDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("Ending pressure cannot be greater than starting pressure",
                    ((EditText) gasDialog.findViewById(R.id.dive_gas_edit_end_pressure)).getError().toString());
            ((EditText) gasDialog.findViewById(R.id.dive_gas_edit_end_pressure)).setText("50");
            gasDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        LinearLayout gases = edit.findViewById(R.id.dive_gases);
        assertEquals(2, gases.getChildCount());
        // Tapping a gas row reopens its dialog, whose neutral button removes the gas; this drops
        // the second one, "7".
        gases.getChildAt(1).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, gases.getChildCount());

        edit.findViewById(R.id.dive_edit_deco_plan_button).performClick();
        idle();
        Dialog decoPlan = ShadowDialog.getLatestDialog();
        ((EditText) decoPlan.findViewById(R.id.deco_stop_depth)).setText("5");
        ((EditText) decoPlan.findViewById(R.id.deco_stop_duration)).setText("3");
        ((AlertDialog) decoPlan).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A single plan stop of 3 minutes fills the deco time field with 3. It is saved as 180
        // seconds.
        assertEquals("3", text(edit, R.id.dive_edit_deco_time));

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // A successful save opens the dive screen.
        assertEquals(DiveShowActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // Clearing the session makes the checks read the stored dive rather than the edited
        // object.
        LogBookApp.getDaoSession().clear();
        Dive dive = DiveManager.getInstance().getOrderedDives(null).get(0);
        assertEquals("Quarry", dive.getDiveSite().getName());
        assertEquals(24.5, dive.getMaxDepth(), 0);
        // The typed 50 minutes is stored as 3000 seconds.
        assertEquals(Integer.valueOf(3000), dive.getTotalTime());
        assertEquals(Integer.valueOf(180), dive.getDecompressionTime());
        assertEquals(1, dive.getGases().size());
        assertEquals(Integer.valueOf(2), dive.getGases().get(0).getTanksQty());
        // The 200 typed into the gas dialog is stored as 200000.
        assertEquals(Integer.valueOf(200000), dive.getGases().get(0).getStartPressure());
        assertEquals(1, dive.getDecoStops().size());
        assertEquals(180, dive.getDecoStops().get(0).getTime());
        // A dive saved from the form is flagged dirty.
        assertTrue(dive.isDirty());
        assertEquals("Clear water", dive.getDescription());
        // Because the time was cleared, the dive is saved with no time of day set.
        assertFalse(dive.getDiveTimeSet());
    }

    @Test
    public void pickersOpenWhileTheScreenIsRecreatedWriteIntoTheNewForm() {
        ActivityController<DiveEditActivity> controller = Robolectric.buildActivity(DiveEditActivity.class).setup();
        controller.get().findViewById(R.id.dive_edit_date).performClick();
        idle();
        // Recreating the activity while the picker is open tests that the picker's result reaches
        // the new form and not the destroyed one.
        controller.recreate();
        idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2020, 4, 17);
        datePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // updateDate(2020, 4, 17) shows as May 17, 2020 because the month argument counts from
        // zero.
        assertEquals("May 17, 2020", text(controller.get(), R.id.dive_edit_date));

        controller.get().findViewById(R.id.dive_edit_time).performClick();
        idle();
        controller.recreate();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        timePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("9:30\u202fAM", text(controller.get(), R.id.dive_edit_time).replace(' ', '\u202f'));
    }

    @Test
    public void saveShowsEachErrorOnItsField() {
        Dive dive = dive(site("Reef", null), 1);
        DiveEditActivity edit = Robolectric.buildActivity(DiveEditActivity.class,
                DiveEditActivity.createIntentForDive(caller(), dive.getId())).setup().get();
        idle();
        // The form is loaded from the stored dive, whose max depth is 18.5.
        assertEquals("18.5", text(edit, R.id.dive_edit_max_depth_edit));
        type(edit, R.id.dive_edit_avg_depth_edit, "20");
        type(edit, R.id.dive_edit_total_time, "30");
        type(edit, R.id.dive_edit_bottom_time, "25");
        type(edit, R.id.dive_edit_deco_time, "10");
        type(edit, R.id.dive_edit_max_visibility, "150");
        type(edit, R.id.dive_edit_air_temp, "-120");
        // All errors are reported in one save, and the screen stays open.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertFalse(edit.isFinishing());
        // An average of 20 exceeds the loaded maximum of 18.5.
        assertEquals("Average depth cannot be greater than max depth", error(edit, R.id.dive_edit_avg_depth_edit));
        // Bottom time 25 plus deco 10 is 35 minutes, which is more than the total of 30.
        assertEquals("Total time is shorter than bottom time plus deco time", error(edit, R.id.dive_edit_total_time));
        assertEquals("Value too large", error(edit, R.id.dive_edit_max_visibility));
        assertEquals("Value too small", error(edit, R.id.dive_edit_air_temp));
        // The existing dive already has a site, so no site error is shown.
        assertNull(error(edit, R.id.dive_edit_dive_site_text_view));

        // a zone where it is about noon now, so that 23:59 today lies ahead
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour, so local time comes out near noon: at 15:00
        // UTC the zone is GMT-3 and the local hour is 12. The %+d format always writes the sign.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d",
                12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        try {
            DiveEditActivity add = Robolectric.buildActivity(DiveEditActivity.class).setup().get();
            add.findViewById(R.id.dive_edit_time).performClick();
            idle();
            TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            timePicker.updateTime(23, 59);
            timePicker.getButton(Dialog.BUTTON_POSITIVE).performClick();
            idle();
            add.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
            // A new dive has no site, and 23:59 today is still ahead of local noon, so both errors
            // appear.
            assertEquals("A dive site must be selected", error(add, R.id.dive_edit_dive_site_text_view));
            assertEquals("Dive date cannot be in the future", error(add, R.id.dive_edit_date));

            // Leaving the unsaved form asks for confirmation instead of closing it.
            add.onBackPressed();
            assertEquals("Quit without saving?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Putting the default zone back keeps the shifted zone from reaching later tests in
            // the same JVM.
            TimeZone.setDefault(zone);
        }
    }
}
