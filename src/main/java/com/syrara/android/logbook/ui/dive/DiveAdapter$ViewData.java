package com.syrara.android.logbook.ui.dive;

import android.view.View;
import android.widget.TextView;

import com.syrara.logbook.R;

/* package */ class ViewData {
    /**
     * Holds the text views of one dive list item, looked up once when the item is inflated and
     * kept in its tag.
     */
    final TextView caption, siteName, siteLocality, maxDepth, totalTime, dateTime;

    ViewData(View diveListItemView) {
        this.caption = (TextView) diveListItemView.findViewById(R.id.dive_edit_max_depth_caption);
        this.siteName = (TextView) diveListItemView.findViewById(R.id.dive_list_item_dive_site_name);
        this.siteLocality = (TextView) diveListItemView.findViewById(R.id.dive_list_item_dive_site_locality);
        this.maxDepth = (TextView) diveListItemView.findViewById(R.id.dive_list_item_max_depth);
        this.totalTime = (TextView) diveListItemView.findViewById(R.id.dive_list_item_total_time);
        this.dateTime = (TextView) diveListItemView.findViewById(R.id.dive_list_item_date_time);
    }
}
