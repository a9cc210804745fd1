/*
 * Moves dive sites between the local database and the server's transfer objects during sync.
 * Outgoing, findDiveSitesToSend collects the flagged sites and toDiveSiteTOs converts each into a
 * DiveSiteTO, keeping the list order. Incoming, syncDiveSites applies a server batch inside one
 * DAO transaction, and syncDiveSite deletes, relinks or fills and saves each matched local site.
 * All reads and writes go through the DiveSiteManager instance held in siteManager.
 */
package com.syrara.android.logbook.ws.sync.manager;

import android.util.Log;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ws.sync.convert.DiveSiteConverter;
import com.syrara.ws.dto.divesite.DiveSiteTO;

import java.util.ArrayList;
import java.util.List;

public class DiveSiteSyncManager {
    final DiveSiteManager siteManager = DiveSiteManager.getInstance();

    public static DiveSiteSyncManager create() {
        return new DiveSiteSyncManager();
    }

    /** Sites changed on the phone, parents before their children. */
    public List<DiveSite> findDiveSitesToSend() {
        List<DiveSite> sites = siteManager.getFlaggedDiveSites();
        Log.d("DiveSiteSyncManager", "Found " + sites.size() + " dive sites to send");
        return sites;
    }

    public List<DiveSiteTO> toDiveSiteTOs(List<DiveSite> sites) {
        List<DiveSiteTO> list = new ArrayList<DiveSiteTO>(sites.size());
        for (DiveSite site : sites) {
            DiveSiteTO dto = new DiveSiteTO();
            DiveSiteConverter.fillDiveSiteTo(dto, site);
            list.add(dto);
        }
        return list;
    }

    /**
     * Applies a server batch in one transaction. A site is matched by server id, then atlas id,
     * then uuid.
     */
    public void syncDiveSites(final List<DiveSiteTO> siteTOs) {
        LogBookApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (DiveSiteTO siteTO : siteTOs) {
                    DiveSite localSite = siteManager.findDiveSite(siteTO.getId(), siteTO.getAtlasId());
                    // A null here means no match by server id or atlas id, so the uuid is tried;
                    // still null, syncDiveSite creates the site.
                    if (localSite == null) {
                        localSite = siteManager.getDiveSiteByUuid(siteTO.getUuid());
                    }
                    syncDiveSite(localSite, siteTO);
                }
            }
        });
    }

    private void syncDiveSite(DiveSite site, DiveSiteTO siteTO) {
        Log.d("DiveSiteSyncManager", "syncing dive site id " + siteTO.getId());
        // A null deleted flag counts as not deleted; deleting a site with no local match does
        // nothing.
        if (Boolean.TRUE.equals(siteTO.getDeleted())) {
            if (site != null) {
                siteManager.removeDiveSite(site.getId());
            }
            return;
        }
        DiveSiteLinkingManager linkingManager = new DiveSiteLinkingManager();
        // Linking runs only for an existing site whose stored atlas id differs from the incoming
        // one: stored 5 and incoming null links, null and null does not.
        if (site != null && !equal(site.getServerAtlasId(), siteTO.getAtlasId())) {
            site = linkingManager.linkSite(site, siteTO);
        }
        if (site == null) {
            site = new DiveSite();
        }
        DiveSiteConverter.fillDiveSite(site, siteTO);
        site.setParentSiteId(findParentId(siteTO));
        // Cleared because the local site now holds the server's copy.
        site.setDirty(false);
        siteManager.saveDiveSite(site, true);
        // Called only after saveDiveSite, so the pending work sees the saved site.
        linkingManager.runPending();
    }

    /** The parent is named by its atlas id, or by its uuid when it is the user's own site. */
    private Long findParentId(DiveSiteTO siteTO) {
        // When a waterbody id is present the parent uuid is ignored; a parent not found locally
        // leaves the parent id null.
        DiveSite parent = siteTO.getParentWaterbodyId() != null
                ? siteManager.getDiveSiteByAtlasId(siteTO.getParentWaterbodyId())
                : siteManager.getDiveSiteByUuid(siteTO.getParentDiveSiteUuid());
        return parent != null ? parent.getId() : null;
    }

    private static boolean equal(Integer a, Integer b) {
        // Compares by value and treats two nulls as equal.
        return a == null ? b == null : a.equals(b);
    }
}
