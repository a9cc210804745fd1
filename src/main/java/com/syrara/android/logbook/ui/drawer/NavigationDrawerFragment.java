/*
 * The main screen's drawer, a ListView whose rows are the titles of the INavDrawerItem entries.
 * The activity must implement NavigationDrawerCallbacks. It must call setUp after the view is
 * created, since setUp fills the adapter and selects a row. A tap or setUp goes through
 * selectItem, which marks the row, closes the drawer and passes the entry to the activity. The
 * position of the last selected screen is saved and restored across recreation.
 */
package com.syrara.android.logbook.ui.drawer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer of the main screen: a list of items; selecting one closes the drawer and
 * tells the activity.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position, INavDrawerItem item);
    }

    private NavigationDrawerCallbacks callbacks;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final List<INavDrawerItem> items = new ArrayList<INavDrawerItem>();
    private int currentPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity without NavigationDrawerCallbacks fails here with a ClassCastException.
        callbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only restored here; setUp checks it against the rebuilt list before using it.
            currentPosition = savedInstanceState.getInt("navDrawerPosition", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setBackgroundColor(0xFFF5F5F5);
        // The activated row layout is what makes the checked row appear highlighted with single
        // choice mode.
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_activated_1);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return listView;
    }

    /** Builds the items and selects the saved one, or the first. */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        setItems(new NavDrawerBuilder().buildItems(getActivity()));
        // Example: position 4 saved with the importer installed, then 4 items after it is removed,
        // falls back to 0.
        selectItem(currentPosition < items.size() ? currentPosition : 0);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    public void clearItems() {
        items.clear();
        // The adapter must exist, so this and setItems work only after onCreateView.
        adapter.clear();
    }

    public void setItems(List<INavDrawerItem> newItems) {
        items.clear();
        items.addAll(newItems);
        adapter.clear();
        for (INavDrawerItem item : newItems) {
            // The adapter holds only titles, in the same order as items, so a row position is also
            // the index into items.
            adapter.add(getString(item.getTitleId()));
        }
    }

    private void selectItem(int position) {
        // Intent entries open another screen instead of replacing the content, so the checked row
        // and saved position stay on the screen beneath.
        if (!(items.get(position) instanceof IntentNavDrawerItem)) {
            currentPosition = position;
            listView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        // The callback fires for every entry type, including intent entries that were not made
        // current.
        callbacks.onNavigationDrawerItemSelected(position, items.get(position));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("navDrawerPosition", currentPosition);
    }
}
