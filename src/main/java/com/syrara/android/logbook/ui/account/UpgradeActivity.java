/*
 * Shows a single screen that either sends the user to this app's store page or, when a package
 * with a fixed name is installed on the device, offers to uninstall this app instead. onCreate
 * checks for that package once, swaps the text and button label when it is found, and passes the
 * same flag to UpgradeClickListener. Because of that, the click always matches what the screen
 * shows.
 */
package com.syrara.android.logbook.ui.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.util.PlayServicesUtil;
import com.syrara.logbook.R;

public class UpgradeActivity extends ActionBarActivity {
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.activity_upgrade);

	        final boolean alreadyInstalled = isOldAppInstalled();
	        final Button button = (Button) findViewById(R.id.action);
	        final TextView text = (TextView) findViewById(R.id.text);
	        if (alreadyInstalled) {
	        	text.setText(getString(R.string.dive_traffic_already_installed));
	        	button.setText(getString(R.string.uninstall_this_app));
	        }
	        
	        button.setOnClickListener(new UpgradeClickListener(this, alreadyInstalled));
	 }

	 /**
	  * getPackageInfo throws NameNotFoundException when the package is absent, so the exception is
	  * the "not installed" answer; flag 0 asks for no extra package details.
	  */
	 private boolean isOldAppInstalled() {
		 try {
			getPackageManager().getPackageInfo("com.divetraffic.logbook", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	 }

	static class UpgradeClickListener implements View.OnClickListener {
		final UpgradeActivity upgradeActivity;
		final boolean alreadyInstalled;

		UpgradeClickListener(UpgradeActivity upgradeActivity, boolean alreadyInstalled) {
			this.upgradeActivity = upgradeActivity;
			this.alreadyInstalled = alreadyInstalled;
		}

		@Override
		public void onClick(View v) {
			if (alreadyInstalled) {
				// The URI names this app's own package, taken from the application instance, so
				// the system uninstaller removes this app and not the other one.
				Uri packageUri = Uri.parse("package:"+LogBookApp.getInstance().getPackageName());
				Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
				upgradeActivity.startActivity(uninstallIntent);
			} else {
				PlayServicesUtil.openAppStorePage(upgradeActivity);
			}
		}
	}
}
