/*
 * Builds an edit dialog for one dive gas, with a gas type spinner, a tank quantity and size field
 * with suggestions, and start and end pressure fields. createDialog locks orientation and builds
 * the form through buildView, which loads the gas types and tank suggestions and then fills the
 * inputs from the given gas. OK runs isValid; only when it passes are the inputs written into the
 * real gas by fillGas, the listener notified and the dialog dismissed. Remove and Cancel only
 * notify the listener, and every dismissal unlocks orientation.
 */
package com.syrara.android.logbook.ui.dive.gas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.Dict;
import com.syrara.android.logbook.dao.DictItem;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.db.DiveGasManager;
import com.syrara.android.logbook.ui.util.AdapterUtil;
import com.syrara.android.logbook.ui.util.RotateUtil;
import com.syrara.android.util.DictAdapter;
import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.ParseUtil;
import com.syrara.logbook.R;
import com.syrara.logbook.common.units.UnitConverter;

import java.util.ArrayList;
import java.util.List;

public class DiveGasEditDialogBuilder {
	Activity activity;
	FormatUtil formatUtil = new FormatUtil();
	private Spinner gasTypeSpinner;
	AutoCompleteTextView tanksSizeInput;
	private EditText startPressureInput;
	private EditText endPressureInput;
	/**
	 * Kept so populateForm can find the spinner position of the gas's current type.
	 */
	private DictAdapter gasTypeAdapter;

