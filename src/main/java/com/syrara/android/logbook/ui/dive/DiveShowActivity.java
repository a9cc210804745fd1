/*
 * Hosts DiveShowFragment for the dive whose id comes in the "diveId" extra of the launching
 * intent. The options menu offers up navigation, edit and delete. Delete first opens a
 * confirmation dialog. Its positive button deletes the dive locally, requests a sync and closes
 * the screen.
 */
package com.syrara.android.logbook.ui.dive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.R;

public class DiveShowActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dive_show);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the earlier fragment, so adding another here would duplicate it.
        if (bundle == null) {
            DiveShowFragment fragment = new DiveShowFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, "diveShowFragment")
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dive_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here report true; any other item goes to the superclass.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_dive_edit:
                startActivity(DiveEditActivity.createIntentForDive(this, getDiveId()));
                break;
            case R.id.action_dive_delete:
                confirmDelete();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void confirmDelete() {
        // Only the positive button has a listener; the negative button just closes the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.action_delete)
                .setMessage(R.string.are_you_sure)
                .setPositiveButton(R.string.yes, new DeleteClickListener(this))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    final long getDiveId() {
        // Gives 0 when the extra is missing; DiveShowFragment reads the same extra and rejects 0
        // in bindDive.
        return getIntent().getExtras().getLong("diveId", 0L);
    }

    public static Intent createIntent(Activity createFromActivity, Long diveId) {
        Intent intent = new Intent(createFromActivity, DiveShowActivity.class);
        // Stored under the key that getDiveId and DiveShowFragment.onCreate both read.
        intent.putExtra("diveId", diveId);
        return intent;
    }

    static class DeleteClickListener implements DialogInterface.OnClickListener {

        final DiveShowActivity activity;

        DeleteClickListener(DiveShowActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The sync is requested only after the local delete, and finish then closes the screen
            // that showed the removed dive.
            DiveManager.getInstance().deleteDive(activity.getDiveId());
            AccountHelper.requestSync(activity);
            activity.finish();
        }
    }
}
