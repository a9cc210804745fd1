package com.syrara.android.logbook.ui.divesite;

import android.content.Intent;
import android.view.View;

import com.syrara.android.logbook.ui.divesite.subdivesites.SubDiveSitesListActivity;

class DiveSiteShowFragment$3 implements android.view.View.OnClickListener {

    final DiveSiteShowFragment fragment;

    DiveSiteShowFragment$3(DiveSiteShowFragment owner) {
        fragment = owner;
    }

    /**
     * Lists sites whose parent is this site; refresh shows this view only when such sites exist.
     */
    public void onClick(View view) {
        Intent intent = SubDiveSitesListActivity.createIntent(fragment.getActivity(), fragment.diveSite.getId().longValue());
        fragment.startActivity(intent);
    }
}
