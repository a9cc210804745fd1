/*
 * Builds the deco-plan dialog for a dive. createContentView turns each stop into a row of two text
 * fields and adds one empty row, with a plus button for more rows. On OK, readStops parses every
 * row, converts depth from the user's unit and minutes to seconds, and the result replaces the
 * contents of the list passed in before the listener runs. Screen orientation is locked while the
 * dialog is shown and unlocked when it is dismissed.
 */
package com.syrara.android.logbook.ui.dive.decostop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.ui.util.RotateUtil;
import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.ParseUtil;
import com.syrara.logbook.R;
import com.syrara.logbook.common.units.UnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a dive's deco plan: one row per stop, depth in the user's unit and time in minutes. OK
 * replaces the list's stops (depth stored in metres, time in seconds) and calls the listener; a
 * row without depth or time is left out.
 */
public class DecoStopEditDialogBuilder {

	final Activity activity;
	private final FormatUtil formatUtil = new FormatUtil();
	/**
	 * Replaced by each createContentView call, so one builder serves one open dialog at a time;
	 * readStops reads whichever rows were built last.
	 */
	private LinearLayout rows;

	public DecoStopEditDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public Dialog createDialog(final List<DiveDecoStop> decoStops, final OnDecoStopsSavedListener listener) {
		// Paired with the unlock in the dismiss listener, which runs after OK, cancel or any other
		// dismissal.
		RotateUtil.lockOrientation(activity);
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.deco_plan)
				.setView(createContentView(decoStops))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The stops are parsed before the list is changed, and the caller's list
						// is updated in place, so the caller sees the edit through the same list
						// object.
						List<DiveDecoStop> edited = readStops();
						decoStops.clear();
						decoStops.addAll(edited);
						listener.onDecoStopsSaved();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				RotateUtil.unlockOrientation(activity);
			}
		});
		return dialog;
	}

	private View createContentView(List<DiveDecoStop> decoStops) {
		rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		for (DiveDecoStop stop : decoStops) {
			addRow(formatUtil.formatDistanceValue(stop.getDepth()), formatUtil.formatMinutesValue(stop.getTime()));
		}
		// Trailing empty row so a new stop can be typed without pressing the plus button.
		addRow("", "");
		Button addButton = new Button(activity);
		addButton.setText("+");
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// New rows go into rows, so readStops picks them up with the others.
				addRow("", "");
			}
		});
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(rows);
		content.addView(addButton);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(content);
		return scrollView;
	}

	private void addRow(String depth, String minutes) {
		LinearLayout row = new LinearLayout(activity);
		// Every row reuses the same two view ids; readStops calls findViewById on the row, which
		// finds that row's own field.
		row.addView(createField(depth, formatUtil.getDistanceSymbol(), R.id.deco_stop_depth,
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
		row.addView(createField(minutes, "'", R.id.deco_stop_duration, InputType.TYPE_CLASS_NUMBER));
		rows.addView(row);
	}

	private EditText createField(String text, String hint, int id, int inputType) {
		EditText field = new EditText(activity);
		field.setId(id);
		field.setText(text);
		field.setHint(hint);
		field.setInputType(inputType);
		// Zero width with weight 1 gives the depth and time fields equal halves of the row.
		field.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return field;
	}

	private List<DiveDecoStop> readStops() {
		int depthUnit = LogBookApp.getPreferences().getDepthUnits();
		List<DiveDecoStop> stops = new ArrayList<DiveDecoStop>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			// Depth text is parsed, then converted from the preferred depth unit to the stored
			// base unit.
			Double depth = UnitConverter.depthToBase(ParseUtil.parseDouble(
					((EditText) row.findViewById(R.id.deco_stop_depth)).getText().toString()), depthUnit);
			Integer minutes = ParseUtil.parseInteger(((EditText) row.findViewById(R.id.deco_stop_duration)).getText().toString());
			// The row is dropped unless both values are non-null; the stop's dive id and id stay
			// unset here.
			if (depth != null && minutes != null) {
				DiveDecoStop stop = new DiveDecoStop();
				stop.setDepth(depth);
				// Stored in seconds: 3 minutes becomes 180.
				stop.setTime(minutes * 60);
				stops.add(stop);
			}
		}
		return stops;
	}
}
