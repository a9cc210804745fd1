/*
 * Edits a single dive record through a form. When the view is created, the code loads a stored
 * dive by the id in the arguments, or creates a new one, and fills every field. The date parts,
 * the chosen site, the gases and the deco stops are held in fields that are written to the
 * saved-state bundle and read back on recreation. Date and time pickers, the site-select activity
 * and the gas and deco-stop dialogs write into those fields and refresh only their own views.
 * validate copies the form into the dive through getPopulatedDive before checking it. The dive and
 * the lists from getGases and getDecoStops are what the code hands out; nothing here writes to the
 * database.
 */
package com.syrara.android.logbook.ui.dive;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.app.TimePickerDialog;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DictItem;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ui.dive.decostop.DecoStopEditDialogBuilder;
import com.syrara.android.logbook.ui.dive.decostop.OnDecoStopsSavedListener;
import com.syrara.android.logbook.ui.dive.gas.DiveGasEditDialogBuilder;
import com.syrara.android.logbook.ui.dive.gas.DiveGasEditListener;
import com.syrara.android.logbook.ui.divesite.DiveSiteSelectActivity;
import com.syrara.android.logbook.ui.util.SpinnerUtil;
import com.syrara.android.util.DateUtil;
import com.syrara.android.util.DictAdapter;
import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.ParseUtil;
import com.syrara.android.util.ViewUtil;
import com.syrara.logbook.R;
import com.syrara.logbook.common.units.UnitConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiveEditFragment extends Fragment {

    /**
     * The dive being edited, loaded by id or newly created in populate. getPopulatedDive rewrites
     * it in place, so every call returns this same instance.
     */
    private Dive dive;
    /**
     * The chosen site, kept apart from the dive until getPopulatedDive. Only its id goes into the
     * saved state, and it is reloaded from the database on recreation.
     */
    private DiveSite diveSite;
    /**
     * Date and time parts of the dive, held separately so each picker can change one part at a
     * time. updateDateTimeViews and getPopulatedDive join them into one UTC date.
     */
    int year;
    int month; // 0-11
    int day;
    int hour;
    int minute;
    /**
     * Becomes false after the time picker's clear action. The time field then shows empty, but
     * hour and minute keep their last values and still go into the stored timestamp.
     */
    boolean timeSet = true;

    private EditText dateEdit;
    private EditText timeEdit;
    private EditText diveSiteEdit;
    private EditText maxDepthEdit;
    private EditText totalTimeEdit;
    private EditText bottomTimeEdit;
    EditText decoTimeEdit;
    private ImageButton decoPlanButton;
    private EditText avgDepthEdit;
    private EditText minWaterTempEdit;
    private EditText maxWaterTempEdit;
    private EditText airTempEdit;
    private EditText minVisibilityEdit;
    private EditText maxVisibilityEdit;
    private Spinner weatherSpinner;
    private Button gasAddButton;
    LinearLayout gasesLayout;
    DiveGasesListAdapter gasesAdapter;
    private EditText descriptionEdit;
    private EditText privateNoteEdit;

    /**
     * Edited in place by the deco-stop dialog and saved whole in the bundle. While it holds any
     * stop, the deco time field is read-only and shows the sum of the stop times.
     */
    ArrayList<DiveDecoStop> decoStops; // the deco plan
    /**
     * Edited through openGasEdit. The entry at index 0 is treated as the primary gas, and the rows
     * in gasesLayout follow the list order.
     */
    ArrayList<DiveGas> gases; // breathe gases

    private FormatUtil formatUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("DiveEditFragment", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_dive_edit, container, false);
        dateEdit = (EditText) view.findViewById(R.id.dive_edit_date);
        timeEdit = (EditText) view.findViewById(R.id.dive_edit_time);
        diveSiteEdit = (EditText) view.findViewById(R.id.dive_edit_dive_site_text_view);
        diveSiteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDiveSiteSelect();
            }
        });
        maxDepthEdit = (EditText) view.findViewById(R.id.dive_edit_max_depth_edit);
        maxDepthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        avgDepthEdit = (EditText) view.findViewById(R.id.dive_edit_avg_depth_edit);
        avgDepthEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        totalTimeEdit = (EditText) view.findViewById(R.id.dive_edit_total_time);
        bottomTimeEdit = (EditText) view.findViewById(R.id.dive_edit_bottom_time);
        decoTimeEdit = (EditText) view.findViewById(R.id.dive_edit_deco_time);
        decoPlanButton = (ImageButton) view.findViewById(R.id.dive_edit_deco_plan_button);
        // Shared by the plan button and, while stops exist, by a click on the deco time field
        // itself.
        decoPlanClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DecoStopEditDialogBuilder(getActivity()).createDialog(decoStops, new OnDecoStopsSavedListener() {
                    @Override
                    public void onDecoStopsSaved() {
                        // After the dialog reports a save, the deco time can be typed by hand only
                        // when the plan is empty. With stops, the field becomes a shortcut to the
                        // plan instead.
                        ViewUtil.setEditable(decoTimeEdit, decoStops.isEmpty());
                        decoTimeEdit.setLongClickable(decoStops.isEmpty());
                        decoTimeEdit.setOnClickListener(decoStops.isEmpty() ? null : decoPlanClickListener);
                        // The total of the stop times replaces the typed deco time; for example,
                        // stops of 3 and 5 give 8, formatted like the stored times. If the plan
                        // becomes empty, the last total stays in the field and is editable again.
                        if (!decoStops.isEmpty()) {
                            int decoTimeTotal = 0;
                            for(DiveDecoStop ds : decoStops) {
                                decoTimeTotal += ds.getTime();
                            }
                            decoTimeEdit.setText(new FormatUtil().formatMinutesValue(decoTimeTotal));
                        }
                    }
                }).show();
            }
        };
        decoPlanButton.setOnClickListener(decoPlanClickListener);
        minWaterTempEdit = (EditText) view.findViewById(R.id.dive_edit_min_water_temp);
        maxWaterTempEdit = (EditText) view.findViewById(R.id.dive_edit_max_water_temp);
        airTempEdit = (EditText) view.findViewById(R.id.dive_edit_air_temp);
        minVisibilityEdit = (EditText) view.findViewById(R.id.dive_edit_min_visibility);
        maxVisibilityEdit = (EditText) view.findViewById(R.id.dive_edit_max_visibility);
        weatherSpinner = (Spinner) view.findViewById(R.id.dive_weather_conditions);
        DictAdapter weatherAdapter = new DictAdapter(getActivity(), 5);
        weatherSpinner.setAdapter(weatherAdapter);
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        timeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        gasesLayout = (LinearLayout) view.findViewById(R.id.dive_gases);
        // The adapter only builds and binds single gas rows; addGasView adds the rows to
        // gasesLayout by hand.
        gasesAdapter = new DiveGasesListAdapter(getActivity());
        gasAddButton = (Button) view.findViewById(R.id.dive_gas_add);
        gasAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGasEdit(null);
            }
        });
        descriptionEdit = (EditText) view.findViewById(R.id.dive_edit_description);
        privateNoteEdit = (EditText) view.findViewById(R.id.dive_edit_private_note);

        maxDepthEdit.requestFocus();
        formatUtil = new FormatUtil();
        // Unit labels are set once, from the preferences at view creation, and are not refreshed
        // later.
        bindUnitViews(view);
        populate(savedInstanceState);
        return view;
    }

    /**
     * Puts the unit symbols beside the number fields, using the depth and temperature units from
     * preferences. Visibility uses the depth unit.
     */
    private void bindUnitViews(View view) {
        TextView maxDepthLabel = (TextView) view.findViewById(R.id.dive_edit_max_depth_units);
        TextView avgDepthLabel = (TextView) view.findViewById(R.id.dive_edit_avg_depth_units);
        TextView minVisibilityLabel = (TextView) view.findViewById(R.id.dive_edit_min_visibility_unit);
        TextView maxVisibilityLabel = (TextView) view.findViewById(R.id.dive_edit_max_visibility_unit);
        String depthUnit = formatUtil.toDistanceSymbol(LogBookApp.getPreferences().getDepthUnits());
        maxDepthLabel.setText(depthUnit);
        avgDepthLabel.setText(depthUnit);
        minVisibilityLabel.setText(depthUnit);
        maxVisibilityLabel.setText(depthUnit);
        TextView maxWaterTempLabel = (TextView) view.findViewById(R.id.dive_edit_max_water_temp_unit);
        TextView airTempLabel = (TextView) view.findViewById(R.id.dive_edit_air_temp_unit);
        String tempUnit = formatUtil.toTemperatureSymbol(LogBookApp.getPreferences().getTemperatureUnits());
        maxWaterTempLabel.setText(tempUnit);
        airTempLabel.setText(tempUnit);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("DiveEditFragment", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (diveSite != null) {
            outState.putLong("diveSiteId", diveSite.getId());
        }
        // The array order is year, month, day, hour, minute, and populate reads it back by index
        // in that order.
        outState.putIntArray("diveDateTime", new int[]{year, month, day, hour, minute});
        outState.putBoolean("diveTimeSet", timeSet);
        // The lists are stored whole, so gases and stops that were edited but not yet saved
        // survive recreation.
        outState.putSerializable("decoStops", decoStops);
        outState.putSerializable("gases", gases);
    }

    /**
     * Restores the site, the date parts and the lists from the bundle when there is one; otherwise
     * it takes them from the loaded or new dive. It then fills the views.
     */
    private void populate(Bundle savedInstanceState) {
        Log.d("DiveEditFragment", "populate");
        long diveId = getArguments().getLong("diveId", 0);
        // The site id is read from the activity intent. A site id in the saved state replaces it,
        // and either one replaces the site of a loaded dive.
        long diveSiteId = getActivity().getIntent().getLongExtra("diveSiteId", 0);
        if (savedInstanceState != null) {
            // The intent value is passed as the default, so a bundle with no saved site keeps it.
            diveSiteId = savedInstanceState.getLong("diveSiteId", diveSiteId);
        }
        if (diveId != 0) {
            dive = loadDive(diveId);
            if (dive == null) {
                // An id that matches no stored dive is treated as an error instead of showing an
                // empty form.
                throw new IllegalArgumentException("Dive with given id not found. Id=" + diveId);
            }
            diveSite = dive.getDiveSite();
        } else {
            dive = DiveManager.createDive();
        }
        if (diveSiteId != 0) {
            diveSite = LogBookApp.getDaoSession().getDiveSiteDao().load(diveSiteId);
        }
        if (savedInstanceState != null) {
            int[] dt = savedInstanceState.getIntArray("diveDateTime");
            year = dt[0];
            month = dt[1];
            day = dt[2];
            hour = dt[3];
            minute = dt[4];
            timeSet = savedInstanceState.getBoolean("diveTimeSet");
        } else {
            // A dive with no timestamp gets the current local time, held as UTC like the other
            // dates, and counts as having its time set.
            Date diveTmstp = dive.getDiveTmstp();
            if (diveTmstp == null) {
                diveTmstp = DateUtil.currentLocalTimeAsUtc();
                timeSet = true;
            } else {
                timeSet = dive.getDiveTimeSet();
            }
            year = DateUtil.getYear(diveTmstp);
            month = DateUtil.getMonth(diveTmstp);
            day = DateUtil.getDayOfMonth(diveTmstp);
            hour = DateUtil.getHourOfDay(diveTmstp);
            minute = DateUtil.getMinute(diveTmstp);
        }
        if (savedInstanceState != null) {
            Log.d("DiveEditFragment", "savedInstanceState != null");
            decoStops = (ArrayList<DiveDecoStop>) savedInstanceState.getSerializable("decoStops");
            gases = (ArrayList<DiveGas>) savedInstanceState.getSerializable("gases");
        } else {
            gases = new ArrayList<DiveGas>();
            decoStops = new ArrayList<DiveDecoStop>();
            // Only a stored dive has gases and stops to copy. Because they are copied into new
            // lists, adding or removing entries in the form does not change the dive's own lists.
            if (dive.getId() != null) {
                gases.addAll(dive.getGases());
                decoStops.addAll(dive.getDecoStops());
            }
        }
        updateViews();
    }

    /**
     * Copies the dive and the form's fields into the views. It sets the title to add or edit
     * depending on whether the dive has an id yet.
     */
    private void updateViews() {
        if (dive.getId() == null) {
            getActivity().setTitle(R.string.title_activity_dive_add);
        } else {
            getActivity().setTitle(R.string.title_activity_dive_edit);
        }
        if (this.diveSite != null) {
            diveSiteEdit.setText(this.diveSite.getName());
        }
        updateDateTimeViews();
        this.maxDepthEdit.setText(formatUtil.formatDistanceNoUnit(dive.getMaxDepth()));
        this.avgDepthEdit.setText(formatUtil.formatDistanceNoUnit(dive.getAvgDepth()));
        this.totalTimeEdit.setText(formatUtil.formatMinutesValue(dive.getTotalTime()));
        this.bottomTimeEdit.setText(formatUtil.formatMinutesValue(dive.getBottomTime()));
        this.decoTimeEdit.setText(formatUtil.formatMinutesValue(dive.getDecompressionTime()));
        // Applies the same editability rule used after the deco dialog: with planned stops, the
        // field is read-only and opens the plan on click.
        final boolean hasPlannedStops = !decoStops.isEmpty();
        ViewUtil.setEditable(decoTimeEdit, !hasPlannedStops);
        decoTimeEdit.setLongClickable(!hasPlannedStops);
        decoTimeEdit.setOnClickListener(hasPlannedStops ? decoPlanClickListener : null);
        this.maxVisibilityEdit.setText(formatUtil.formatDistanceNoUnit(dive.getVisibilityMax()));
        this.minVisibilityEdit.setText(formatUtil.formatDistanceNoUnit(dive.getVisibilityMin()));
        minWaterTempEdit.setText(formatUtil.formatTemperature(dive.getWaterTemperatureMin(), false, ""));
        maxWaterTempEdit.setText(formatUtil.formatTemperature(dive.getWaterTemperatureMax(), false, ""));
        airTempEdit.setText(formatUtil.formatTemperature(dive.getAirTemperature(), false, ""));
        // A null weather conditions id selects no weather entry.
        SpinnerUtil.selectDictItem(weatherSpinner, dive.getWeatherConditionsId() != null ? dive.getWeatherConditions() : null);
        // Cleared first so that there is exactly one row per gas, in list order.
        gasesLayout.removeAllViews();
        for (DiveGas g : gases) {
            addGasView(g);
        }
        descriptionEdit.setText(dive.getDescription());
        privateNoteEdit.setText(dive.getPrivateNote());
    }

    /**
     * The gas object becomes the row's tag, so openGasEdit can find the row again with
     * findViewWithTag when that gas is changed or removed.
     */
    private void addGasView(final DiveGas gas) {
        View gasView = gasesAdapter.inflateEditView(gas);
        gasView.setTag(gas);
        gasView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGasEdit(gas);
            }
        });
        gasesLayout.addView(gasView);
    }

    /**
     * Opens the gas dialog on an existing gas, or on a new one when gas is null. A new gas joins
     * the list and the layout only if the dialog reports it saved.
     */
    private void openGasEdit(final DiveGas gas) {
        Log.d("DiveEditFragment", "openDiveGasEdit " + gas);
        final DiveGas displayGas = gas != null ? gas : new DiveGas();
        // Primary means the list is empty or this is the very object at index 0. For example,
        // adding the first gas gives true, while editing the second of two gases gives false.
        boolean primaryGas = gases.size() == 0 || displayGas == gases.get(0);
        new DiveGasEditDialogBuilder(getActivity())
                .createDialog(displayGas, primaryGas, new DiveGasEditListener() {
                    @Override
                    public void onGasSaved() {
                        if (gas == null) {
                            gases.add(displayGas);
                            addGasView(displayGas);
                        } else {
                            // The dialog edited the gas object itself, so rebinding its existing
                            // row is enough to show the new values.
                            View child = gasesLayout.findViewWithTag(displayGas);
                            gasesAdapter.bindView(child, displayGas);
                        }
                    }

                    @Override
                    public void onGasRemoved() {
                        // A new gas was never added to the list or the layout, so there is nothing
                        // to remove.
                        if (gas != null) {
                            gases.remove(displayGas);
                            gasesLayout.removeView(gasesLayout.findViewWithTag(displayGas));
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                }).show();
    }

    /**
     * Redraws both fields from the date parts; the time field stays blank while timeSet is false.
     */
    final void updateDateTimeViews() {
        Date diveTmstp = DateUtil.buildUtcDate(year, month, day, hour, minute);
        dateEdit.setText(formatUtil.formatDate(diveTmstp));
        String timeStr = "";
        if (timeSet) {
            timeStr = formatUtil.formatTime(diveTmstp);
        }
        timeEdit.setText(timeStr);
    }

    private Dive loadDive(long id) {
        return LogBookApp.getDaoSession().getDiveDao().load(id);
    }

    /**
     * Request code 1 is the one checked in onActivityResult.
     */
    final void openDiveSiteSelect() {
        startActivityForResult(DiveSiteSelectActivity.newIntent(getActivity()), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes leave the current site unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            long selectedDiveSiteId = data.getLongExtra("selectedDiveSiteId", 0);
            diveSite = LogBookApp.getDaoSession().getDiveSiteDao().load(selectedDiveSiteId);
            diveSiteEdit.setText(diveSite.getName());
            // Clears the error that validate sets while no site is chosen.
            diveSiteEdit.setError(null);
        }
    }

    /**
     * The picker is a dialog fragment with this fragment as its target, so it can write the new
     * date parts straight into these fields.
     */
    public void showDatePicker() {
        DialogFragment picker = new DatePickerFragment();
        picker.setTargetFragment(this, 0);
        picker.show(getFragmentManager(), "datePicker");
    }

    /**
     * Public and static, so that the fragment manager can recreate it with the activity; it
     * writes into its target fragment, which is recreated with it.
     */
    public static class DatePickerFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final DiveEditFragment form = (DiveEditFragment) getTargetFragment();
            DatePickerDialog dialog = new DatePickerDialog(
                    getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int newYear, int monthOfYear, int dayOfMonth) {
                            Log.d("DiveEditFragment", String.format("new date: %d %d %d", newYear, monthOfYear, dayOfMonth));
                            form.year = newYear;
                            form.month = monthOfYear;
                            form.day = dayOfMonth;
                            form.updateDateTimeViews();
                        }
                    },
                    form.year, form.month, form.day);
            // Days after today cannot be picked, but a time later today still can, which is why
            // validate checks the full timestamp.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }
    }

    /**
     * Works like showDatePicker, but for the time, and its dialog also offers a clear action.
     */
    public void showTimePicker() {
        DialogFragment picker = new TimePickerFragment();
        picker.setTargetFragment(this, 0);
        picker.show(getFragmentManager(), "timePicker");
    }

    /** Public and static for the same reason as DatePickerFragment. */
    public static class TimePickerFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final DiveEditFragment form = (DiveEditFragment) getTargetFragment();
            return MyTimePickerDialog.newInstance(
                    getActivity(),
                    new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int newHour, int newMinute) {
                            // Choosing a time marks the time as set again after an earlier clear.
                            form.hour = newHour;
                            form.minute = newMinute;
                            form.timeSet = true;
                            form.updateDateTimeViews();
                        }
                    },
                    new MyTimePickerDialog.OnTimeClearListener() {
                        @Override
                        public void onTimeCleared() {
                            // Hour and minute keep their values; only the flag and the shown text
                            // change.
                            form.timeSet = false;
                            form.updateDateTimeViews();
                        }
                    },
                    form.hour, form.minute,
                    DateFormat.is24HourFormat(getActivity()));
        }
    }

    /**
     * Checks the whole form, marks each failing field and returns false if any check failed. It
     * first calls getPopulatedDive, so the dive holds the typed values even when validation fails.
     * The limits apply to base-unit values, after conversion and after the min/max swaps.
     */
    boolean validate() {
        boolean ok = true;
        if (diveSite == null) {
            diveSiteEdit.setError(getString(R.string.dive_edit_dive_site_must_be_selected));
            ok = false;
        }
        Dive p = getPopulatedDive();
        // Compared with the current local time held as UTC, the same convention the dive
        // timestamps use.
        if (p.getDiveTmstp().after(DateUtil.currentLocalTimeAsUtc())) {
            dateEdit.setError(getString(R.string.dive_date_cannot_be_in_future));
            timeEdit.setError(getString(R.string.dive_date_cannot_be_in_future));
            ok = false;
        } else {
            dateEdit.setError(null);
            timeEdit.setError(null);
        }
        // Each check runs only on values that are present, so an empty field passes.
        if (p.getMaxDepth() != null && p.getAvgDepth() != null && p.getAvgDepth() > p.getMaxDepth()) {
            avgDepthEdit.setError(getString(R.string.avg_depth_cannot_be_greater_than_max_depth));
            ok = false;
        } else {
            avgDepthEdit.setError(null);
        }
        if (p.getMaxDepth() != null && p.getMaxDepth() > 999) {
            maxDepthEdit.setError(getString(R.string.value_too_large));
            ok = false;
        }
        if (p.getAvgDepth() != null && p.getAvgDepth() > 999) {
            avgDepthEdit.setError(getString(R.string.value_too_large));
            ok = false;
        }
        if (p.getVisibilityMin() != null && p.getVisibilityMin() > 99) {
            minVisibilityEdit.setError(getString(R.string.value_too_large));
            ok = false;
        }
        if (p.getVisibilityMax() != null && p.getVisibilityMax() > 99) {
            maxVisibilityEdit.setError(getString(R.string.value_too_large));
            ok = false;
        }
        if (p.getWaterTemperatureMin() != null && p.getWaterTemperatureMin() > 99) {
            minWaterTempEdit.setError(getString(R.string.value_too_large));
            ok = false;
        }
        if (p.getWaterTemperatureMax() != null && p.getWaterTemperatureMax() > 99) {
            maxWaterTempEdit.setError(getString(R.string.value_too_large));
            ok = false;
        }
        if (p.getAirTemperature() != null && p.getAirTemperature() > 99) {
            airTempEdit.setError(getString(R.string.value_too_large));
            ok = false;
        } else if (p.getAirTemperature() != null && p.getAirTemperature() < -99) {
            airTempEdit.setError(getString(R.string.value_too_small));
            ok = false;
        }
        // A missing bottom or deco time counts as zero. For example, a total of 40 min against 30
        // min bottom plus 15 min deco compares 2400 s with 2700 s, so the total time field is
        // marked.
        int bottomTime = p.getBottomTime() != null ? p.getBottomTime() : 0;
        int decoTime = p.getDecompressionTime() != null ? p.getDecompressionTime() : 0;
        if (p.getTotalTime() != null && p.getTotalTime() < bottomTime + decoTime) {
            totalTimeEdit.setError(getString(R.string.total_time_shorter_than_bottom_plus_deco_time));
            ok = false;
        } else {
            totalTimeEdit.setError(null);
        }
        return ok;
    }

    /**
     * Writes every form value into the dive and returns that same object. It can be called
     * repeatedly; each call overwrites the values from the previous one.
     */
    public Dive getPopulatedDive() {
        Log.d("DiveEditFragment", "getPopulatedDive");
        dive.setDiveTmstp(DateUtil.buildUtcDate(year, month, day, hour, minute));
        dive.setDiveTimeSet(timeSet);
        dive.setMaxDepth(readDepth(maxDepthEdit));
        dive.setAvgDepth(readDepth(avgDepthEdit));
        // With no site chosen, the dive keeps whatever site it already had.
        if (diveSite != null) {
            dive.setDiveSite(diveSite);
        }
        // Times are typed in whole minutes and stored in seconds. A null from parsing passes
        // through minutesToSeconds as null.
        dive.setTotalTime(minutesToSeconds(ParseUtil.parseInteger(totalTimeEdit.getText().toString())));
        dive.setBottomTime(minutesToSeconds(ParseUtil.parseInteger(bottomTimeEdit.getText().toString())));
        dive.setDecompressionTime(minutesToSeconds(ParseUtil.parseInteger(decoTimeEdit.getText().toString())));
        dive.setVisibilityMax(readDepth(maxVisibilityEdit));
        dive.setVisibilityMin(readDepth(minVisibilityEdit));
        dive.setWaterTemperatureMin(readTemperature(minWaterTempEdit));
        dive.setWaterTemperatureMax(readTemperature(maxWaterTempEdit));
        dive.setAirTemperature(readTemperature(airTempEdit));
        // The selected spinner entry is stored as it is.
        DictItem weatherItem = (DictItem) weatherSpinner.getSelectedItem();
        dive.setWeatherConditions(weatherItem);
        // Reversed values are put in order instead of being rejected; for example, min 20 and max
        // 10 are stored as min 10 and max 20.
        if (dive.getVisibilityMax() != null && dive.getVisibilityMin() != null && dive.getVisibilityMin() > dive.getVisibilityMax()) {
            Double temp = dive.getVisibilityMin();
            dive.setVisibilityMin(dive.getVisibilityMax());
            dive.setVisibilityMax(temp);
        }
        if (dive.getWaterTemperatureMax() != null && dive.getWaterTemperatureMin() != null && dive.getWaterTemperatureMin() > dive.getWaterTemperatureMax()) {
            Double temp = dive.getWaterTemperatureMin();
            dive.setWaterTemperatureMin(dive.getWaterTemperatureMax());
            dive.setWaterTemperatureMax(temp);
        }
        // Both text fields are stored trimmed.
        dive.setDescription(descriptionEdit.getText().toString().trim());
        dive.setPrivateNote(privateNoteEdit.getText().toString().trim());
        return dive;
    }

    /**
     * Parses the field in the temperature unit from preferences and converts it to the base unit,
     * which is the unit the limits in validate are written against.
     */
    private Double readTemperature(EditText editText) {
        return UnitConverter.temperatureToBase(ParseUtil.parseDouble(editText.getText().toString()),
                LogBookApp.getPreferences().getTemperatureUnits());
    }

    /**
     * Parses the field in the depth unit from preferences and converts it to the base unit. The
     * visibility fields go through this method too.
     */
    private Double readDepth(EditText editText) {
        return UnitConverter.depthToBase(ParseUtil.parseDouble(editText.getText().toString()),
                LogBookApp.getPreferences().getDepthUnits());
    }

    /**
     * Returns the list the form edits directly, so changes made through the dialogs show up in it.
     */
    public List<DiveGas> getGases() {
        return gases;
    }

    public List<DiveDecoStop> getDecoStops() {
        return decoStops;
    }

    /**
     * Assigned in onCreateView before populate runs, because updateViews reads it.
     */
    View.OnClickListener decoPlanClickListener;

    private Integer minutesToSeconds(Integer minutes) {
        // For example, 45 minutes become 2700 seconds.
        return minutes == null ? null : minutes * 60;
    }

    /**
     * Public no-argument constructor, which the framework uses to recreate the fragment; the
     * values it needs come from the arguments set in newInstance.
     */
    public DiveEditFragment(){

    }

    /**
     * A diveId of 0 makes populate create a new dive instead of loading a stored one.
     */
    public static DiveEditFragment newInstance(long diveId, long diveSiteId){
        DiveEditFragment fragment = new DiveEditFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("diveId", diveId);
        bundle.putLong("diveSiteId", diveSiteId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
