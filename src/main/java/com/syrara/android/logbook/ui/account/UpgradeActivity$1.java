package com.syrara.android.logbook.ui.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.util.PlayServicesUtil;

class UpgradeClickListener implements View.OnClickListener {
	final UpgradeActivity upgradeActivity;
	final boolean alreadyInstalled;

	UpgradeClickListener(UpgradeActivity upgradeActivity, boolean alreadyInstalled) {
		this.upgradeActivity = upgradeActivity;
		this.alreadyInstalled = alreadyInstalled;
	}

	@Override
	public void onClick(View v) {
		// If the other package is installed, this app's own package is offered for uninstall.
		// Otherwise the store page opens.
		if (alreadyInstalled) {
			// The package: scheme names the package that ACTION_UNINSTALL_PACKAGE targets.
			Uri packageUri = Uri.parse("package:"+LogBookApp.getInstance().getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
			upgradeActivity.startActivity(uninstallIntent);
		} else {
			PlayServicesUtil.openAppStorePage(upgradeActivity);
		}
	}
}
