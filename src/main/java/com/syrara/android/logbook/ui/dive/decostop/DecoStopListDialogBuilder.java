/*
 * Builds a read-only dialog listing a dive's decompression stops. show() locks screen orientation,
 * builds the list and its adapter through createContentView, and returns the dialog without
 * displaying it, so the caller must show it. The stops are added to the adapter only when the
 * dialog appears, and orientation is unlocked again on dismissal.
 */
package com.syrara.android.logbook.ui.dive.decostop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.ui.util.RotateUtil;
import com.syrara.logbook.R;

import java.util.List;

public class DecoStopListDialogBuilder {

	private ListView listView;
	/**
	 * Set by createContentView while show() builds the dialog, so it already exists when the show
	 * listener fills it.
	 */
	DecoStopListAdapter adapter;
	final Activity activity;

	public DecoStopListDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public Dialog show(final Dive dive) {
		RotateUtil.lockOrientation(activity);
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.deco_plan)
				.setView(createContentView())
				.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User closed the dialog
					}
				});
		AlertDialog dialog = builder.create();
		// Every dismissal, by the Close button or otherwise, ends up here and releases the
		// orientation lock taken at the start of show().
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				RotateUtil.unlockOrientation(activity);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				List<DiveDecoStop> decoStops = dive.getDecoStops();
				adapter.addAll(decoStops);
			}
		});
		return dialog;
	}

	private View createContentView() {
		View root = activity.getLayoutInflater().inflate(R.layout.fragment_deco_stop_list_dialog, null);
		listView = (ListView) root.findViewById(android.R.id.list);
		adapter = new DecoStopListAdapter(activity);
		listView.setAdapter(adapter);
		return root;
	}
}
