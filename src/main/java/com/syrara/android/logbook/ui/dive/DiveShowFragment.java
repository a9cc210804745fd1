/*
 * Displays one dive: date, site with map, depths, times, temperatures, visibility, notes, gases,
 * deco stops and the depth profile chart. The dive id comes from the host activity's intent.
 * onCreateView looks up the views and bindDive loads or refreshes the dive and fills them. Change
 * events from the EventBus close the screen when this dive is deleted or mark it stale. A stale
 * dive is rebound at once if the fragment is visible, otherwise in onResume. The nested listeners
 * keep an explicit fragment reference and open the site screen, open the deco stop dialog or
 * reveal the private note.
 */
package com.syrara.android.logbook.ui.dive;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.db.DbConstants;
import com.syrara.android.logbook.ui.chart.DiveProfileChartDrawer;
import com.syrara.android.logbook.ui.dive.decostop.DecoStopListDialogBuilder;
import com.syrara.android.logbook.ui.divesite.DiveSiteMapDrawer;
import com.syrara.android.logbook.ui.divesite.DiveSiteShowActivity;
import com.syrara.android.logbook.ui.event.DiveChangedEvent;
import com.syrara.android.logbook.ui.event.DiveDeletedEvent;
import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.ViewUtil;
import com.syrara.logbook.R;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

public class DiveShowFragment extends Fragment {

    private TextView dateText;
    private TextView siteNameText;
    private TextView maxDepthText;
    private TextView avgDepthText;
    private TextView totalTimeText;
    private TextView decoTimeText;
    private TextView decoTimeWithPlanText;
    private TextView bottomTimeText;
    private TextView waterTempText;
    private TextView airTempText;
    private TextView visibilityText;
    private TextView descriptionCaption;
    private TextView descriptionText;
    private TextView privateNoteCaption;
    /**
     * Package visible so PrivateNoteClickListener can replace its text.
     */
    TextView privateNoteText;
    private TextView siteLocalityText;
    private TextView weatherText;
    /**
     * Loaded on the first bindDive and refreshed in place afterwards; the site and deco stop click
     * listeners read it when clicked.
     */
    Dive dive;
    /**
     * Set by change events and cleared at the end of bindDive; onResume rebinds while it is true.
     */
    private boolean needsRefresh;
    private LinearLayout gasesLayout;
    private TextView gasesCaption;
    private DiveGasesListAdapter gasesAdapter;
    private LineChartView chartView;
    private DiveSiteMapDrawer mapDrawer;
    private FrameLayout mapContainer;

    private long diveId;

    public DiveShowFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getActivity().getIntent().getExtras();
        // Read from the activity's intent rather than fragment arguments, so the host must have
        // been started with a "diveId" extra; 0 means the extra is absent.
        diveId = extras.getLong("diveId", 0L);

        // Registered until onDestroy, so change events that arrive while the fragment is hidden
        // still set needsRefresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_dive_show, container, false);

        RelativeLayout diveSiteDetailsLayout = (RelativeLayout) rootView.findViewById(R.id.dive_show_dive_site_details);
        // The listener reads fragment.dive when clicked, not now, so it opens the site of
        // whichever dive was bound last.
        diveSiteDetailsLayout.setOnClickListener(new DiveSiteClickListener(this));

        dateText = (TextView) rootView.findViewById(R.id.dive_show_dive_tmstp);
        siteNameText = (TextView) rootView.findViewById(R.id.dive_show_dive_site_name);
        siteLocalityText = (TextView) rootView.findViewById(R.id.dive_show_dive_site_locality);
        maxDepthText = (TextView) rootView.findViewById(R.id.dive_show_max_depth);
        avgDepthText = (TextView) rootView.findViewById(R.id.dive_show_avg_depth);
        totalTimeText = (TextView) rootView.findViewById(R.id.dive_show_total_time);
        decoTimeText = (TextView) rootView.findViewById(R.id.dive_show_deco_time);

        decoTimeWithPlanText = (TextView) rootView.findViewById(R.id.dive_show_deco_time_with_plan);
        // Only the variant shown when the dive has deco stops opens the stop list.
        decoTimeWithPlanText.setOnClickListener(new DecoStopsClickListener(this));

        bottomTimeText = (TextView) rootView.findViewById(R.id.dive_show_bottom_time);
        waterTempText = (TextView) rootView.findViewById(R.id.dive_show_water_temp);
        airTempText = (TextView) rootView.findViewById(R.id.dive_show_air_temp);
        visibilityText = (TextView) rootView.findViewById(R.id.dive_show_visibility);

