/*
 * Shows dives in a list, optionally limited to one dive site, and tells the host activity which
 * dive was tapped. The reloadNeeded flag ties the parts together. onCreateView, change events and
 * sync completion set it, and onResume, or a handler while resumed, starts LoadDiveListTask. That
 * task fetches the ordered dives off the UI thread, picks the empty-list message, gives the lazy
 * list to the adapter and clears the flag. The list stays open while shown and is closed in
 * onDestroy.
 */
package com.syrara.android.logbook.ui.dive;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ui.event.DiveChangedEvent;
import com.syrara.android.logbook.ui.event.SyncCompleteEvent;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.R;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.event.EventBus;

/**
 * A fragment representing a list of dives.
 * <p>
 * <p>Activities containing this fragment MUST implement the
 * {@link OnFragmentInteractionListener} interface.
 */
public class DiveListFragment extends ListFragment {

    private OnFragmentInteractionListener listener;
    /**
     * Created with no list in onCreate; showResults supplies the list later.
     */
    DiveAdapter adapter;
    /**
     * Assigned on the task's worker thread, then read on the UI thread by the adapter and
     * onListItemClick.
     */
    LazyList<Dive> dives;

    /**
     * Starts true so the first onResume loads, and onCreateView sets it again so every new view
     * gets a load.
     */
    boolean reloadNeeded = true;

    public DiveListFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("DiveListFragment", "onCreate");
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so events that arrive while the fragment is paused
        // still mark the list stale.
        EventBus.getDefault().register(this);
        adapter = new DiveAdapter(getActivity(), null);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("DiveListFragment", "onCreateView");
        reloadNeeded = true;
        return inflater.inflate(R.layout.fragment_dive_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("DiveListFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    public void onEvent(DiveChangedEvent event) {
        Log.d("DiveListFragment", "onEvent(DiveChangedEvent event)");
        // While reloadNeeded is still true, including while a load task runs, a change event
        // starts no second load.
        if (!reloadNeeded) {
            reloadNeeded = true;
            if (isResumed())
                loadDives();
        }
    }

    public void onEvent(SyncCompleteEvent event) {
        Log.d("DiveListFragment", "onEvent(SyncCompleteEvent event)");
        // Unlike a change event, a finished sync starts a load whenever the fragment is resumed,
        // even if one is already pending.
        reloadNeeded = true;
        if (isResumed())
            loadDives();
    }

    private void loadDives() {
        Log.d("DiveListFragment", "load");
        // With no login, no task starts and reloadNeeded stays true, so the next onResume tries
        // again.
        if (AccountHelper.isLoggedIn()) {
            new LoadDiveListTask(this).execute();
        }
    }

    @Override
    public void onDestroy() {
        Log.d("DiveListFragment", "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A greenDAO LazyList holds a database cursor until it is closed.
        if (dives != null && !dives.isClosed())
            dives.close();
    }

    @Override
    public void onResume() {
        Log.d("DiveListFragment", "onResume");
        super.onResume();

        if (reloadNeeded) {
            loadDives();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d("DiveListFragment", "onAtach");
        super.onAttach(activity);
        try {
            this.listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if (null != listener) {
            // The position indexes straight into the same list the adapter was given.
            listener.onDiveSelected(dives.get(position));
        }
    }

    /**
     * Static nested task with an explicit fragment reference. doInBackground runs on a worker
     * thread and onPostExecute on the UI thread, so only showResults touches views.
     */
    static class LoadDiveListTask extends AsyncTask<Void, Void, Void>
    {

    	final DiveListFragment fragment;

        LoadDiveListTask(DiveListFragment fragment)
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
            // The site filter is read from the fragment arguments on each run; when the filter is
            // unset, null is passed to getOrderedDives.
            fragment.dives = DiveManager.getInstance().getOrderedDives(diveListArguments.getDiveSiteId());
            Log.d("DiveListFragment", "dives loaded");
            return null;
        }

        protected void showResults(Void result)
        {
            fragment.reloadNeeded = false;
            View view = fragment.getView();
            if(view != null)
            {
                TextView emptyText = (TextView)view.findViewById(R.id.empty_list);
                // A last sync time of 0 gives the waiting-for-first-sync text. After a sync, a
                // diveSiteId argument gives the no-dives-on-this-site text, and otherwise the
                // plain no-dives text.
                if(LogBookApp.getPreferences().getLastSyncFinishTime() == 0L)
                    emptyText.setText(R.string.waiting_for_first_synchronization);
                else
                    if(new DiveListArguments(fragment.getArguments()).getDiveSiteId() != null)
                        emptyText.setText(R.string.no_dives_on_this_dive_site);
                    else
                        emptyText.setText(R.string.no_dives);
                // As the empty view, the text shows only while the adapter has no items.
                fragment.getListView().setEmptyView(emptyText);
            }
            // Runs even when the fragment has no view, so the adapter still gets the newly loaded
            // list.
            fragment.adapter.setList(fragment.dives);
        }
    }

    public interface OnFragmentInteractionListener
    {

        void onDiveSelected(Dive item);
    }
}
