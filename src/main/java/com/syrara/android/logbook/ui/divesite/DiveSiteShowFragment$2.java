package com.syrara.android.logbook.ui.divesite;

import android.content.Intent;
import android.view.View;

class DiveSiteShowFragment$2 implements android.view.View.OnClickListener {

    final DiveSiteShowFragment fragment;

    DiveSiteShowFragment$2(DiveSiteShowFragment owner) {
        fragment = owner;
    }

    /**
     * Opens the parent site like the name link does, but always with the add action shown.
     */
    public void onClick(View view) {
        Intent intent = DiveSiteShowActivity.newIntent(fragment.getActivity(), fragment.diveSite.getParentSite().getId().longValue(), true);
        fragment.startActivity(intent);
    }
}
