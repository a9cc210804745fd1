package com.syrara.android.logbook.ui.divesite.subdivesites;

import android.content.DialogInterface;

// Referenced classes of package com.syrara.android.logbook.ui.divesite.subdivesites:
//            SubDiveSitesListDialogBuilder, SubDiveSitesListDialogListener

class SubDiveSitesListDialogBuilder$1 implements android.content.DialogInterface.OnClickListener {

    final SubDiveSitesListDialogBuilder builder;
    final SubDiveSitesListDialogListener listener;

    SubDiveSitesListDialogBuilder$1(SubDiveSitesListDialogBuilder dialogBuilder, SubDiveSitesListDialogListener dialogListener) {
        builder = dialogBuilder;
        listener = dialogListener;
    }

    /**
     * Only notifies the listener. AlertDialog buttons dismiss the dialog themselves, so the
     * dismiss listener still runs.
     */
    public void onClick(DialogInterface dialog, int which) {
        listener.onNoThanksClicked();
    }
}