        descriptionCaption = (TextView) rootView.findViewById(R.id.dive_show_description_caption);
        descriptionText = (TextView) rootView.findViewById(R.id.dive_show_description);

        privateNoteCaption = (TextView) rootView.findViewById(R.id.dive_show_private_note_caption);
        privateNoteText = (TextView) rootView.findViewById(R.id.dive_show_private_note);

        weatherText = (TextView) rootView.findViewById(R.id.dive_show_weather_conditions);

        gasesLayout = (LinearLayout) rootView.findViewById(R.id.dive_gases);
        gasesCaption = (TextView) rootView.findViewById(R.id.dive_gases_caption);
        gasesAdapter = new DiveGasesListAdapter(getActivity());

        chartView = (LineChartView) rootView.findViewById(R.id.chart);

        mapContainer = (FrameLayout)rootView.findViewById(R.id.dive_site_show_map);
        mapDrawer = new DiveSiteMapDrawer(this);

        // Binding runs after every view above has been found, since bindDive writes to all of
        // them.
        bindDive();

        return rootView;
    }

    void bindDive() {
        FormatUtil formatUtil = new FormatUtil();

        // 0 is the default used when the intent has no diveId extra, so a missing id fails here
        // before any database access.
        if (diveId == 0)
            throw new IllegalArgumentException("No diveId");

        if (dive == null) {
            // Later binds refresh the same entity and reset its cached gas and deco stop lists, so
            // getGases and getDecoStops query the database again instead of returning the lists
            // cached at first load.
            dive = LogBookApp.getDaoSession().getDiveDao().load(diveId);
        } else {
            LogBookApp.getDaoSession().getDiveDao().refresh(dive);
            dive.resetGases();
            dive.resetDecoStops();
        }

        int orderNumber = dive.getOrderNumber();
        Double maxDepth = dive.getMaxDepth();
        Double avgDepth = dive.getAvgDepth();
        Double waterTempMin = dive.getWaterTemperatureMin();
        Double waterTempMax = dive.getWaterTemperatureMax();
        Double airTemp = dive.getAirTemperature();
        Double visibilityMax = dive.getVisibilityMax();
        Double visibilityMin = dive.getVisibilityMin();
        Integer totalTime = dive.getTotalTime();
        Integer bottomTime = dive.getBottomTime();
        Integer decoTime = dive.getDecompressionTime();
        String description = dive.getDescription();
        Date diveTmstp = dive.getDiveTmstp();
        String privateNote = dive.getPrivateNote();
        // The dive site must be present. Country is optional and is passed to joinNonEmpty as null
        // when absent.
        String siteName = dive.getDiveSite().getName();
        String siteLocality = dive.getDiveSite().getLocality();
        String country = dive.getDiveSite().getCountry() != null ? dive.getDiveSite().getCountry().getName() : null;

        // For example, order number 12 gives the dive show title string followed by " 12".
        getActionBar().setTitle(getString(R.string.title_activity_dive_show) + " " + String.valueOf(orderNumber));
        dateText.setText(formatUtil.formatDateTime(diveTmstp, dive.getDiveTimeSet()));
        siteNameText.setText(siteName);
        siteLocalityText.setText(formatUtil.joinNonEmpty(siteLocality, country));
        maxDepthText.setText(formatUtil.formatDistance(maxDepth));
        avgDepthText.setText(formatUtil.formatDistance(avgDepth));
        totalTimeText.setText(formatUtil.formatMinutesSuffix(totalTime));
        bottomTimeText.setText(formatUtil.formatMinutesSuffix(bottomTime));

        List<DiveDecoStop> decoStops = dive.getDecoStops();
        // Only one of the two deco time views shows: the plain one when there are no stops, the
        // clickable one when there are. Both get the same text, so switching between them needs no
        // other update.
        ViewUtil.setVisible(decoTimeText, decoStops.isEmpty());
        ViewUtil.setVisible(decoTimeWithPlanText, !decoStops.isEmpty());
        decoTimeText.setText(formatUtil.formatMinutesSuffix(decoTime));
        decoTimeWithPlanText.setText(formatUtil.formatMinutesSuffix(decoTime));

        waterTempText.setText(formatUtil.formatTemperatureRange(waterTempMin, waterTempMax));
        airTempText.setText(formatUtil.formatTemperatureValue(airTemp));
        visibilityText.setText(formatUtil.formatDistanceRange(visibilityMin, visibilityMax));
        // The caption and text are hidden together when the description is null or empty.
        ViewUtil.setVisible(descriptionCaption, !TextUtils.isEmpty(description));
        ViewUtil.setVisible(descriptionText, !TextUtils.isEmpty(description));
        descriptionText.setText(description);

        // The private note is hidden behind a placeholder until it is tapped
        ViewUtil.setVisible(privateNoteCaption, !TextUtils.isEmpty(privateNote));
        ViewUtil.setVisible(privateNoteText, !TextUtils.isEmpty(privateNote));
        // Each bind resets the text to the placeholder and installs a listener holding the current
        // note, so a refresh hides a revealed note again.
        privateNoteText.setText(R.string.dive_show_private_note);
        privateNoteText.setOnClickListener(new PrivateNoteClickListener(this, privateNote));

        // A missing weather condition clears the text instead of keeping a value from an earlier
        // bind.
        weatherText.setText(dive.getWeatherConditions() != null ? dive.getWeatherConditions().getName() : "");

        // Removing the old rows first keeps a rebind from stacking duplicate gas rows.
        gasesLayout.removeAllViews();
        for (DiveGas diveGas : dive.getGases()) {
            gasesLayout.addView(gasesAdapter.inflateView(diveGas));
        }

        boolean hasGases = dive.getGases().size() > 0;
        ViewUtil.setVisible(gasesCaption, hasGases);

        // Cleared before the map and chart are drawn, so onResume will not rebind until another
        // change event arrives.
        needsRefresh = false;

        mapDrawer.show(dive.getDiveSite(), mapContainer);

        showProfileChart(dive);
    }

    private void showProfileChart(Dive dive) {
        // The chart is shown only when the samples status says samples exist. Only then are
        // samples read and drawn, with a new drawer on each bind.
        boolean hasSamples = DbConstants.Dive.SamplesStatus.isSamplesAvailable(dive.getSamplesStatusId());
        ViewUtil.setVisible(chartView, hasSamples);
        if (hasSamples) {
            Log.d("DiveShowFragment", "populating profile chart");
            DiveProfileChartDrawer chartDrawer = new DiveProfileChartDrawer(chartView);
            chartDrawer.addSamples(dive.getSamples());
            chartDrawer.drawChart();
        }
    }

    /**
     * Throws ClassCastException if the host activity is not an ActionBarActivity.
     */
    private ActionBar getActionBar() {
        // Uses the host activity's support action bar.
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes that arrived while the fragment was not visible.
        if (needsRefresh) {
            bindDive();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no event can start a rebind while the map is being hidden.
        EventBus.getDefault().unregister(this);
        mapDrawer.hide();

        super.onDestroy();
    }

    /**
     * onEventMainThread makes EventBus deliver on the UI thread, so views can be touched here.
     * Deleting this dive closes the screen. Any other event for this dive, or one with id 0 (which
     * matches whichever dive is shown), marks the data stale. The dive is rebound now only when
     * the fragment is visible. A deletion of another dive with a non-zero id does nothing.
     */
    public void onEventMainThread(DiveChangedEvent event) {
        if (event instanceof DiveDeletedEvent && event.getDiveId() == diveId)
            getActivity().finish();
        else if (event instanceof DiveChangedEvent && (event.getDiveId() == diveId || event.getDiveId() == 0)) {
            needsRefresh = true;
            if (isVisible())
                bindDive();
        }
    }

    static class DiveSiteClickListener implements android.view.View.OnClickListener {

        final DiveShowFragment fragment;

        DiveSiteClickListener(DiveShowFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            // The click can only happen after onCreateView has run bindDive, so dive has been
            // loaded by then.
            Intent intent = DiveSiteShowActivity.newIntent(fragment.getActivity(), fragment.dive.getDiveSite().getId().longValue(), true);
            fragment.startActivity(intent);
        }
    }

    static class DecoStopsClickListener implements android.view.View.OnClickListener {

        final DiveShowFragment fragment;

        DecoStopsClickListener(DiveShowFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The builder is filled from the currently bound dive, and the second show call displays
         * the result.
         */
        @Override
        public void onClick(View view) {
            (new DecoStopListDialogBuilder(fragment.getActivity())).show(fragment.dive).show();
        }
    }

    static class PrivateNoteClickListener implements android.view.View.OnClickListener {

        final DiveShowFragment fragment;
        final String text;

        PrivateNoteClickListener(DiveShowFragment fragment, String text) {
            this.fragment = fragment;
            // The note as it was at bind time, so a tap reveals the text from the last bind.
            this.text = text;
        }

        @Override
        public void onClick(View view) {
            // The revealed text stays until the next bindDive puts the placeholder back.
            fragment.privateNoteText.setText(text);
        }
    }
}
