package com.syrara.android.logbook.ui.account;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.TextView;

import com.syrara.logbook.R;

public class UpgradeActivity extends ActionBarActivity {
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.activity_upgrade);

	        // The same flag picks the label here and the click action in the listener, so the two
	        // always match.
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
	  * A missing com.divetraffic.logbook package throws NameNotFoundException, which maps to
	  * false. Any installed version counts as present.
	  */
	 private boolean isOldAppInstalled() {
		 try {
			getPackageManager().getPackageInfo("com.divetraffic.logbook", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	 }
}
