/*
 * Lets the user pick a dive site from three action-bar tabs (own sites, search and map) and
 * returns the chosen id to the caller as an activity result. The tab listeners are built in the
 * constructor and added by onCreate in that order, so their indexes are 0, 1 and 2, and the saved
 * "tabIndex" follows that order. Both fragment callbacks lead to onDiveSiteSelected(long), which
 * offers any child sites in a dialog before finishing with RESULT_OK. Selecting the map tab shows
 * a tip until the user dismisses it for good.
 */
package com.syrara.android.logbook.ui.divesite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.db.DiveSiteSearchCriteria;
import com.syrara.android.logbook.ui.divesite.subdivesites.SubDiveSitesListDialogBuilder;
import com.syrara.android.logbook.ui.divesite.subdivesites.SubDiveSitesListDialogListener;
import com.syrara.android.logbook.ui.util.TabListener;
import com.syrara.logbook.R;

public class DiveSiteSelectActivity extends ActionBarActivity
        implements DiveSiteListFragment.OnFragmentInteractionListener,
            DiveSiteMapFragment.OnFragmentInteractionListener {

    /* Sub tabs */
    private ActionBar.TabListener myDiveSitesTab;
    private ActionBar.TabListener searchTab;
    private ActionBar.TabListener mapTab;


    public DiveSiteSelectActivity() {

        DiveSiteSearchCriteria criteria = new DiveSiteSearchCriteria();
        criteria.setOnlyMySites(true);
        // The own-sites tab gets search criteria restricted to the user's sites as its fragment
        // arguments.
        myDiveSitesTab = new TabListener<DiveSiteListFragment>(this, "myDiveSites", DiveSiteListFragment.class, criteria.toBundle());

        Bundle args = new Bundle();
        args.putBoolean("showAddMenuOption", true);
        searchTab = new TabListener<DiveSiteSearchFragment>(this, "search", DiveSiteSearchFragment.class, args);

        // The map fragment gets no arguments. The extra listener runs showTip each time this tab
        // is selected.
        mapTab = new TabListener<DiveSiteMapFragment>(this, "map", DiveSiteMapFragment.class, null, new TabListener.AdditionalListener() {
            @Override
            public void onSelected() {
                showTip();
            }
        });
    }

    final void showTip() {
        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The flag lives in this activity's private preferences and only the negative button sets
        // it, so the tip reappears on every map-tab selection until that button is used.
        if (!prefs.getBoolean("top_dismissed_dive_site_add", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DiveSiteSelectActivity.this);
            builder.setTitle(R.string.alert_title_tip)
                    .setMessage(R.string.tip_dive_site_map_add_dive_site)
                    .setNegativeButton(R.string.action_close_and_dont_show_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes synchronously, so the flag is already stored when the
                            // tab is next selected.
                            prefs.edit().putBoolean("top_dismissed_dive_site_add", true).commit();
                        }
                    }).setPositiveButton(R.string.action_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // nothing
                }
            });
            builder.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("DiveSiteSelectActivity", "onCreate");

        ActionBar actionBar = getSupportActionBar();
        // tab navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.ic_action_important).setTabListener(myDiveSitesTab));
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.ic_action_search).setTabListener(searchTab));
        actionBar.addTab(actionBar.newTab().setIcon(R.drawable.ic_action_map).setTabListener(mapTab));

        if (savedInstanceState != null) {
            // Restores the tab index written by onSaveInstanceState. getInt yields 0 if the key is
            // missing.
            actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tabIndex"));
        } else {
            DiveSiteManager diveSiteManager = DiveSiteManager.getInstance();
            // With no pending dive sites the search tab (index 1) is selected. Otherwise no tab is
            // chosen here.
            if (!diveSiteManager.hasPendingDiveSites()) {
                actionBar.setSelectedNavigationItem(1);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabIndex", getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dive_site_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId())  {
            case android.R.id.home:
                Log.d("DiveSiteSelectActivity", "actionBar up");
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDiveSiteSelected(final long diveSiteId) {
        // A site with children opens a dialog. Picking a child re-enters this method, so nested
        // children lead to further dialogs, while "no thanks" finishes with the parent's id.
        if (DiveSiteManager.getInstance().hasChildSites(diveSiteId)) {
            new SubDiveSitesListDialogBuilder(DiveSiteSelectActivity.this).createDialog(diveSiteId,
                    new SubDiveSitesListDialogListener() {
                        @Override
                        public void onDiveSiteSelected(Long diveSiteId) {
                            DiveSiteSelectActivity.this.onDiveSiteSelected(diveSiteId.longValue());
                        }

                        @Override
                        public void onNoThanksClicked() {
                            finishWithSite(diveSiteId);
                        }
                    }).show();
        } else {
            finishWithSite(diveSiteId);
        }
    }

    @Override
    public void onDiveSiteSelected(Long diveSiteId) {
        // Unboxes the id, so a null id throws before any selection logic runs.
        onDiveSiteSelected(diveSiteId.longValue());
    }

    private void finishWithSite(long diveSiteId) {
        Intent data = new Intent();
        // The caller reads the chosen id from the "selectedDiveSiteId" extra of the result data.
        data.putExtra("selectedDiveSiteId", diveSiteId);
        setResult(RESULT_OK, data);
        finish();
    }

    public static Intent newIntent(Activity context) {
        return new Intent(context, DiveSiteSelectActivity.class);
    }

    /**
     * Creates an intent with the "waterbodyOnly" flag set.
     */
    public static Intent newWaterbodyIntent(Activity context) {
        Intent intent = newIntent(context);
        intent.putExtra("waterbodyOnly", true);
        return intent;
    }
}
