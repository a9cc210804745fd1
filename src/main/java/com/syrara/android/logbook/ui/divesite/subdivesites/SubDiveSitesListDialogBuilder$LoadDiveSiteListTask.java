package com.syrara.android.logbook.ui.divesite.subdivesites;

import android.os.AsyncTask;
import android.util.Log;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveSiteSearchCriteria;

import de.greenrobot.dao.query.LazyList;

// Referenced classes of package com.syrara.android.logbook.ui.divesite.subdivesites:
//            SubDiveSitesListDialogBuilder

class SubDiveSitesListDialogBuilder$LoadDiveSiteListTask extends AsyncTask<DiveSiteSearchCriteria, Void, LazyList<DiveSite>> {

    final SubDiveSitesListDialogBuilder builder;

    SubDiveSitesListDialogBuilder$LoadDiveSiteListTask(SubDiveSitesListDialogBuilder dialogBuilder) {
        builder = dialogBuilder;
    }

    /**
     * Runs off the main thread, and onPostExecute hands the result back on the main thread.
     */
    protected LazyList<DiveSite> doInBackground(DiveSiteSearchCriteria... searchCriterias) {
        return loadDiveSites(searchCriterias);
    }

    protected void onPostExecute(LazyList<DiveSite> lazyList) {
        showDiveSites(lazyList);
    }

    /**
     * Only params[0] is used, so execute must receive at least one criteria object.
     */
    protected LazyList<DiveSite> loadDiveSites(DiveSiteSearchCriteria... params) {
        Log.d("SubDiveSitesListDialogBuilder", "loading dives");
        final LazyList<DiveSite> sites = builder.queryDiveSites(params[0]);
        Log.d("SubDiveSitesListDialogBuilder", "dives loaded");
        return sites;
    }

    /**
     * Runs on the main thread, so the adapter can take the list directly.
     */
    protected void showDiveSites(LazyList<DiveSite> sites) {
        Log.d("SubDiveSitesListDialogBuilder", "refreshing adapter");
        builder.adapter.setList(sites);

    }
}
