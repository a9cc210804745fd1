/*
 * Turns one imported dive (a DiveTO with its samples) into a logbook Dive and saves it. An
 * instance comes from create, which reads the dive and dive-site DAOs from the application's
 * DaoSession. importDive copies the transfer fields and converts the samples, then hands
 * everything to DiveManager in a single saveDive call.
 */
package com.syrara.android.logbook.dcimport;

import com.syrara.android.dcimport.common.dto.DiveSampleTO;
import com.syrara.android.dcimport.common.dto.DiveTO;
import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DaoSession;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDao;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.dao.DiveSample;
import com.syrara.android.logbook.dao.DiveSiteDao;
import com.syrara.android.logbook.db.DiveManager;

import java.util.ArrayList;
import java.util.List;

public class DiveImportManager {

    private final DiveDao diveDao;
    private final DiveSiteDao diveSiteDao;

    private DiveImportManager() {
        DaoSession daoSession = LogBookApp.getDaoSession();
        diveDao = daoSession.getDiveDao();
        diveSiteDao = daoSession.getDiveSiteDao();
    }

    public static DiveImportManager create() {
        return new DiveImportManager();
    }
    
    public Long importDive(DiveTO diveTO, long diveSiteId) {

        // The new dive is marked dirty and its time is marked as set; its site is whatever
        // diveSiteDao.load returns for the given id.
        Dive dive = DiveManager.createDive();
        dive.setDirty(true);
        dive.setDiveSite(diveSiteDao.load(diveSiteId));
        dive.setDiveTmstp(diveTO.getDiveTmstp());
        dive.setDiveTimeSet(true);
        dive.setMaxDepth(diveTO.getMaxDepth());
        dive.setAvgDepth(diveTO.getAvgDepth());
        dive.setAirTemperature(diveTO.getAirTemperature());
        dive.setWaterTemperatureMax(diveTO.getWaterTemperatureMax());
        dive.setWaterTemperatureMin(diveTO.getWaterTemperatureMin());
        dive.setTotalTime(diveTO.getTotalTime());
        
       
        // The transfer's display id is stored as the import identifier.
        dive.setImportIdentifier(diveTO.getDisplayId());
        dive.setSamplesStatusId(2);

        List<DiveSample> samples = convertSamples(diveTO.getSamples());
        
        // No gases or deco stops come from the import, so empty lists are passed. The id is read
        // only after saveDive returns, so it reflects whatever the save left on the dive.
        DiveManager.getInstance().saveDive(dive, new ArrayList<DiveGas>(), new ArrayList<DiveDecoStop>(), samples);

        return dive.getId();
    }

    /**
     * Copies the time, depth, heading and temperature of each transfer sample into a new
     * DiveSample, keeping the input order, in a list presized to the input. An empty input gives
     * an empty list; a null one fails at size().
     */
    private List<DiveSample> convertSamples(List<DiveSampleTO> sampleTO) {
        List<DiveSample> list = new ArrayList<DiveSample>(sampleTO.size());
        for (DiveSampleTO sampleTOEntry : sampleTO) {
            DiveSample sample = new DiveSample();
            sample.setDiveTime(sampleTOEntry.getDiveTime());
            sample.setDepth(sampleTOEntry.getDepth());
            sample.setHeading(sampleTOEntry.getHeading());
            sample.setTemperature(sampleTOEntry.getTemperature());
            list.add(sample);
        }
        return list;
    }

}
