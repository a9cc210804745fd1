/*
 * Reconciles a local dive site whose atlas link changed on the server. linkSite detaches the local
 * site from its server id at once and returns the site the caller should use. Moving the site's
 * dives to that site is deferred into one pending action, which the caller runs later with
 * runPending. The action looks the atlas site up again when it runs, so a site saved between
 * linkSite and runPending is the one the dives receive.
 */
package com.syrara.android.logbook.ws.sync.manager;

import android.util.Log;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.db.DiveSiteSearchCriteria;
import com.syrara.ws.dto.divesite.DiveSiteTO;

import java.util.List;

public class DiveSiteLinkingManager {
    final DiveSiteManager siteManager = DiveSiteManager.getInstance();
    final DiveManager diveManager = DiveManager.getInstance();

    /**
     * Holds only the action from the latest linkSite call, so a second call before runPending
     * replaces the first. runPending does not clear it, so running it twice repeats the moves.
     */
    private Runnable pendingAction;

    /**
     * Chooses by atlas ids: no local atlas id means a new link, no server atlas id means an
     * unlink, and both present means a relink.
     */
    public DiveSite linkSite(DiveSite localSite, DiveSiteTO serverSite) {
        if (localSite.getServerAtlasId() == null) {
            Log.i("DiveSiteLinkingManager", "diveSite linked to atlas");
            return linkNewAtlasSite(localSite, serverSite);
        } else if (serverSite.getAtlasId() == null) {
            Log.i("DiveSiteLinkingManager", "diveSite unlinked from atlas");
            return unlinkSite(localSite, serverSite);
        } else {
            Log.i("DiveSiteLinkingManager", "diveSite re-linked to different dive site from atlas");
            return relinkSite(localSite, serverSite);
        }
    }

    /**
     * Unlike linkNewAtlasSite, this leaves the old local site and its child sites in place; only
     * its dives move.
     */
    private DiveSite relinkSite(DiveSite localSite, DiveSiteTO serverSite) {
        localSite.setServerId(null);
        siteManager.saveDiveSite(localSite, false);

        final Integer atlasId = serverSite.getAtlasId();
        // The local id is captured so the action can still find the site's dives after the server
        // id is cleared.
        final Long siteId = localSite.getId();

        pendingAction = new Runnable() {
            @Override
            public void run() {
                List<Dive> dives = diveManager.getDivesForSite(siteId);
                DiveSite newSite = siteManager.getDiveSiteByAtlasId(atlasId);

                for (Dive dive : dives) {
                    dive.setDiveSite(newSite);
                    diveManager.upsertDive(dive);
                }
            }
        };

        return siteManager.getDiveSiteByAtlasId(atlasId);
    }

    private DiveSite unlinkSite(DiveSite localSite, DiveSiteTO serverSite) {
        localSite.setServerId(null);
        siteManager.saveDiveSite(localSite, false);

        // The same unsaved instance is returned to the caller and given to the dives, so whatever
        // the caller does to it before runPending is what the dives end up referencing.
        final DiveSite newSite = new DiveSite();
        final Long siteId = localSite.getId();

        pendingAction = new Runnable() {
            @Override
            public void run() {
                for (Dive dive : diveManager.getDivesForSite(siteId)) {
                    dive.setDiveSite(newSite);
                    diveManager.upsertDive(dive);
                }
            }
        };

        return newSite;
    }

    public void runPending() {
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    private DiveSite linkNewAtlasSite(DiveSite localSite, DiveSiteTO serverSite) {
        localSite.setServerId(null);
        siteManager.saveDiveSite(localSite, false);

        final Integer atlasId = serverSite.getAtlasId();
        final Long siteId = localSite.getId();

        pendingAction = new Runnable() {
            @Override
            public void run() {
                List<Dive> dives = diveManager.getDivesForSite(siteId);
                DiveSite newSite = siteManager.getDiveSiteByAtlasId(atlasId);

                for (Dive dive : dives) {
                    dive.setDiveSite(newSite);
                    diveManager.upsertDive(dive);
                }

                // Child sites are repointed before the old site is removed, so none is left
                // referring to a removed parent.
                updateLinkedSites(newSite, siteId);
                siteManager.removeDiveSite(siteId);
            }
        };

        return siteManager.getDiveSiteByAtlasId(atlasId);
    }

    private void updateLinkedSites(DiveSite newSite, Long siteId) {
        DiveSiteSearchCriteria searchCriteria = new DiveSiteSearchCriteria();
        searchCriteria.setParentDiveSiteId(siteId);

        for (DiveSite childSite : siteManager.searchDiveSites(searchCriteria)) {
            childSite.setParentSite(newSite);
            siteManager.saveDiveSite(childSite, false);
        }
    }

}
