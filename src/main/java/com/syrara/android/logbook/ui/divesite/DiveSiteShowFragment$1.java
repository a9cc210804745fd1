package com.syrara.android.logbook.ui.divesite;

import android.content.Intent;
import android.view.View;

class DiveSiteShowFragment$1 implements View.OnClickListener {

    final DiveSiteShowFragment fragment;

    DiveSiteShowFragment$1(DiveSiteShowFragment owner) {
        fragment = owner;
    }

    /**
     * Passes this screen's showAddAction on. The parent id is unboxed, so it must be non-null when
     * clicked.
     */
    public void onClick(View view) {
        Intent intent = DiveSiteShowActivity.newIntent(fragment.getActivity(), fragment.diveSite.getParentSiteId().longValue(), fragment.showAddAction);
        fragment.startActivity(intent);
    }
}
