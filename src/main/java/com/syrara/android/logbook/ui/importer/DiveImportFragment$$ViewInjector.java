/*
 * Binds the views of DiveImportFragment's layout to its package-private fields and wires the dive
 * site field's click to onDiveSiteChooseClick. Each lookup goes through ButterKnife's finder,
 * which fails with the quoted field description when an id is absent from the layout. inject must
 * run after the layout is inflated; DiveImportFragment.onCreateView does this through
 * ButterKnife.inject. reset sets every bound field back to null.
 */
package com.syrara.android.logbook.ui.importer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrara.android.logbook.ui.view.TextWithIdView;
import com.syrara.logbook.R;

import lecho.lib.hellocharts.view.LineChartView;

public class DiveImportFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final DiveImportFragment target, Object source)
  {
    target.diveTmstpTextView = ((TextView)finder.findRequiredView(source, R.id.dive_import_dive_tmstp, "field 'diveTmstpTextView'"));
    // One lookup serves both the field and the click listener, hence the combined description used
    // in the failure message.
    View view = finder.findRequiredView(source, R.id.dive_import_dive_site_text_view, "field 'diveSiteTextView' and method 'onDiveSiteChooseClick'");
    target.diveSiteTextView = ((TextWithIdView)view);
    view.setOnClickListener(new DiveSiteClickListener(target));
    target.maxDepthTextView = ((TextView)finder.findRequiredView(source, R.id.dive_import_max_depth, "field 'maxDepthTextView'"));
    target.avgDepthTextView = ((TextView)finder.findRequiredView(source, R.id.dive_import_avg_depth, "field 'avgDepthTextView'"));
    target.totalTimeTextView = ((TextView)finder.findRequiredView(source, R.id.dive_import_total_time, "field 'totalTimeTextView'"));
    target.waterTemperatureTextView = ((TextView)finder.findRequiredView(source, R.id.dive_import_water_temp, "field 'waterTemperatureTextView'"));
    target.airTemperatureTextView = ((TextView)finder.findRequiredView(source, R.id.dive_import_air_temp, "field 'airTemperatureTextView'"));
    target.chart = ((LineChartView)finder.findRequiredView(source, R.id.chart, "field 'chart'"));
  }
  
  /**
   * Clears every bound reference; the click listener set on the dive site view stays attached to
   * that view.
   */
  public static void reset(DiveImportFragment target)
  {
    target.diveTmstpTextView = null;
    target.diveSiteTextView = null;
    target.maxDepthTextView = null;
    target.avgDepthTextView = null;
    target.totalTimeTextView = null;
    target.waterTemperatureTextView = null;
    target.airTemperatureTextView = null;
    target.chart = null;
  }

  /**
   * DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap opens the
   * dive site chooser once.
   */
  final static class DiveSiteClickListener extends DebouncingOnClickListener {
    final DiveImportFragment fragment;

    DiveSiteClickListener(DiveImportFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view)
    {
      this.fragment.onDiveSiteChooseClick();
    }
  }
}
