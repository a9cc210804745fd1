/*
 * Builds a dialog that lists the sub-sites of a parent site and reports the user's choice to a
 * SubDiveSitesListDialogListener. createDialog locks the screen orientation, inflates the list
 * with an empty adapter and attaches the listeners. When the dialog is shown, the sites are
 * queried on a background AsyncTask and handed to the shared adapter, and item clicks are wired
 * up. Dismissal unlocks the orientation and releases the adapter's list. The builder holds the
 * activity, adapter and list view that its nested listeners and task share, so each builder serves
 * one dialog at a time.
 */
package com.syrara.android.logbook.ui.divesite.subdivesites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.db.DiveSiteSearchCriteria;
import com.syrara.android.logbook.ui.divesite.DiveSiteAdapter;
import com.syrara.android.logbook.ui.util.RotateUtil;
import com.syrara.logbook.R;

import de.greenrobot.dao.query.LazyList;

public class SubDiveSitesListDialogBuilder {

    final Activity activity;
    /**
     * Set by createContentView and shared with the show, dismiss, click and load classes.
     */
    DiveSiteAdapter adapter;
    ListView listView;

    public SubDiveSitesListDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public Dialog createDialog(final Long diveSiteId, final SubDiveSitesListDialogListener listener) {

        // Paired with unlockOrientation in DismissListener.
        RotateUtil.lockOrientation(activity);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Inflate the dialog content
        builder
                .setView(createContentView())
                .setNegativeButton(R.string.no_thanks, new NoThanksClickListener(this, listener));
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DismissListener(this));
        // Loading waits until the dialog is shown; by then listView and adapter exist, because
        // createContentView ran when the builder's view was set.
        dialog.setOnShowListener(new ShowListener(this, diveSiteId, listener));

        return dialog;
    }

    private View createContentView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View content = inflater.inflate(R.layout.fragment_sub_dive_sites_list_dialog, null);
        listView = (ListView) content.findViewById(android.R.id.list);
        // Starts with no list; LoadDiveSiteListTask supplies one when the query finishes.
        adapter = new DiveSiteAdapter(activity, null);
        listView.setAdapter(adapter);

        return content;
    }

    /**
     * Called from the AsyncTask's background thread and returns the manager's lazily loaded
     * result.
     */
    final LazyList<DiveSite> queryDiveSites(DiveSiteSearchCriteria searchCriteria) {
        return DiveSiteManager.getInstance().searchDiveSites(searchCriteria);
    }

    static class NoThanksClickListener implements android.content.DialogInterface.OnClickListener {

        final SubDiveSitesListDialogBuilder builder;
        final SubDiveSitesListDialogListener listener;

        NoThanksClickListener(SubDiveSitesListDialogBuilder dialogBuilder, SubDiveSitesListDialogListener dialogListener) {
            builder = dialogBuilder;
            listener = dialogListener;
        }

        public void onClick(DialogInterface dialog, int which) {
            listener.onNoThanksClicked();
        }
    }

    static class DismissListener implements android.content.DialogInterface.OnDismissListener {

        final SubDiveSitesListDialogBuilder builder;

        DismissListener(SubDiveSitesListDialogBuilder dialogBuilder) {
            builder = dialogBuilder;
        }

        public void onDismiss(DialogInterface dialog) {
            RotateUtil.unlockOrientation(builder.activity);
            // Releases the lazy list the adapter holds once the dialog closes.
            builder.adapter.releaseList();
        }
    }

    static class ShowListener implements android.content.DialogInterface.OnShowListener {

        final SubDiveSitesListDialogBuilder builder;
        final Long diveSiteId;
        final SubDiveSitesListDialogListener listener;

        ShowListener(SubDiveSitesListDialogBuilder dialogBuilder, Long parentDiveSiteId, SubDiveSitesListDialogListener dialogListener) {
            builder = dialogBuilder;
            diveSiteId = parentDiveSiteId;
            listener = dialogListener;
        }

        public void onShow(DialogInterface dialog) {
            DiveSiteSearchCriteria searchCriteria = new DiveSiteSearchCriteria();
            // The criteria carry only the parent id, so the query returns that site's child sites.
            searchCriteria.setParentDiveSiteId(diveSiteId.longValue());
            (new LoadDiveSiteListTask(builder)).execute(searchCriteria);
            // Attached after the load has started; rows appear only when onPostExecute fills the
            // adapter.
            builder.listView.setOnItemClickListener(new DiveSiteClickListener(this, dialog));
        }
    }

    static class DiveSiteClickListener implements android.widget.AdapterView.OnItemClickListener {

        final ShowListener owner;
        final DialogInterface dialog;

        DiveSiteClickListener(ShowListener showListener, DialogInterface shownDialog) {
            owner = showListener;
            dialog = shownDialog;
        }

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Dismisses first, then reports the id of the site at the clicked position in the
            // adapter's list.
            dialog.dismiss();
            owner.listener.onDiveSiteSelected(owner.builder.adapter.getEntity(position).getId());
        }
    }

    static class LoadDiveSiteListTask extends AsyncTask<DiveSiteSearchCriteria, Void, LazyList<DiveSite>> {

        final SubDiveSitesListDialogBuilder builder;

        LoadDiveSiteListTask(SubDiveSitesListDialogBuilder dialogBuilder) {
            builder = dialogBuilder;
        }

        /**
         * Runs off the main thread; only the first criteria argument is used.
         */
        protected LazyList<DiveSite> doInBackground(DiveSiteSearchCriteria... searchCriterias) {
            return loadDiveSites(searchCriterias);
        }

        /**
         * Runs on the main thread, where the adapter may be updated.
         */
        protected void onPostExecute(LazyList<DiveSite> lazyList) {
            showDiveSites(lazyList);
        }

        protected LazyList<DiveSite> loadDiveSites(DiveSiteSearchCriteria... params) {
            Log.d("SubDiveSitesListDialogBuilder", "loading dives");
            final LazyList<DiveSite> sites = builder.queryDiveSites(params[0]);
            Log.d("SubDiveSitesListDialogBuilder", "dives loaded");
            return sites;
        }

        protected void showDiveSites(LazyList<DiveSite> sites) {
            Log.d("SubDiveSitesListDialogBuilder", "refreshing adapter");
            builder.adapter.setList(sites);

        }
    }
}
