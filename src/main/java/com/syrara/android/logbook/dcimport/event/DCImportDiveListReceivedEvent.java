/*
 * Event carrying the dive list parsed from a dive list reply with status 1; subscribers read it
 * through getDiveList.
 */
package com.syrara.android.logbook.dcimport.event;

import com.syrara.android.dcimport.common.dto.DiveListTO;

public class DCImportDiveListReceivedEvent {

    private DiveListTO diveList;
    
    public DCImportDiveListReceivedEvent(DiveListTO diveList) {
        this.diveList = diveList;
    }
    
    public DiveListTO getDiveList() {
        return diveList;
    }
    
}
