/*
 * Shows the dive sites that match a search criteria object and reports taps to the host activity.
 * Every reload runs through a background task that queries the site manager and hands the lazy
 * list to the adapter on the main thread. Criteria changes, site-changed events and sync-complete
 * events all set reloadPending, and they load at once only when the fragment is resumed; otherwise
 * onResume does the load. The criteria survive recreation through the saved state bundle, and
 * onDestroy releases the event bus registration and the open lazy list.
 */
package com.syrara.android.logbook.ui.divesite;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.db.DiveSiteSearchCriteria;
import com.syrara.android.logbook.ui.event.DiveSiteChangedEvent;
import com.syrara.android.logbook.ui.event.SyncCompleteEvent;
import com.syrara.logbook.R;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.event.EventBus;

/**
 * A fragment representing a list of dive sites.
 */
public class DiveSiteListFragment extends ListFragment {

	LazyList<DiveSite> siteList;
	DiveSiteAdapter adapter;
	DiveSiteSearchCriteria criteria;
	private OnFragmentInteractionListener listener;
	/**
	 * True while the shown list may be stale. It is cleared as soon as a load task starts.
	 */
	private boolean reloadPending = false;

	public static DiveSiteListFragment newInstance(DiveSiteSearchCriteria criteria) {
		DiveSiteListFragment fragment = new DiveSiteListFragment();
		fragment.setArguments(criteria.toBundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter starts without a list and is filled when the first load task finishes.
		adapter = new DiveSiteAdapter(getActivity(), null);
		setListAdapter(adapter);

		// Saved state takes precedence over the arguments because it holds any criteria set later
		// through setSearchCriteria.
		if(savedInstanceState != null) {
			criteria = new DiveSiteSearchCriteria(savedInstanceState);
		} else if(getArguments() != null) {
			criteria = new DiveSiteSearchCriteria(getArguments());
		}
		reloadPending = true;
		
		// This registration pairs with the unregister in onDestroy; the onEvent methods below
		// receive the events.
		EventBus.getDefault().register(this);
	}
	
	 @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        super.onCreateOptionsMenu(menu, inflater);
	    }

	
	
    private void loadSites() {
    	LoadDiveSiteListTask task = new LoadDiveSiteListTask(this);
    	task.execute(criteria);
		// The flag is cleared when the task starts, not when it completes.
		reloadPending = false;
    }

	/**
	 * Runs on the task's background thread.
	 */
	final LazyList<DiveSite> queryDiveSites(DiveSiteSearchCriteria criteria) {
		return DiveSiteManager.getInstance().searchDiveSites(criteria);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(reloadPending) {
			loadSites();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A greenDAO lazy list holds a database cursor while it is open, so it is closed once the
        // fragment is gone.
        if(siteList != null && !siteList.isClosed()) {
        	siteList.close();
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dive_site_list, container, false);
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes the same lazy list that was given to the adapter, so it maps
		// straight to the tapped site.
		if (listener != null) {
			dispatchSiteSelected(siteList.get(position).getId());
		}
	}

	void dispatchSiteSelected(long diveSiteId) {
		listener.onDiveSiteSelected(diveSiteId);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(criteria != null) {
			outState.putAll(criteria.toBundle());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement the listener, so any other activity fails at attach time.
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated to
	 * the activity and potentially other fragments contained in that activity.
	 */
	public static interface OnFragmentInteractionListener {
		public void onDiveSiteSelected(long id);
	}

	public void setSearchCriteria(DiveSiteSearchCriteria criteria) {
		Log.d(TAG, "setting search criteria" + criteria);
		this.criteria = criteria;
		reloadPending = true;
		// When the fragment is not resumed, the load waits for onResume, so several changes made
		// while paused lead to one query.
		if(isResumed()) {
			loadSites();			
		}
	}
	
	private static final String TAG = "DiveSiteListFragment";

	public void onEvent(DiveSiteChangedEvent event) {
		Log.d(TAG, "onEvent(DiveSiteChangedEvent event)");
		reloadPending = true;
		if(isResumed()) {
			loadSites();			
		}
	}

	public void onEvent(SyncCompleteEvent event) {
		Log.d(TAG, "onEvent(SyncCompleteEvent event)");
		reloadPending = true;
		if(isResumed()) {
			loadSites();			
		}
	}

	static class LoadDiveSiteListTask extends AsyncTask<DiveSiteSearchCriteria, Void, LazyList<DiveSite>>
	{
			final DiveSiteListFragment fragment;
	
			LoadDiveSiteListTask(DiveSiteListFragment fragment) {
				this.fragment = fragment;
			}
            
			@Override
			protected LazyList<DiveSite> doInBackground(DiveSiteSearchCriteria... parameters) {
            	return loadSites(parameters); 
            }

			@Override
            protected void onPostExecute(LazyList<DiveSite> result) {
            	showResults(result);
            }
            
            protected LazyList<DiveSite> loadSites(DiveSiteSearchCriteria... parameters) {
        		Log.d(TAG, "loading dives");
            	LazyList<DiveSite> result = fragment.queryDiveSites(parameters[0]);
        		Log.d(TAG, "dives loaded");
            	return result;
            }
            
        	protected void showResults(LazyList<DiveSite> result) {

        		Log.d(TAG, "refreshing adapter");
        		fragment.siteList = result;
        		// The view may be gone by the time the task finishes, so the empty view is set
        		// only if the view exists. The list is handed to the adapter either way.
        		if(fragment.getView() != null) {
        			// The empty-list view is used only when listing the user's own sites; other
        			// searches show no empty view.
        			if(fragment.criteria.isOnlyMySites()) {
                		fragment.getListView().setEmptyView(fragment.getView().findViewById(R.id.empty_list));        				
        			} else {
                		fragment.getListView().setEmptyView(null);        				
        			}
        		}
        		fragment.adapter.setList(fragment.siteList);
        		
        	}

	}
	
}
