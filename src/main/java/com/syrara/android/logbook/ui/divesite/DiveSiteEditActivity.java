/*
 * Hosts the dive site edit form and turns its toolbar actions into save, cancel or a confirmed
 * exit. The static factories build the launch intent from one of three starting points: an
 * existing site id, a map location, or a name and country, each packed through the
 * fragment-arguments wrapper. onCreate unpacks those extras into the form fragment. Saving asks
 * the fragment to validate and copy its fields into the site, stores the site, requests a sync and
 * returns the site id to the caller.
 */
package com.syrara.android.logbook.ui.divesite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.R;

public class DiveSiteEditActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dive_site_edit);
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores the existing one under the same tag. saveSite looks the fragment up by
		// that tag.
		if (savedInstanceState == null) {
			DiveSiteEditFragmentArguments args = new DiveSiteEditFragmentArguments(getIntent().getExtras());
			DiveSiteEditFragment fragment = DiveSiteEditFragment.newInstance(args);
			getFragmentManager().beginTransaction()
					.add(R.id.container, fragment, "diveSiteEditFragment")
					.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dive_site_edit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {

		// Home goes through the confirm dialog in onBackPressed, while cancel finishes at once
		// with no prompt.
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_cancel:
			finish();
			break;
		case R.id.action_save:
			saveSite();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	private void saveSite() {
		DiveSiteEditFragment fragment = (DiveSiteEditFragment)getFragmentManager().findFragmentByTag("diveSiteEditFragment");
		// On invalid input the activity stays open and the fragment's field errors stay visible.
		// Validate has already copied the fields into the site object by this point, but nothing
		// is stored.
		if(fragment.validate()) {
			DiveSite site = fragment.updateSiteFromFields();
			site.setMySite(true);
			site.setDirty(true);
			DiveSiteManager.getInstance().saveDiveSite(site, true);
			AccountHelper.requestSync(this);
			Toast.makeText(this, R.string.dive_site_saved, Toast.LENGTH_SHORT).show();
			
			Intent resIntent = new Intent();
			// The caller reads this id back through DiveSiteEditResult, which uses the same extra
			// key.
			resIntent.putExtra("diveSiteIdExtra", site.getId());
			setResult(RESULT_OK, resIntent);
			finish();
		} else {
			Toast.makeText(this, getString(R.string.validation_errors_exist), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.quit)
			.setMessage(R.string.quit_without_saving)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the yes button leaves, by running the default back handling, which
					// finishes the activity. The no button just dismisses the dialog.
					DiveSiteEditActivity.super.onBackPressed();
				}
			})
			.setNegativeButton(R.string.no, null)
			.show();
	}

	public static Intent newIntentWithId(Activity context, long diveSiteId) {
		Intent intent = new Intent(context, DiveSiteEditActivity.class);
		DiveSiteEditFragmentArguments args = new DiveSiteEditFragmentArguments();
		args.setDiveSiteId(diveSiteId);
		intent.putExtras(args.getBundle());
		return intent;
	}
	
	public static Intent newIntentWithLocation(Activity context, double latitude, double longitude) {
		Intent intent = new Intent(context, DiveSiteEditActivity.class);
		DiveSiteEditFragmentArguments args = new DiveSiteEditFragmentArguments();
		args.setLatitude(latitude);
		args.setLongitude(longitude);
		intent.putExtras(args.getBundle());
		return intent;
	}
	
	public static Intent newIntentWithName(Context context, String name, long countryItemId) {
		Intent intent = new Intent(context, DiveSiteEditActivity.class);
		DiveSiteEditFragmentArguments args = new DiveSiteEditFragmentArguments();
		args.setDiveSiteName(name);
		args.setCountryItemId(countryItemId);
		intent.putExtras(args.getBundle());
		return intent;
	}
}
