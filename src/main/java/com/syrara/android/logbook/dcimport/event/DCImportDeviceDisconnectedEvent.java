/*
 * Empty event, posted for status-102 replies and when conStatus is not 1.
 */
package com.syrara.android.logbook.dcimport.event;

public class DCImportDeviceDisconnectedEvent {


    
    public DCImportDeviceDisconnectedEvent() {
    }
    
}
