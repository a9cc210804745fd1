package com.syrara.android.logbook.ui.divesite.subdivesites;

import android.content.DialogInterface;

import com.syrara.android.logbook.db.DiveSiteSearchCriteria;

// Referenced classes of package com.syrara.android.logbook.ui.divesite.subdivesites:
//            SubDiveSitesListDialogBuilder, SubDiveSitesListDialogListener

class SubDiveSitesListDialogBuilder$3 implements android.content.DialogInterface.OnShowListener {

    final SubDiveSitesListDialogBuilder builder;
    final Long diveSiteId;
    final SubDiveSitesListDialogListener listener;

    SubDiveSitesListDialogBuilder$3(SubDiveSitesListDialogBuilder dialogBuilder, Long parentDiveSiteId, SubDiveSitesListDialogListener dialogListener) {
        builder = dialogBuilder;
        diveSiteId = parentDiveSiteId;
        listener = dialogListener;
    }

    /**
     * Queries children of the id stored at creation; it is unboxed, so createDialog must not get
     * null. The click listener is attached here because this is where the dialog to dismiss is
     * available.
     */
    public void onShow(DialogInterface dialog) {
        DiveSiteSearchCriteria searchCriteria = new DiveSiteSearchCriteria();
        searchCriteria.setParentDiveSiteId(diveSiteId.longValue());
        (new SubDiveSitesListDialogBuilder$LoadDiveSiteListTask(builder)).execute(new DiveSiteSearchCriteria[]{
                searchCriteria
        });
        builder.listView.setOnItemClickListener(new SubDiveSitesListDialogBuilder$3$1(this, dialog));
    }
}
