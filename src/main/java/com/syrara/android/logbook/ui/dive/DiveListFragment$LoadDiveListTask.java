package com.syrara.android.logbook.ui.dive;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.logbook.R;

/**
 * Runs the dive query off the main thread. The result travels through fields on the fragment, not
 * through the Void result.
 */
class DiveListFragment$LoadDiveListTask extends AsyncTask<Void, Void, Void>
{

	final DiveListFragment fragment;

    DiveListFragment$LoadDiveListTask(DiveListFragment fragment)
    {
    	this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void params[])
    {
        return loadDivesInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        showResults(result);
    }

    protected Void loadDivesInBackground(Void params[])
    {
        Log.d("DiveListFragment", "loading dives");
        DiveListArguments diveListArguments = new DiveListArguments(fragment.getArguments());
        // A null site id from the arguments means all dives.
        fragment.dives = DiveManager.getInstance().getOrderedDives(diveListArguments.getDiveSiteId());
        Log.d("DiveListFragment", "dives loaded");
        return null;
    }

    protected void showResults(Void result)
    {
        // Cleared only here, after a load completes. Events arriving before this point keep the
        // flag set.
        fragment.reloadNeeded = false;
        View view = fragment.getView();
        // The view may already be gone. In that case only the adapter data is updated.
        if(view != null)
        {
            TextView emptyText = (TextView)view.findViewById(R.id.empty_list);
            // A last sync time of 0 shows the first-sync message. Otherwise the text depends on
            // whether the list is filtered by site.
            if(LogBookApp.getPreferences().getLastSyncFinishTime() == 0L)
                emptyText.setText(R.string.waiting_for_first_synchronization);
            else
                if(new DiveListArguments(fragment.getArguments()).getDiveSiteId() != null)
                    emptyText.setText(R.string.no_dives_on_this_dive_site);
                else
                    emptyText.setText(R.string.no_dives);
            fragment.getListView().setEmptyView(emptyText);
        }
        fragment.adapter.setList(fragment.dives);
    }
}
