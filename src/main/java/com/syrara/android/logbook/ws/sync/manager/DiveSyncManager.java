/*
 * Applies server dives to the local database and prepares local dives and profiles for the server.
 * syncDives matches each incoming dive by server id and then by uuid. It removes the dive if the
 * server marks it deleted, and otherwise creates or updates it with its gases and deco stops, all
 * in one transaction. The other methods read dive lists from DiveManager, convert dives for
 * upload, and move dive profiles in either direction through the logbook web service.
 */
package com.syrara.android.logbook.ws.sync.manager;

import android.util.Log;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveDecoStopDao;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.dao.DiveGasDao;
import com.syrara.android.logbook.dao.DiveSample;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ws.ServiceUtil;
import com.syrara.android.logbook.ws.sync.convert.DiveConvertResult;
import com.syrara.android.logbook.ws.sync.convert.DiveConverter;
import com.syrara.android.logbook.ws.sync.convert.DiveSampleConverter;
import com.syrara.ws.dto.dive.DiveSampleTO;
import com.syrara.ws.dto.dive.DiveTO;

import java.util.ArrayList;
import java.util.List;

public class DiveSyncManager {
    final DiveManager diveManager = DiveManager.getInstance();
    final DiveSiteManager siteManager = DiveSiteManager.getInstance();

    final DiveGasDao gasDao = LogBookApp.getDaoSession().getDiveGasDao();
    final DiveDecoStopDao decoStopDao = LogBookApp.getDaoSession().getDiveDecoStopDao();

    public static DiveSyncManager create() {
        return new DiveSyncManager();
    }

    public void syncDives(final List<DiveTO> divesTO) {
        LogBookApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (DiveTO diveTO : divesTO) {
                    // Falls back to the uuid, so a local dive not found by server id is matched
                    // instead of being created a second time.
                    Dive localDive = diveManager.getDiveByServerId(diveTO.getId());
                    if (localDive == null) {
                        localDive = diveManager.getDiveByUuid(diveTO.getUuid());
                    }

                    syncDive(localDive, diveTO);
                }
                // Order numbers are recomputed once per non-empty batch, not once per dive.
                if (divesTO.size() > 0) {
                    diveManager.updateOrderNumbers();
                }
            }
        });

    }

    private void syncDive(Dive dive, DiveTO diveTO) {
        Log.d("DiveSyncManager", "syncing dive id " + diveTO.getId());
        if (Boolean.TRUE.equals(diveTO.getDeleted())) {
            // A deleted dive with no local copy is skipped.
            if (dive != null) {
                diveManager.removeDive(dive);
            }
        } else {
            boolean isNew = dive == null;
            if (isNew) {
                dive = DiveManager.createDive();
            }

            dive.setDiveSite(siteManager.findDiveSite(diveTO.getDiveSiteId(), diveTO.getAtlasDiveSiteId()));

            DiveConvertResult convertResult = DiveConverter.fillDive(dive, diveTO);
            // The dive now holds the server's data, so its dirty flag is cleared.
            dive.setDirty(false);
            // Saved before its gases and deco stops, so a new dive has a row to link them to.
            diveManager.upsertDive(dive);

            saveGases(dive, convertResult);
            saveDecoStops(dive, convertResult);
        }
    }

    private void saveGases(Dive dive, DiveConvertResult convertResult) {
        for (DiveGas gas : convertResult.getGases()) {
            gas.setDive(dive);
            // insertOrReplace covers both cases from the converter: reused gases replace their
            // rows and new ones are inserted.
            gasDao.insertOrReplace(gas);
        }
        // Stale gases are the local ones beyond the server's count; the list is null when there
        // are none.
        if (convertResult.getStaleGases() != null) {
            gasDao.deleteInTx(convertResult.getStaleGases());
        }
    }

    private void saveDecoStops(Dive dive, DiveConvertResult convertResult) {
        for (DiveDecoStop decoStop : convertResult.getDecoStops()) {
            decoStop.setDive(dive);
            decoStopDao.insertOrReplace(decoStop);
        }
        if (convertResult.getStaleDecoStops() != null) {
            decoStopDao.deleteInTx(convertResult.getStaleDecoStops());
        }
    }

    public List<Dive> findDivesToSend() {
        List<Dive> dives = DiveManager.getInstance().getFlaggedDives();
        Log.d("DiveSyncManager", "Found " + dives.size() + " dives to send");
        return dives;
    }

    public List<DiveTO> toDiveTOs(List<Dive> divesForLogSync) {
        List<DiveTO> list = new ArrayList<DiveTO>(divesForLogSync.size());
        for (Dive dive : divesForLogSync) {
            DiveTO diveTO = new DiveTO();
            DiveConverter.fillDiveTo(diveTO, dive);
            list.add(diveTO);
        }
        return list;
    }

    /**
     * Fetches the samples by the dive's server id, converts them and stores them against the local
     * dive.
     */
    private void downloadProfile(Dive dive) {
        List<DiveSampleTO> sampleTOs = ServiceUtil.createLogBookService().downloadDiveProfile(dive.getServerId());
        List<DiveSample> samples = DiveSampleConverter.toSamples(sampleTOs);
        diveManager.saveDiveProfile(dive, samples);
    }

    public void downloadDiveByServerId(int serverDiveId) {
        Log.d("DiveSyncManager", "downloadDiveProfileByServerId");
        downloadProfile(diveManager.getDiveByServerId(serverDiveId));
    }

    public List<Dive> findPendingDives() {
        return diveManager.getDivesInStatusTwo();
    }

    /**
     * The dive is marked completed only after the upload call returns, so an upload that throws
     * leaves its status unchanged.
     */
    public void uploadProfile(Dive dive) {
        List<DiveSampleTO> samples = DiveSampleConverter.toSampleTOs(dive.getSamples());
        ServiceUtil.createLogBookService().uploadDiveProfile(dive.getServerId(), samples);
        diveManager.markDiveCompleted(dive);
    }

    public List<Dive> findModifiedDives() {
        return diveManager.getDivesInStatusOne();
    }
}
