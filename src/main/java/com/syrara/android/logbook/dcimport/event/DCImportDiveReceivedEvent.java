/*
 * Event carrying to subscribers the dive parsed from a dive reply with status 1.
 */
package com.syrara.android.logbook.dcimport.event;

import com.syrara.android.dcimport.common.dto.DiveTO;

public class DCImportDiveReceivedEvent {

    private DiveTO dive;
    
    public DCImportDiveReceivedEvent(DiveTO dive) {
        this.dive = dive;
    }
    
    public DiveTO getDive() {
        return dive;
    }
    
}
