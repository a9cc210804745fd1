/*
 * Shows a dive's decompression stops as read-only list rows. Each row holds the stop depth,
 * rounded, and the stop time in minutes. Rows are filled from the adapter's items on demand and
 * reuse recycled row views.
 */
package com.syrara.android.logbook.ui.dive.decostop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.util.FormatUtil;
import com.syrara.logbook.R;

public class DecoStopListAdapter extends ArrayAdapter<DiveDecoStop> {

	public DecoStopListAdapter(Context context) {
		super(context, R.layout.item_dive_deco_stop);
	}

	/**
	 * Returning false for every position makes all rows non-clickable and non-selectable, so the
	 * list is display only.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflate only when no recycled row is supplied; passing parent with attachToRoot false
		// sizes the row against the list without adding it.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.item_dive_deco_stop, parent, false);
		}
		TextView depth = (TextView) row.findViewById(R.id.deco_stop_depth);
		TextView duration = (TextView) row.findViewById(R.id.deco_stop_duration);
		final DiveDecoStop decoStop = getItem(position);
		Double depthValue = decoStop.getDepth();
		Integer durationValue = decoStop.getTime();
		FormatUtil formatUtil = new FormatUtil();
		depth.setText(formatUtil.formatDistanceRounded(depthValue));
		// An apostrophe follows the formatted minutes as a minute mark.
		duration.setText(formatUtil.formatMinutesValue(durationValue) + "'");
		return row;
	}
}
