/*
 * Converts dive profile samples between local entities and transfer objects, field for field, in
 * both directions. Each method returns a new list in input order. Each sample is added to the list
 * before its fields are set, which is harmless because the list holds the same reference.
 */
package com.syrara.android.logbook.ws.sync.convert;

import com.syrara.android.logbook.dao.DiveSample;
import com.syrara.ws.dto.dive.DiveSampleTO;

import java.util.ArrayList;
import java.util.List;

public class DiveSampleConverter {

    public static List<DiveSample> toSamples(List<DiveSampleTO> list) {
        List<DiveSample> samples = new ArrayList<DiveSample>(list.size());
        for (DiveSampleTO sampleTO : list) {
            DiveSample sample = new DiveSample();
            samples.add(sample);
            sample.setDepth(sampleTO.getDepth());
            sample.setDiveTime(sampleTO.getDiveTime());
            sample.setHeading(sampleTO.getHeading());
            sample.setTemperature(sampleTO.getTemperature());
        }
        return samples;
    }

    /**
     * Carries only depth, dive time, heading and temperature; DiveSyncManager.uploadProfile calls
     * it before sending a profile.
     */
    public static List<DiveSampleTO> toSampleTOs(List<DiveSample> list) {
        List<DiveSampleTO> samples = new ArrayList<DiveSampleTO>(list.size());
        for (DiveSample sample : list) {
            DiveSampleTO sampleTO = new DiveSampleTO();
            samples.add(sampleTO);
            sampleTO.setDepth(sample.getDepth());
            sampleTO.setDiveTime(sample.getDiveTime());
            sampleTO.setHeading(sample.getHeading());
            sampleTO.setTemperature(sample.getTemperature());
        }
        return samples;
    }
    
}
