/*
 * Hosts a DiveImportFragment that previews a dive passed in the intent under the "dcDive" extra,
 * and saves it when the refresh action is chosen. createIntent builds that intent. onCreate adds
 * the fragment with tag "diveImportFragment" only on first creation, and importDive later finds it
 * by the same tag to check that a dive site has been picked. Once the dive is saved through
 * DiveImportManager, the activity finishes and opens the new dive's detail screen.
 */
package com.syrara.android.logbook.ui.importer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.syrara.android.dcimport.common.dto.DiveTO;
import com.syrara.android.logbook.dcimport.DiveImportManager;
import com.syrara.android.logbook.ui.dive.DiveShowActivity;
import com.syrara.logbook.R;

public class DiveImportActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_import);
        // After a recreation the fragment manager restores the earlier fragment, so adding it
        // again here would stack a second one under the same tag.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // create a new fragment...
            DiveImportFragment fragment = new DiveImportFragment();
            // ... and store it
            fragmentTransaction.add(R.id.container, fragment, "diveImportFragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu and add items to the action bar if present.
        getMenuInflater().inflate(R.menu.menu_dive_import, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_refresh) {
            importDive();
            result = true;
        } else {
            // default behavior
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void importDive() {
        DiveImportFragment fragment = (DiveImportFragment) getSupportFragmentManager().findFragmentByTag("diveImportFragment");
        // isDiveSiteSelected puts an error on the site field when none is chosen, so in that case
        // nothing is saved and the screen stays open.
        if (fragment.isDiveSiteSelected()) {
            DiveTO diveTO = (DiveTO) getIntent().getExtras().getSerializable("dcDive");
            long divesiteId = fragment.getDiveSiteId();
            // The same serialized dive the fragment displayed is saved, together with the site id
            // the fragment stored from the selection result.
            long diveId = DiveImportManager.create().importDive(diveTO, divesiteId);
            finish();
            startActivity(DiveShowActivity.createIntent(this, diveId));
        }
    }

    public static Intent createIntent(Activity activity, DiveTO dive) {
        Intent intent = new Intent(activity, DiveImportActivity.class);
        intent.putExtra("dcDive", dive);
        return intent;
    }

}
