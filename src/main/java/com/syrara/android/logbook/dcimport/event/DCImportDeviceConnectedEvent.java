/*
 * Empty event, posted when the status reply's conStatus is 1.
 */
package com.syrara.android.logbook.dcimport.event;

public class DCImportDeviceConnectedEvent {
    
    
    public DCImportDeviceConnectedEvent() {
    }
    
}
