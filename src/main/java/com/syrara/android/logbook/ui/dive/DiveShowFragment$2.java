package com.syrara.android.logbook.ui.dive;

import android.view.View;

import com.syrara.android.logbook.ui.dive.decostop.DecoStopListDialogBuilder;

/**
 * Opens the deco stop list for the bound dive. The view is only shown when the dive has stops.
 */
class DiveShowFragment$2 implements android.view.View.OnClickListener {

    final DiveShowFragment fragment;

    DiveShowFragment$2(DiveShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        (new DecoStopListDialogBuilder(fragment.getActivity())).show(fragment.dive).show();
    }
}
