/*
 * Shows the dive from the "dcDive" intent extra of its host activity. onCreateView inflates the
 * layout and has ButterKnife bind the fields. bindDive then formats time, depths, duration and
 * temperatures through FormatUtil and feeds each sample to DiveProfileChartDrawer. Tapping the
 * dive site field starts DiveSiteSelectActivity with request code 1; onActivityResult loads the
 * chosen site through the DAO session and stores its id in the TextWithIdView. The host activity
 * reads that id back through isDiveSiteSelected and getDiveSiteId.
 */
package com.syrara.android.logbook.ui.importer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrara.android.dcimport.common.dto.DiveSampleTO;
import com.syrara.android.dcimport.common.dto.DiveTO;
import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.ui.chart.DiveProfileChartDrawer;
import com.syrara.android.logbook.ui.divesite.DiveSiteSelectActivity;
import com.syrara.android.logbook.ui.view.TextWithIdView;
import com.syrara.android.util.FormatUtil;
import com.syrara.logbook.R;

import lecho.lib.hellocharts.view.LineChartView;

public class DiveImportFragment extends Fragment {

    // views are injected by DiveImportFragment$$ViewInjector
    TextView diveTmstpTextView;

    /**
     * Shows the chosen site's name as text and keeps its id as the stored id; isDiveSiteSelected
     * treats a stored id of 0 as no site chosen.
     */
    TextWithIdView diveSiteTextView;

    TextView maxDepthTextView;

    TextView avgDepthTextView;

    TextView totalTimeTextView;

    TextView waterTemperatureTextView;

    TextView airTemperatureTextView;

    LineChartView chart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dive_import, container, false);
        ButterKnife.inject(this, root);
        // bindDive writes into the injected fields, so it has to follow the inject call.
        bindDive();
        return root;
    }

    private void bindDive() {
        DiveTO diveTO = (DiveTO) getActivity().getIntent().getExtras().getSerializable("dcDive");
        FormatUtil fu = new FormatUtil();
        diveTmstpTextView.setText(fu.formatDateTime(diveTO.getDiveTmstp(), true));
        maxDepthTextView.setText(fu.formatDistance(diveTO.getMaxDepth()));
        avgDepthTextView.setText(fu.formatDistance(diveTO.getAvgDepth()));
        totalTimeTextView.setText(fu.formatMinutesSuffix(diveTO.getTotalTime()));

        Double waterTemperatureMin = diveTO.getWaterTemperatureMin();
        Double waterTemperatureMax = diveTO.getWaterTemperatureMax();
        waterTemperatureTextView.setText(fu.formatTemperatureRange(waterTemperatureMin, waterTemperatureMax));
        airTemperatureTextView.setText(fu.formatTemperatureValue(diveTO.getAirTemperature()));

        drawProfile(diveTO);
    }

    private void drawProfile(DiveTO diveTO) {
        DiveProfileChartDrawer chartDrawer = new DiveProfileChartDrawer(chart);
        // Samples are added in list order, so the chart follows the order in which the dive
        // supplies them.
        for (DiveSampleTO sample : diveTO.getSamples()) {
            chartDrawer.addSample(sample.getDiveTime(), sample.getDepth(), sample.getTemperature());
        }
        chartDrawer.drawChart();
    }

    void onDiveSiteChooseClick() {
        Intent intent = DiveSiteSelectActivity.newIntent(getActivity());
        // Request code 1 is the value onActivityResult checks before reading the selection.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results leave the previous selection and any error untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // get selected divesite from the selection result
                long selectedDiveSiteId = data.getLongExtra("selectedDiveSiteId", 0);
                DiveSite selectedDiveSite = LogBookApp.getDaoSession().getDiveSiteDao().load(selectedDiveSiteId);
                diveSiteTextView.setText(selectedDiveSite.getName());
                // Clears the error that an earlier isDiveSiteSelected call may have set.
                diveSiteTextView.setError(null);
                diveSiteTextView.setStoredId(selectedDiveSiteId);
            }
        }
    }

    public boolean isDiveSiteSelected() {
        boolean valid = true;
        // Besides answering, this shows the error on the field, so a caller checking validity also
        // informs the user.
        if (diveSiteTextView.getStoredId() == 0) {
            valid = false;
            diveSiteTextView.setError(getString(R.string.dive_edit_dive_site_must_be_selected));
        }
        return valid;
    }

    public long getDiveSiteId() {
        return diveSiteTextView.getStoredId();
    }
}
