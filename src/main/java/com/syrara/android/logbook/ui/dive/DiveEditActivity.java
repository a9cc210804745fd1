/*
 * Hosts DiveEditFragment for creating or editing one dive and handles the save, cancel and back
 * actions from the menu. onCreate builds the fragment from the dive or dive site id in the intent.
 * On save, the fragment validates and fills a Dive. The dive is then marked dirty, stored with its
 * gases and deco stops through DiveManager, and a sync is requested. A newly created dive also
 * opens its show screen.
 */
package com.syrara.android.logbook.ui.dive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.R;

import java.util.List;

public class DiveEditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_edit);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Each createIntent method sets only one of the two extras, so the other one reads as
            // the default 0.
            DiveEditFragment fragment = DiveEditFragment.newInstance(getIntent().getLongExtra("diveId", 0),
                    getIntent().getLongExtra("diveSiteId", 0));
            getFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, "diveEditFragment").commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dive_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result;
        switch (item.getItemId()) {
            // The action-bar Up button goes through the same confirm dialog as the back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            // Cancel finishes immediately, without the unsaved-changes dialog that back and Up
            // show.
            case R.id.action_cancel:
                finish();
                result = true;
                break;
            case R.id.action_save:
                saveDive();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(R.string.quit_without_saving)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calling the superclass's onBackPressed avoids reopening this dialog and
                        // performs the normal back navigation.
                        DiveEditActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    private void saveDive() {
        // The tag must match the one used when the fragment was added in onCreate.
        DiveEditFragment fragment = (DiveEditFragment) getFragmentManager().findFragmentByTag("diveEditFragment");
        if (fragment.validate()) {
            Dive dive = fragment.getPopulatedDive();
            // The new-dive check is made before persisting, and the id read after persistDive is
            // passed to DiveShowActivity.
            boolean justCreated = dive.getId() == null;
            persistDive(dive, fragment.getGases(), fragment.getDecoStops());
            if (justCreated) {
                startActivity(DiveShowActivity.createIntent(this, dive.getId()));
            }
            Toast.makeText(this, R.string.dive_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.validation_errors_exist, Toast.LENGTH_LONG).show();
        }
    }

    private void persistDive(Dive dive, List<DiveGas> gases, List<DiveDecoStop> decoStops) {
        Log.d("DiveEditActivity ", "saving dive");
        Log.d("DiveEditActivity ", " gases.size=" + gases.size());
        // The dirty flag is set before saving so the requested sync picks up this dive.
        dive.setDirty(true);
        DiveManager.getInstance().saveDive(dive, gases, decoStops, null);
        AccountHelper.requestSync(this);
    }

    public static Intent createIntentForDive(Activity activity, long diveId) {
        Intent intent = new Intent(activity, DiveEditActivity.class);
        intent.putExtra("diveId", diveId);
        return intent;
    }

    public static Intent createIntentForDiveSite(Activity activity, long diveSiteId) {
        Intent intent = new Intent(activity, DiveEditActivity.class);
        intent.putExtra("diveSiteId", diveSiteId);
        return intent;
    }

}
