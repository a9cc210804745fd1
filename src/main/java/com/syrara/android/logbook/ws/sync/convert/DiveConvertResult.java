/*
 * Carries the result of merging a server dive into a local one. It holds the gas and deco-stop
 * entities to save, and in separate lists the local entries left over past the end of the server's
 * lists, which the caller deletes.
 */
package com.syrara.android.logbook.ws.sync.convert;

import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;

import java.util.List;

public class DiveConvertResult {
    private List<DiveGas> gases;
    /**
     * Stays null when no local gas is left over, so readers must check for null.
     */
    private List<DiveGas> staleGases;
    
    private List<DiveDecoStop> decoStops;
    private List<DiveDecoStop> staleDecoStops;
    
    public List<DiveGas> getGases() {
        return gases;
    }

    public void setGases(List<DiveGas> gases) {
        this.gases = gases;
    }

    public List<DiveGas> getStaleGases() {
        return staleGases;
    }

    public void setStaleGases(List<DiveGas> staleGases) {
        this.staleGases = staleGases;
    }

    public List<DiveDecoStop> getDecoStops() {
        return decoStops;
    }

    public void setDecoStops(List<DiveDecoStop> decoStops) {
        this.decoStops = decoStops;
    }

    public List<DiveDecoStop> getStaleDecoStops() {
        return staleDecoStops;
    }

    public void setStaleDecoStops(List<DiveDecoStop> staleDecoStops) {
        this.staleDecoStops = staleDecoStops;
    }
    
}
