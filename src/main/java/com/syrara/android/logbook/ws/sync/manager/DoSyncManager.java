/*
 * Runs one full exchange with the logbook web service in two phases. The metadata request carries
 * user settings, dictionary items, account state and the auth token. The data request then sends
 * locally changed dive sites and dives and applies the server's changes back in a fixed order.
 * Both requests use the same since-timestamp from preferences, and the next one is stored only at
 * the very end of the data phase, so a failure anywhere leaves it unchanged and the same window is
 * requested again. Account and version problems reach the caller as exceptions.
 */
package com.syrara.android.logbook.ws.sync.manager;

import android.util.Log;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.util.AppInstallation;
import com.syrara.android.logbook.util.AppPreferences;
import com.syrara.android.logbook.ws.ServiceUtil;
import com.syrara.android.logbook.ws.api.LogBookService;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.ws.dto.dive.DiveTO;
import com.syrara.ws.dto.divesite.DiveSiteTO;
import com.syrara.ws.dto.sync.SyncDataRequest;
import com.syrara.ws.dto.sync.SyncDataResponse;
import com.syrara.ws.dto.sync.SyncMetaDataRequest;
import com.syrara.ws.dto.sync.SyncMetaDataResponse;
import com.syrara.ws.dto.user.UserSettingsTO;
import com.syrara.ws.sync.selectors.DiveListSelectors;
import com.syrara.ws.sync.selectors.DiveSiteListSelectors;

import java.util.Date;
import java.util.List;

public class DoSyncManager {

    public DoSyncManager() {
    }

    public void sync() throws AccountDisabledException
    {
        LogBookService svc = ServiceUtil.createLogBookService();

        // Read once, so the metadata and data phases both ask for changes since the same instant.
        long clientSince = LogBookApp.getPreferences().getLastSyncStartTime();

        // Metadata goes first: if it throws for a disabled account or an unsupported version, no
        // dive data is sent or received.
        syncMetaData(svc, clientSince);

        syncData(svc, clientSince);

        // Reached only when both phases returned without throwing; the next start time was already
        // stored inside syncData.
        LogBookApp.getPreferences().setLastSyncVersion(AppInstallation.getVersionCode());
        LogBookApp.getPreferences().setLastSyncFinishTime(new Date().getTime());
    }

    private void syncMetaData(LogBookService svc, long clientSince) throws AccountDisabledException {
        SyncMetaDataRequest req = new SyncMetaDataRequest();
        req.setSince(clientSince);

        UserSettingsSyncManager userSettingsSyncManager = UserSettingsSyncManager.create();
        // Null unless local preferences are flagged as changed; a null is placed in the request as
        // is.
        UserSettingsTO userSettings = userSettingsSyncManager.buildUserSettings();
        req.setUserSettings(userSettings);

        SyncMetaDataResponse meta = svc.syncMetaData(req);

        // OK continues. Codes 11 and 12 become AccountDisabledException carrying the code. Every
        // other code becomes the unchecked UnsupportedVersionException, so nothing after the
        // switch runs for them.
        switch (meta.getErrorCode())
        {
            case SyncMetaDataResponse.ERROR_CODE_OK:
                break;

            case 11:
            case 12:
                throw new AccountDisabledException(meta.getErrorCode());

            default:
                throw new UnsupportedVersionException();
        }

        // Only reached on OK, so each successful handshake clears a stored disable reason, which
        // lets SyncManager notify again if the account is disabled later.
        AppPreferences prefs = LogBookApp.getPreferences();

        // clear potential disabled flag
        prefs.clearAccountDisableReason();

        // save latest available app version
        prefs.setLatestAvailableAppVersion(meta.getLatestAppVersion());

        // sync dict items
        if (meta.getDictItems()!=null)
        {
            DictItemSyncManager dictItemSyncManager = DictItemSyncManager.create();
            dictItemSyncManager.syncItems(meta.getDictItems());
        }

        // sync user settings
        if (meta.getUserSettings()!=null)
        {
            // The same manager that built the outgoing settings applies the server's copy, which
            // also clears the local needs-sync flag.
            userSettingsSyncManager.applyUserSettings(meta.getUserSettings());
        }

        // set new auth token if present
        if (meta.getNewAuthToken()!=null)
        {
            AccountHelper.setAuthToken(meta.getNewAuthToken());
        }
    }

