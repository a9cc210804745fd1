package com.syrara.android.logbook.ui.divesite.subdivesites;

import android.content.DialogInterface;

import com.syrara.android.logbook.ui.util.RotateUtil;

// Referenced classes of package com.syrara.android.logbook.ui.divesite.subdivesites:
//            SubDiveSitesListDialogBuilder

class SubDiveSitesListDialogBuilder$2 implements android.content.DialogInterface.OnDismissListener {

    final SubDiveSitesListDialogBuilder builder;

    SubDiveSitesListDialogBuilder$2(SubDiveSitesListDialogBuilder dialogBuilder) {
        builder = dialogBuilder;
    }

    /**
     * Runs however the dialog closes, whether by button, item click or cancel. It releases the
     * orientation lock and closes the adapter's list.
     */
    public void onDismiss(DialogInterface dialog) {
        RotateUtil.unlockOrientation(builder.activity);
        builder.adapter.releaseList();
    }
}
