/*
 * Shows one dive site in two action-bar tabs: an overview fragment and the list of dives at that
 * site. It also offers menu actions whose visibility is recomputed from the stored site each time
 * the menu is prepared. The site id arrives in the "diveId" extra written by newIntent and is kept
 * in diveSiteId, which every handler uses to reload the site through DiveSiteManager. Actions that
 * change the site's my-site flag save the site and invalidate the menu so the visibility rules run
 * again. Deletion asks for confirmation, requests a sync and closes the screen.
 */
package com.syrara.android.logbook.ui.divesite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ui.dive.DiveEditActivity;
import com.syrara.android.logbook.ui.dive.DiveListArguments;
import com.syrara.android.logbook.ui.dive.DiveListFragment;
import com.syrara.android.logbook.ui.dive.DiveShowActivity;
import com.syrara.android.logbook.ui.util.TabListener;
import com.syrara.android.logbook.util.DiveSiteUtil;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.logbook.R;

import java.text.MessageFormat;

public class DiveSiteShowActivity extends ActionBarActivity implements DiveListFragment.OnFragmentInteractionListener {

    /* The id of the dive site */
    long diveSiteId;
    private boolean showDiveAddAction;

    /* Sub tabs */
    private ActionBar.TabListener overviewTab;
    private ActionBar.TabListener diveListTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_site_show);

        // Both extras come from newIntent. When they are absent, the id falls back to 0 and the
        // add-dive action stays shown.
        diveSiteId = getIntent().getExtras().getLong("diveId", 0);
        showDiveAddAction = getIntent().getExtras().getBoolean("showDiveAddAction", true);

        ActionBar actionBar = getSupportActionBar();
        // tab navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setupTabs(actionBar);

        // The tabs are added before this point, so the saved index (0 for overview, 1 for dives)
        // selects the same tab. Selection is restored only on recreation.
        if (savedInstanceState != null) {
            actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tabIndex"));
        }
    }

    private void setupTabs(ActionBar actionBar) {
        // The overview fragment receives the site id and the add-dive flag. The dive-list tab
        // below gets arguments filtered to the same site id.
        overviewTab = new TabListener<DiveSiteShowFragment>(this, "myDiveSites", DiveSiteShowFragment.class, DiveSiteShowFragment.createArguments(diveSiteId, showDiveAddAction));
        actionBar.addTab(actionBar.newTab().setText(R.string.dive_site_tab_overview).setTabListener(overviewTab));

        DiveListArguments diveListArguments = new DiveListArguments();
        diveListArguments.setDiveSiteId(diveSiteId);

        diveListTab = new TabListener<DiveListFragment>(this, "search", DiveListFragment.class, diveListArguments.getBundle());
        ActionBar.Tab tab = actionBar.newTab().setText(R.string.dive_site_tab_dive_list).setTabListener(diveListTab);
        actionBar.addTab(tab);
        tab.setContentDescription(R.string.title_activity_dive_list);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tabIndex", getSupportActionBar().getSelectedNavigationIndex());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dive_site_show, menu);

        // Hides the add-dive item when the caller passed false. onPrepareOptionsMenu does not
        // change this item afterwards.
        if (!showDiveAddAction) {
            menu.findItem(R.id.action_dive_add).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        DiveSite diveSite = loadDiveSite();
        // If the site is not found, the screen closes and the menu is left as inflated.
        if (diveSite == null) {
            finish();
        } else {
            boolean isAtlasSite = DiveSiteUtil.isAtlasSite(diveSite);
            // Edit and delete are offered only for sites that are not from the atlas. Delete also
            // requires that no dives and no child sites reference the site.
            menu.findItem(R.id.action_dive_site_edit).setVisible(!isAtlasSite);

            boolean hasDives = DiveManager.getInstance().hasDivesForSite(diveSiteId);
            boolean hasChildSites = DiveSiteManager.getInstance().hasChildSites(diveSiteId);
            menu.findItem(R.id.action_dive_site_delete).setVisible(!isAtlasSite && !hasDives && !hasChildSites);

            // Example: for an atlas site that is already one of my sites and has no dives, edit,
            // delete and set are hidden and clear is shown. A non-atlas site never shows set or
            // clear.
            boolean isMySite = diveSite.isMySite();
            // "set" is offered while the site is not one of my sites, and "clear" while it is and
            // the site has no dives.
            menu.findItem(R.id.action_dive_site_set_my).setVisible(isAtlasSite && !isMySite);
            menu.findItem(R.id.action_dive_site_clear_my).setVisible(isAtlasSite && isMySite && !hasDives);

            // Navigation needs both coordinates, which also keeps openNavigation from reading null
            // values.
            boolean canNavigate = (diveSite.getLat() != null) && (diveSite.getLng() != null);
            menu.findItem(R.id.action_navigate).setVisible(canNavigate);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId())  {
            case android.R.id.home:
                // Navigate up to the parent activity if one is declared, otherwise go back.
                Intent intent = NavUtils.getParentActivityIntent(this);
                if (intent != null) {
                    // CLEAR_TOP with SINGLE_TOP returns to an existing parent instance in the task
                    // instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NavUtils.navigateUpTo(this, intent);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.action_dive_add:
                intent = DiveEditActivity.createIntentForDiveSite(this, diveSiteId);
                startActivity(intent);
                break;
            case R.id.action_navigate:
                openNavigation();
                break;
            case R.id.action_dive_site_set_my:
                setMyDiveSite();
                // Rebuilds the menu so that onPrepareOptionsMenu re-evaluates the my-site flag.
                invalidateOptionsMenu();
                break;
            case R.id.action_dive_site_clear_my:
                clearMyDiveSite();
                invalidateOptionsMenu();
                break;
            case R.id.action_dive_site_edit:
                intent = DiveSiteEditActivity.newIntentWithId(this, diveSiteId);
                startActivity(intent);
                break;
            case R.id.action_dive_site_delete:
                confirmDelete();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void openNavigation() {
        DiveSite diveSite = loadDiveSite();
        String urlTemplate = "geo:{0},{1}?q={0},{1}";
        // The coordinates are passed as strings so that MessageFormat applies no locale number
        // formatting, such as grouping separators or a decimal comma. With lat 47.5 and lng 9.7,
        // the URI is geo:47.5,9.7?q=47.5,9.7.
        String url = MessageFormat.format(urlTemplate, diveSite.getLat().toString(), diveSite.getLng().toString());

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.action_delete)
                .setMessage(R.string.are_you_sure)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On "yes" the site is deleted, a sync is requested through AccountHelper,
                        // and the screen finishes. The "no" button has no listener and only
                        // dismisses the dialog.
                        DiveSiteManager.getInstance().deleteDiveSite(diveSiteId);
                        AccountHelper.requestSync(DiveSiteShowActivity.this);
                        finish();
                    }

                })
                .setNegativeButton(R.string.no, null).show();

    }

    private void clearMyDiveSite() {
        DiveSite diveSite = loadDiveSite();
        // "clear" stores mySite=false, the opposite of setMyDiveSite. The menu visibility rules
        // depend on this pairing.
        diveSite.setMySite(false);
        DiveSiteManager.getInstance().saveDiveSite(diveSite, true);
    }

    private void setMyDiveSite() {
        // Reloads the site by id so the stored record is the one changed, then saves it. The
        // caller invalidates the menu afterwards.
        DiveSite diveSite = loadDiveSite();
        diveSite.setMySite(true);
        DiveSiteManager.getInstance().saveDiveSite(diveSite, true);
    }

    public static Intent newIntent(Context context, long diveSiteId, boolean showDiveAddAction) {
        Intent intent = new Intent(context, DiveSiteShowActivity.class);
        // The site id is stored under "diveId", the key onCreate reads.
        intent.putExtra("diveId", diveSiteId);
        intent.putExtra("showDiveAddAction", showDiveAddAction);
        return intent;
    }

    public DiveSite loadDiveSite() {
        return DiveSiteManager.getInstance().getDiveSiteById(diveSiteId);
    }

    @Override
    public void onDiveSelected(Dive dive) {
        // Called from the dive list tab; opens the chosen dive by its id.
        startActivity(DiveShowActivity.createIntent(this, dive.getId()));
    }
}
