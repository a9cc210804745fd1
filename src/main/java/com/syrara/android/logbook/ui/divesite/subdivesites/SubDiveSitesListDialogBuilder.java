package com.syrara.android.logbook.ui.divesite.subdivesites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.db.DiveSiteSearchCriteria;
import com.syrara.android.logbook.ui.divesite.DiveSiteAdapter;
import com.syrara.android.logbook.ui.util.RotateUtil;
import com.syrara.logbook.R;

import de.greenrobot.dao.query.LazyList;

/**
 * Builds a dialog that lists the child sites of one site. The adapter and list view belong to the
 * last dialog created, so use one builder per open dialog.
 */
public class SubDiveSitesListDialogBuilder {

    final Activity activity;
    DiveSiteAdapter adapter;
    ListView listView;

    public SubDiveSitesListDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public Dialog createDialog(final Long diveSiteId, final SubDiveSitesListDialogListener listener) {

        // Orientation stays locked while the dialog is up, because rotation would recreate the
        // activity. The dismiss listener unlocks it.
        RotateUtil.lockOrientation(activity);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Inflate the dialog content
        builder
                .setView(createContentView())
                .setNegativeButton(R.string.no_thanks, new SubDiveSitesListDialogBuilder$1(this, listener));
        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new SubDiveSitesListDialogBuilder$2(this));
        // Loading waits until the dialog is shown and then runs in the background.
        dialog.setOnShowListener(new SubDiveSitesListDialogBuilder$3(this, diveSiteId, listener));

        return dialog;
    }

    private View createContentView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View content = inflater.inflate(R.layout.fragment_sub_dive_sites_list_dialog, null);
        listView = (ListView) content.findViewById(android.R.id.list);
        // The adapter starts with no list; the load task supplies one later.
        adapter = new DiveSiteAdapter(activity, null);
        listView.setAdapter(adapter);

        return content;
    }

    /**
     * Called from the background task; the returned LazyList is closed through the adapter on
     * dismiss.
     */
    final LazyList<DiveSite> queryDiveSites(DiveSiteSearchCriteria searchCriteria) {
        return DiveSiteManager.getInstance().searchDiveSites(searchCriteria);
    }

}
