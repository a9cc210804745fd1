/*
 * Hosts a DiveSiteListFragment that lists the sub-sites of one parent site. createIntent stores
 * the parent id in the intent as search-criteria extras, onCreate builds the list fragment from
 * criteria and the intent extras on first creation, and a selected site opens in
 * DiveSiteShowActivity.
 */
package com.syrara.android.logbook.ui.divesite.subdivesites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.syrara.android.logbook.db.DiveSiteSearchCriteria;
import com.syrara.android.logbook.ui.divesite.DiveSiteListFragment;
import com.syrara.android.logbook.ui.divesite.DiveSiteShowActivity;
import com.syrara.logbook.R;

public class SubDiveSitesListActivity extends FragmentActivity implements
        DiveSiteListFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_site_edit);


        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {

            DiveSiteSearchCriteria searchCriteria = new DiveSiteSearchCriteria(savedInstanceState);
            searchCriteria.toBundle().putAll(getIntent().getExtras());

            DiveSiteListFragment diveSiteListFragment = DiveSiteListFragment.newInstance(searchCriteria);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, diveSiteListFragment, "diveSiteListFragment")
                    .commit();
        }
    }

    /**
     * The extras are the criteria bundle with only the parent id set, which onCreate uses when
     * building the list fragment.
     */
    public static Intent createIntent(Activity activity, long parentDiveSiteId) {
        Intent subWaterBodiesIntent = new Intent(activity, SubDiveSitesListActivity.class);

        DiveSiteSearchCriteria searchCriteria = new DiveSiteSearchCriteria();
        searchCriteria.setParentDiveSiteId(parentDiveSiteId);

        subWaterBodiesIntent.putExtras(searchCriteria.toBundle());
        return subWaterBodiesIntent;
    }

    @Override
    public void onDiveSiteSelected(long diveSiteId) {
        // Opens the chosen site with the add action enabled.
        Intent intent = DiveSiteShowActivity.newIntent(this, diveSiteId, true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up button acts like back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