    private void syncData(LogBookService svc, long clientSince) {
        DiveSiteSyncManager diveSiteSyncManager = DiveSiteSyncManager.create();
        // Local changes are gathered and converted before the request, so the server receives them
        // in the same call that returns its own changes.
        List<DiveSite> existingDiveSites = diveSiteSyncManager.findDiveSitesToSend();
        List<DiveSiteTO> diveSites = diveSiteSyncManager.toDiveSiteTOs(existingDiveSites);

        DiveSyncManager syncManager = DiveSyncManager.create();
        List<Dive> dives = syncManager.findDivesToSend();
        List<DiveTO> diveTOs = syncManager.toDiveTOs(dives);

        SyncDataRequest req = new SyncDataRequest();
        req.setSince(clientSince);
        req.setDives(diveTOs);
        req.setDiveSites(diveSites);

        Log.d("DoSyncManager", "sending " + diveTOs.size() + " dives and " + diveSites.size() + " dive sites");
        SyncDataResponse syncDataResponse = svc.syncData(req);

        // update deleted dives
        List<DiveTO> diveTOsToDelete = DiveListSelectors.selectDeletedDives(syncDataResponse.getDives());
        // Server changes are applied in a fixed order: deleted dives, then active dive sites, then
        // active dives, then deleted dive sites. Updated dives are therefore stored after the
        // sites they may reference, and sites are removed only after all dives have been
        // processed.
        syncManager.syncDives(diveTOsToDelete);
        Log.d("DoSyncManager", "received " + diveTOsToDelete.size() + " deleted dives");

        // update dive sites before the updated dives
        List<DiveSiteTO> diveSitesToUpdate = DiveSiteListSelectors.selectActiveDiveSites(syncDataResponse.getDiveSites());
        diveSiteSyncManager.syncDiveSites(diveSitesToUpdate);
        Log.d("DoSyncManager", "received " + diveSitesToUpdate.size() + " updated dive sites");

        List<DiveTO> serverDives = DiveListSelectors.selectActiveDives(syncDataResponse.getDives());
        syncManager.syncDives(serverDives);
        Log.d("DoSyncManager", "received " + serverDives.size() + " updated dives");

        List<DiveSiteTO> diveSitesToDelete = DiveSiteListSelectors.selectDeletedDiveSites(syncDataResponse.getDiveSites());
        diveSiteSyncManager.syncDiveSites(diveSitesToDelete);
        Log.d("DoSyncManager", "received " + diveSitesToDelete.size() + " deleted dive sites");

        if (LogBookApp.getPreferences().isAutoDiveProfileDownloadEnabled()) {
            // download dive profiles that are available on the server
            for (DiveTO diveTO : serverDives) {
                // Boolean.TRUE.equals treats a null flag as false. Only active server dives
                // reported with a profile are downloaded, by their server id narrowed to int.
                if (Boolean.TRUE.equals(diveTO.getProfileAvailable())) {
                    syncManager.downloadDiveByServerId(diveTO.getId().intValue());
                }
            }
            // download profiles of modified dives
            List<Dive> modDives = syncManager.findModifiedDives();
            // Modified local dives are downloaded again by server id too; this whole block runs
            // only when automatic profile download is enabled.
            for (Dive diveToDownload : modDives) {
                syncManager.downloadDiveByServerId(diveToDownload.getServerId().intValue());
            }
        }

        // upload pending dive profiles
        List<Dive> modDives = syncManager.findPendingDives();
        // Pending profile uploads run whatever the download setting is.
        for (Dive diveToUpload : modDives) {
            syncManager.uploadProfile(diveToUpload);
        }

        // save new next sync start time
        LogBookApp.getPreferences().setLastSyncStartTime(syncDataResponse.getNextSince());
    }

}
