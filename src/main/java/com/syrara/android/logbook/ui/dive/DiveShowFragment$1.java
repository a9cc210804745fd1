package com.syrara.android.logbook.ui.dive;

import android.content.Intent;
import android.view.View;

import com.syrara.android.logbook.ui.divesite.DiveSiteShowActivity;

/**
 * Opens the site screen for the site of the dive bound at the time of the click.
 */
class DiveShowFragment$1 implements android.view.View.OnClickListener {

    final DiveShowFragment fragment;

    DiveShowFragment$1(DiveShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = DiveSiteShowActivity.newIntent(fragment.getActivity(), fragment.dive.getDiveSite().getId().longValue(), true);
        fragment.startActivity(intent);
    }
}
