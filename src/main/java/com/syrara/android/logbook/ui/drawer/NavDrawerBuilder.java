/*
 * Builds the drawer entries in a fixed order, for the given context, each time buildItems is
 * called. All are fragment items except the last one, settings, which is an intent item. Because
 * the import entry is present only when the importer app is installed, settings sits at index 3
 * without it and at index 4 with it.
 */
package com.syrara.android.logbook.ui.drawer;

import android.content.Context;
import android.content.Intent;

import com.syrara.android.logbook.dcimport.ImporterUtil;
import com.syrara.android.logbook.db.DiveSiteSearchCriteria;
import com.syrara.android.logbook.ui.SettingsActivity;
import com.syrara.android.logbook.ui.dive.DiveListFragment;
import com.syrara.android.logbook.ui.divesite.DiveSiteListFragment;
import com.syrara.android.logbook.ui.divesite.DiveSiteMapFragment;
import com.syrara.android.logbook.ui.divesite.DiveSiteMapFragmentArguments;
import com.syrara.android.logbook.ui.importer.DiveImportListFragment;
import com.syrara.logbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's items: dives first, my dive sites, the map, the import when the importer app is
 * installed, and the settings.
 */
public class NavDrawerBuilder {
    public List<INavDrawerItem> buildItems(Context context) {
        List<INavDrawerItem> items = new ArrayList<INavDrawerItem>();
        items.add(new FragmentNavDrawerItem(R.string.title_activity_dive_list, DiveListFragment.class, null, null));
        // The "my sites" entry reuses the dive site list, with a criteria bundle as its arguments
        // that limits it to the user's own sites.
        DiveSiteSearchCriteria mySites = new DiveSiteSearchCriteria();
        mySites.setOnlyMySites(true);
        items.add(new FragmentNavDrawerItem(R.string.title_my_dive_sites, DiveSiteListFragment.class, mySites.toBundle(), null));
        items.add(new FragmentNavDrawerItem(R.string.title_activity_dive_site_map, DiveSiteMapFragment.class,
                new DiveSiteMapFragmentArguments().getBundle(), null));
        if (new ImporterUtil(context).hasImporterInstalled()) {
            items.add(new FragmentNavDrawerItem(R.string.title_activity_dive_import, DiveImportListFragment.class, null, null));
        }
        items.add(new IntentNavDrawerItem(R.string.title_activity_settings, new Intent(context, SettingsActivity.class)));
        return items;
    }
}
