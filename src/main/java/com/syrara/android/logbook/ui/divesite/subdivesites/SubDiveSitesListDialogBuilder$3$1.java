package com.syrara.android.logbook.ui.divesite.subdivesites;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;


// Referenced classes of package com.syrara.android.logbook.ui.divesite.subdivesites:
//            SubDiveSitesListDialogBuilder, SubDiveSitesListDialogListener

class SubDiveSitesListDialogBuilder$3$1 implements android.widget.AdapterView.OnItemClickListener {

    final SubDiveSitesListDialogBuilder$3 owner;
    final DialogInterface dialog;

    SubDiveSitesListDialogBuilder$3$1(SubDiveSitesListDialogBuilder$3 showListener, DialogInterface shownDialog) {
        owner = showListener;
        dialog = shownDialog;
    }

    /**
     * Closes the dialog and reports the clicked site's id, looked up by its position in the
     * adapter's list.
     */
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        dialog.dismiss();
        owner.listener.onDiveSiteSelected(owner.builder.adapter.getEntity(i).getId());
    }
}
