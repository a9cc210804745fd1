/*
 * Callbacks from the sub-sites dialog: either the id of the chosen site or the decline button.
 */
package com.syrara.android.logbook.ui.divesite.subdivesites;

public interface SubDiveSitesListDialogListener {

    void onDiveSiteSelected(Long diveSiteId);

    void onNoThanksClicked();
}