	public DiveGasEditDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public Dialog createDialog(final DiveGas gas, boolean showAllTanks, final DiveGasEditListener listener) {
		RotateUtil.lockOrientation(activity);
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(buildView(gas, showAllTanks))
			   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   // empty clicklistener here. onClick action will be used instead (which will stop from
					   // the dialog close when is returning not valid)
				   }
			   })
			   .setNeutralButton(R.string.remove, new DialogInterface.OnClickListener() {
				   // Remove leaves the gas unchanged here; the listener decides what removal
				   // means, and the dialog closes after the click.
				   public void onClick(DialogInterface dialog, int id) {
					   listener.onGasRemoved();
				   }
			   })
			   .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   listener.onCancelled();
				   }
			   });
		final AlertDialog dialog = builder.create();

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				RotateUtil.unlockOrientation(activity);
			}
		});
		// getButton can return the positive button only once the dialog is shown, which is why its
		// handler is replaced from the show listener.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(final DialogInterface dialogInterface) {
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// The gas passed in stays untouched unless validation passes; fillGas then
						// parses the inputs a second time to write them.
						if(isValid()) {
							fillGas(gas);
							listener.onGasSaved();
							dialogInterface.dismiss();
						}
					}
				});
			}
		});
		return dialog;
	}

	/**
	 * Parses the form into a throwaway DiveGas and checks two rules, setting or clearing each
	 * field's error so stale messages vanish on retry. Both rules always run, so both errors can
	 * show at once.
	 */
	final boolean isValid(){
		boolean isValid = true;
		DiveGas gas = new DiveGas();
		fillGas(gas);

		// Rejects a form with no pressures, no tank size and a gas type that is either unset or
		// has id 40000.
		if (gas.getStartPressure() == null && gas.getEndPressure() == null && gas.getTanksSize()==null
			&& (gas.getGasTypeId()==null || gas.getGasTypeId().longValue() == 40000L)) {
			tanksSizeInput.setError(activity.getString(R.string.validation_no_data_was_entered));
			isValid = false;
		}else {
			tanksSizeInput.setError(null);
		}

		// Example: start 200 and end 210 fails, while equal values pass; the check is skipped if
		// either pressure is blank.
		if (gas.getStartPressure() != null && gas.getEndPressure()!=null &&
				gas.getEndPressure()>gas.getStartPressure()) {
			endPressureInput.setError(activity.getString(R.string.validation_ending_pressure_cannot_be_greater_than_starting));
			isValid = false;
		}else {
			endPressureInput.setError(null);
		}

		return isValid;
	}

	/**
	 * Tank quantity and size come from a single text field and are parsed together.
	 */
	private void fillGas(DiveGas gas) {

		// Tanks Size
		ParseUtil.TanksQtyAndSize tanksQtyAndSize = ParseUtil.parseTanksQtyAndSize(tanksSizeInput.getText().toString());
		gas.setTanksQty(tanksQtyAndSize.tanksQty);
		gas.setTanksSize(tanksQtyAndSize.tanksSize);

		// Pressures
		int unit = LogBookApp.getPreferences().getPressureUnits();
		Integer startPressure = ParseUtil.parseInteger(startPressureInput.getText().toString());
		// Pressures are typed in the user's preferred unit and go through UnitConverter with that
		// unit before being stored.
		startPressure = UnitConverter.convertFromBar(startPressure, unit);
		gas.setStartPressure(startPressure);

		Integer endPressure = ParseUtil.parseInteger(endPressureInput.getText().toString());
		endPressure = UnitConverter.convertFromBar(endPressure, unit);
		gas.setEndPressure(endPressure);

		// Gas type
		gas.setGasType((DictItem) gasTypeSpinner.getSelectedItem());
	}

	/**
	 * Stores the inputs in fields used later by isValid and fillGas; populateForm runs last
	 * because it needs gasTypeAdapter.
	 */
	private View buildView(DiveGas gas, boolean showAllTanks) {
		View root = activity.getLayoutInflater().inflate(R.layout.fragment_dive_gas_edit, null);

		gasTypeSpinner = (Spinner) root.findViewById(R.id.dive_gas_edit_gas_type);
		tanksSizeInput = (AutoCompleteTextView) root.findViewById(R.id.dive_gas_edit_tanks_size);
		startPressureInput = (EditText) root.findViewById(R.id.dive_gas_edit_start_pressure);
		endPressureInput = (EditText) root.findViewById(R.id.dive_gas_edit_end_pressure);

		((TextView) root.findViewById(R.id.dive_gas_edit_pressure_unit)).setText(formatUtil.getPressureSymbol());

		// init gas type dictionary items
		Dict gasType = DictManager.create().getDictById(4);
		gasTypeAdapter = new DictAdapter(activity, gasType);
		gasTypeSpinner.setAdapter(gasTypeAdapter);
		for (DictItem dictItem: gasType.getItems()){
			Log.d("DiveGasEditDialogBuilde", "dictItem" + dictItem);
		}

		// init tank size suggestions
		ArrayAdapter<String> tanks = new ArrayAdapter<String>(activity,
				android.R.layout.simple_dropdown_item_1line, getTankOptions(showAllTanks));

		// Suggestions appear after one typed character, and a tap opens the drop-down without
		// typing.
		tanksSizeInput.setThreshold(1);
		tanksSizeInput.setAdapter(tanks);
		tanksSizeInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tanksSizeInput.showDropDown();
			}
		});

		populateForm(gas);
		return root;

	}

	/**
	 * Stored tank summaries are requested with the inverse of showAllTanks as a flag. If none come
	 * back, fixed defaults are used, four entries when showAllTanks is true and two otherwise.
	 */
	private List<String> getTankOptions(boolean showAllTanks) {
		DiveGasManager diveGasManager = new DiveGasManager();
		List<String> tankSummaries = diveGasManager.getTankSummaries(4, !showAllTanks);

		// fall back to default tank sizes when nothing was stored yet
		if (tankSummaries.isEmpty()) {
			if (showAllTanks) {
				final ArrayList<String> defaultTanks = new ArrayList<String>() {
					{
						add("2*12");
						add("15");
						add("12");
						add("11");

					}
				};
				tankSummaries.addAll(defaultTanks);
			} else {
				final ArrayList<String> defaultTanks = new ArrayList<String>() {
					{
						add("11");
						add("6");
					}
				};
				tankSummaries.addAll(defaultTanks);
			}
		}

		return tankSummaries;
	}

	/**
	 * Selects the gas's type in the spinner only when one is set, leaving the default selection
	 * otherwise, then writes both pressures and the tank quantity and size into the text fields.
	 */
	private void populateForm(DiveGas gas) {

		Log.d("DiveGasEditDialogBuilde", "gas.getGasTypeId()=" + gas.getGasTypeId());
		if (gas.getGasTypeId()!=null) {
            int position = AdapterUtil.findPositionById(gasTypeAdapter, gas.getGasType());
			Log.d("DiveGasEditDialogBuilde", "gas.getGasType()=" + gas.getGasType().getId()
					+ ", position=" + position
					+ ", count=" + gasTypeAdapter.getCount() + ", gasType=" + gas.getGasType());
			gasTypeSpinner.setSelection(position);
		}

		startPressureInput.setText(formatUtil.formatPressureValue(gas.getStartPressure()));
		endPressureInput.setText(formatUtil.formatPressureValue(gas.getEndPressure()));
		tanksSizeInput.setText(formatUtil.formatTankSize(gas.getTanksQty(), gas.getTanksSize(), false));
	}
}
