/*
 * Hosts the main screen, built around a navigation drawer whose selections swap the fragment in
 * the container, launch an activity or run an action. The dive and dive-site listener callbacks
 * open detail screens. onCreate sets up the action bar, layout and drawer, starts GCM registration
 * in the background, and then either syncs the account or sends the user to the upgrade screen.
 * selectedPosition survives recreation through the saved state, so reselecting the shown item does
 * not rebuild its fragment. startWithExit closes this activity by relaunching it with an EXIT
 * extra.
 */
package com.syrara.android.logbook.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.gcm.GcmManager;
import com.syrara.android.logbook.ui.account.UpgradeActivity;
import com.syrara.android.logbook.ui.dive.DiveEditActivity;
import com.syrara.android.logbook.ui.dive.DiveListFragment;
import com.syrara.android.logbook.ui.dive.DiveShowActivity;
import com.syrara.android.logbook.ui.divesite.DiveSiteListFragment;
import com.syrara.android.logbook.ui.divesite.DiveSiteMapFragment;
import com.syrara.android.logbook.ui.divesite.DiveSiteShowActivity;
import com.syrara.android.logbook.ui.drawer.ActionNavDrawerItem;
import com.syrara.android.logbook.ui.drawer.FragmentNavDrawerItem;
import com.syrara.android.logbook.ui.drawer.INavDrawerItem;
import com.syrara.android.logbook.ui.drawer.IntentNavDrawerItem;
import com.syrara.android.logbook.ui.drawer.NavDrawerBuilder;
import com.syrara.android.logbook.ui.drawer.NavigationDrawerFragment;
import com.syrara.android.logbook.ui.util.UserAlerts;
import com.syrara.android.logbook.util.PlayServicesUtil;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.R;

