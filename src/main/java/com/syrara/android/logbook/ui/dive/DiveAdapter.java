/*
 * Fills the dive list. LazyListAdapter supplies each Dive, createView inflates a row and caches
 * its text views in a ViewData stored as the view's tag, and bindView writes the dive's order
 * number, site, locality, max depth, total time and date into those cached views. Because bindView
 * reads the tag, it only works on views created by this adapter's createView.
 */
package com.syrara.android.logbook.ui.dive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.LazyListAdapter;
import com.syrara.logbook.R;

import de.greenrobot.dao.query.LazyList;

public class DiveAdapter extends LazyListAdapter<Dive> {

    /**
     * One FormatUtil is shared by every row, so each bind reuses the same formatter.
     */
    private final FormatUtil formatUtil = new FormatUtil();

    public DiveAdapter(Context context, LazyList<Dive> dives) {
        super(context, dives);
    }

    @Override
    public View createView(Context context, Dive dive, ViewGroup parent) {
        View view;
        // A null dive yields a null view, and no row is inflated for it.
        if (dive == null) {
            view = null;
        } else {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.dive_list_item, parent, false);
                ViewData vd = new ViewData(view);
                // The tag holds the view lookups, so later bindView calls skip findViewById for
                // this row.
                view.setTag(vd);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Dive dive) {
        // The order number gets a trailing dot, e.g. 12 shows as "12.".
        getViewData(view).caption.setText(
                String.valueOf(dive.getOrderNumber()) + ".");

        DiveSite diveSite = dive.getDiveSite();
        getViewData(view).siteName.setText(diveSite.getName());
        String country = null;
        // The country is optional, and joinNonEmpty receives null when it is absent.
        if (diveSite.getCountry() != null) {
            country = diveSite.getCountry().getName();
        }
        getViewData(view).siteLocality.setText(formatUtil.joinNonEmpty(
                diveSite.getLocality(), country));

        getViewData(view).maxDepth.setText(formatUtil
                .formatDistance(dive.getMaxDepth()));

        getViewData(view).totalTime.setText(formatUtil
                .formatMinutesSuffix(dive.getTotalTime()));

        // The dive-time-set flag goes along with the timestamp, so FormatUtil decides how the date
        // and time are shown.
        getViewData(view).dateTime.setText(formatUtil.formatDateTime(
                dive.getDiveTmstp(), dive.getDiveTimeSet()));
    }

    private ViewData getViewData(View diveListItemView) {
        return (ViewData) diveListItemView.getTag();
    }

    /* package */ static class ViewData {
        /**
         * Each field is looked up once per inflated row, in the constructor below.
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
}
