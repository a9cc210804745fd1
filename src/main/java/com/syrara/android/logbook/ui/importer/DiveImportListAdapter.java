/*
 * ArrayAdapter listing the dives offered for import, one text line per item. Rows are inflated
 * from item_dive_import, reusing convertView when one is given. Each line joins the display id,
 * the formatted max depth and the formatted total time with single spaces.
 */
package com.syrara.android.logbook.ui.importer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.android.dcimport.common.dto.DiveTO;
import com.syrara.android.util.FormatUtil;
import com.syrara.logbook.R;

public class DiveImportListAdapter extends ArrayAdapter<DiveTO> {

    public DiveImportListAdapter(Context context) {
        super(context, R.layout.item_dive_deco_stop);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for a fresh row; recycled rows just receive new text.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_dive_import, parent, false);
        }
        TextView listItem = (TextView) convertView.findViewById(R.id.dive_id);

        DiveTO item = getItem(position);
        Double max = item.getMaxDepth();
        Integer total = item.getTotalTime();
        FormatUtil fu = new FormatUtil();
        // For display id "12" the line reads "12 " followed by the formatted depth, a space and
        // the formatted minutes.
        listItem.setText(item.getDisplayId() + " " + fu.formatDistance(max) + " " + fu.formatMinutesSuffix(total));

        return convertView;
    }

}
