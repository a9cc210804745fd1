/*
 * Hosts DiveSiteMapFragment on the whole screen and passes it the long read from the "diveId"
 * extra, which is 0 when the extra is absent. When the user selects a site in the fragment, the
 * activity opens DiveSiteShowActivity for that site. Callers start the activity through the static
 * builders. newIntent fills the "diveId" extra that onCreate and the edit action read;
 * newIntentWithLocation fills "mode", the coordinates and "diveSiteId" instead.
 */
package com.syrara.android.logbook.ui.divesite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.syrara.android.logbook.ui.dive.DiveEditActivity;
import com.syrara.logbook.R;

public class DiveSiteMapActivity extends FragmentActivity implements DiveSiteMapFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dive_show);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Add the fragment only on first creation: after recreation the fragment manager restores
        // it under tag "diveSiteMapFragment", so adding it again would put a second copy in
        // R.id.container.
        if (savedInstanceState == null) {
            DiveSiteMapFragment fragment = DiveSiteMapFragment.newInstance(getIntent().getLongExtra("diveId", 0));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "diveSiteMapFragment").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_dive_edit:
                // Reads the same "diveId" extra as onCreate, again defaulting to 0, and hands it
                // to the dive editor.
                Intent intent = DiveEditActivity.createIntentForDive(this, getIntent().getExtras().getLong("diveId", 0));
                startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public static Intent newIntent(Activity context, Long diveId) {
        Intent intent = new Intent(context, DiveSiteMapActivity.class);
        intent.putExtra("diveId", diveId);
        return intent;
    }

    public static Intent newIntentWithLocation(Activity context, Long diveSiteId, Double lat, Double lng) {
        Intent intent = new Intent(context, DiveSiteMapActivity.class);

        // Lat and lng are added only as a pair, so a receiver finds both or neither. A null
        // diveSiteId leaves that extra out rather than storing it.
        intent.putExtra("mode", 1);
        if (lat != null && lng != null) {
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
        }
        if (diveSiteId != null) {
            intent.putExtra("diveSiteId", diveSiteId);
        }
        return intent;
    }

    @Override
    public void onDiveSiteSelected(Long diveSiteId) {
        // Passing true asks the site screen to show its add-dive action.
        startActivity(DiveSiteShowActivity.newIntent(this, diveSiteId, true));
    }
}