public class MainActivity extends FragmentActivity 
		implements DiveListFragment.OnFragmentInteractionListener,
		DiveSiteListFragment.OnFragmentInteractionListener,
		DiveSiteMapFragment.OnFragmentInteractionListener,
		NavigationDrawerFragment.NavigationDrawerCallbacks {
	
	private static final String TAG = "MainActivity";
	
	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	private NavigationDrawerFragment drawerFragment;

	/**
	 * Used to store the last screen title.
	 */
	private CharSequence title;
	/**
	 * -1 means no item has been chosen yet, so the first selection always builds a fragment.
	 */
	private int selectedPosition = -1;
	// is used to prevent closing this instance (finish) if the user is forced to upgrade
	public boolean upgradePending = false;
	/**
	 * Holds the last fragment-type item selected; onCreateOptionsMenu reads its menu id when the
	 * drawer is closed.
	 */
	private FragmentNavDrawerItem currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An EXIT extra, set by startWithExit, finishes the activity at once without building the
		// UI, so drawerFragment stays null.
		if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
		} else {
	        if (savedInstanceState != null) {
	        	// restore last position of selected item
	        	selectedPosition = savedInstanceState.getInt("currentPosition", -1);
	        }
			setupActionBar();
			setContentView(R.layout.activity_main);
	
			// The drawer comes from the platform fragment manager, while content fragments use the
			// support manager.
			drawerFragment = (NavigationDrawerFragment) getFragmentManager()
					.findFragmentById(R.id.navigation_drawer);
			title = getTitle();
	
			// Set up the drawer.
			drawerFragment.setUp(
					R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
			
			// register (backend) with GCM
			new GcmManager().ensureRegistered(this, true);
			// Runs after the drawer set-up, so a logged-out user is sent to the upgrade screen
			// with the main UI already built.
			checkAccountOrUpgrade();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the import action rebuilds the drawer items. The null check covers an instance that
		// finished through EXIT.
		if ("com.syrara.logbook.IMPORT".equals(intent.getAction())) {
			if (drawerFragment != null) {
				// refresh drawer items on import intent call
				drawerFragment.clearItems();
				drawerFragment.setItems(new NavDrawerBuilder().buildItems(this));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlayServicesUtil.checkPlayServices(this);
		// A logged-out user closes this screen unless an upgrade is pending. The flag is cleared
		// on the other path, so it exempts only one resume.
		if (!upgradePending && !AccountHelper.isLoggedIn()) {
			finish();
		} else {
			upgradePending = false;
		}
		// On every resume, a non-zero disable reason shows the alert and asks for a sync.
		int userAlertCode = LogBookApp.getPreferences().getAccountDisableReason();
		if (userAlertCode != 0) {
			UserAlerts.showAccountDisabledAlert(MainActivity.this, userAlertCode);
			AccountHelper.requestSync(this);
		}
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save position for resume after save and load
        outState.putInt("currentPosition", selectedPosition);
    }

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // restore position
        selectedPosition = savedInstanceState.getInt("currentPosition", -1);
    }

	private void checkAccountOrUpgrade() {
		if (!AccountHelper.isLoggedIn()) {
			Log.d(TAG, "clearing data");
			// Local data is reinitialized first. upgradePending is set before the upgrade screen
			// starts so that onResume does not finish this activity.
			LogBookApp.getInstance().initialize();
			upgradePending = true;
			startActivity(new Intent(this, UpgradeActivity.class));
		} else {
			// refresh local data from server
			AccountHelper.requestSync(this);
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position, INavDrawerItem item) {
		Log.d(TAG, "onNavigationDrawerItemSelected(" + position + ")");
		if (item instanceof FragmentNavDrawerItem) {
			currentItem = (FragmentNavDrawerItem) item;
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment containerFragment = fragmentManager.findFragmentById(R.id.container);
			// A new fragment is built only when the position changes or the container is empty.
			// For example, reselecting position 2 while position 2 is shown does nothing.
			if (selectedPosition != position || containerFragment == null) {
				Log.d(TAG, "changing fragment");
				// update the main content by replacing fragments
				Fragment fragment = Fragment.instantiate(this, currentItem.getFragmentClass().getCanonicalName());			
				fragment.setArguments(currentItem.getArguments());
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.container, fragment);
				transaction.commit();
				selectedPosition = position;
				// Rebuilds the menu so onCreateOptionsMenu picks up the new item's menu id.
				invalidateOptionsMenu();
			}
		} else if (item instanceof IntentNavDrawerItem) {
			startActivity(((IntentNavDrawerItem) item).getIntent());
		} else if (item instanceof ActionNavDrawerItem) {
			((ActionNavDrawerItem) item).getAction().execute();
		} else {
			// Item types other than the three handled are rejected with an exception.
			throw new IllegalArgumentException("unknown item: [" + item + "]");
		}
	}

	public void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setLogo(R.drawable.dirlogo);
		actionBar.setDisplayShowTitleEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// While the drawer is open, super decides the menu. Otherwise the current item's menu is
		// used, falling back to R.menu.main when it has none.
		if (!isDrawerOpen()) {
			Integer menuId = currentItem.getMenuId();
			if (menuId == null) {
				menuId = R.menu.main;
			}
			getMenuInflater().inflate(menuId, menu);
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	public boolean isDrawerOpen() {
		return drawerFragment != null && drawerFragment.isDrawerOpen();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Only dive-add is handled here; other ids go to super.
		switch (item.getItemId()) {
		case R.id.action_dive_add:
			startActivity(new Intent(this, DiveEditActivity.class));
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onDiveSelected(Dive dive) {
		startActivity(DiveShowActivity.createIntent(this, dive.getId()));
	}
	
	/**
	 * The two overloads, one with a boxed Long and one with a primitive long, serve different
	 * listener interfaces and open the site screen with the same flag.
	 */
	@Override
	public void onDiveSiteSelected(Long id) {
		startActivity(DiveSiteShowActivity.newIntent(this, id, true));
	}
	
	@Override
	public void onDiveSiteSelected(long siteId) {
		startActivity(DiveSiteShowActivity.newIntent(this, siteId, true));
	}
	
	public static void startWithExit(Activity sourceAct) {
		Intent i = new Intent(sourceAct, MainActivity.class);
		// Without single-top, CLEAR_TOP finishes and recreates the existing instance, so onCreate
		// sees the EXIT extra and finishes.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("EXIT", true);
		sourceAct.startActivity(i);
	}
}
