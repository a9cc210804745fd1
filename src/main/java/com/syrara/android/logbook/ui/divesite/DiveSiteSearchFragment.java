/*
 * Searches dive sites by name, with the view built in code: an EditText above a FrameLayout
 * holding a child DiveSiteListFragment. Each edit of the text builds new criteria from the whole
 * field and passes them to the list. onActivityCreated reuses the child list after a recreation,
 * or adds a new one. The optional add action opens DiveSiteEditActivity with the typed name. The
 * id of the saved site is then reported to the activity, which must implement
 * DiveSiteListFragment.OnFragmentInteractionListener.
 */
package com.syrara.android.logbook.ui.divesite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrara.android.logbook.db.DiveSiteSearchCriteria;
import com.syrara.logbook.R;

/**
 * Searches the dive sites by name; the results are a DiveSiteListFragment. With
 * "showAddMenuOption" the menu offers to add a new site with the typed name.
 */
public class DiveSiteSearchFragment extends Fragment {

    private EditText nameField;
    private DiveSiteListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the flag, the fragment has no menu, so onCreateOptionsMenu
        // is never called.
        setHasOptionsMenu(getArguments() != null && getArguments().getBoolean("showAddMenuOption", false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        nameField = new EditText(inflater.getContext());
        // An EditText with an id has its text saved and restored by the framework across
        // recreation.
        nameField.setId(R.id.dive_site_name);
        nameField.setHint(R.string.title_activity_dive_site_select);
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke replaces the whole criteria, built from the full current text
                // rather than from the change.
                listFragment.setSearchCriteria(criteria());
            }
        });
        FrameLayout results = new FrameLayout(inflater.getContext());
        // This id is both the container the child list is added to and the id it is looked up by.
        results.setId(R.id.list);
        view.addView(nameField);
        view.addView(results, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a recreation the child fragment manager already holds the list; reusing it keeps a
        // second list from being stacked in the container.
        listFragment = (DiveSiteListFragment) getChildFragmentManager().findFragmentById(R.id.list);
        if (listFragment == null) {
            listFragment = DiveSiteListFragment.newInstance(criteria());
            getChildFragmentManager().beginTransaction().add(R.id.list, listFragment).commit();
        }
    }

    /**
     * Reads nameField, so it can only run after onCreateView; a blank field gives an empty name,
     * not null.
     */
    private DiveSiteSearchCriteria criteria() {
        DiveSiteSearchCriteria criteria = new DiveSiteSearchCriteria();
        criteria.setName(nameField.getText().toString());
        return criteria;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.action_dive_add, Menu.NONE, R.string.title_activity_dive_site_add);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_dive_add) {
            // Request code 1 is matched in onActivityResult; the typed name prefills the new site.
            startActivityForResult(DiveSiteEditActivity.newIntentWithName(getActivity(), nameField.getText().toString(), 0), 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cast assumes the activity implements the list's listener and throws a
        // ClassCastException otherwise.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ((DiveSiteListFragment.OnFragmentInteractionListener) getActivity())
                    .onDiveSiteSelected(new DiveSiteEditResult(data.getExtras()).getDiveSiteId());
        }
    }
}
