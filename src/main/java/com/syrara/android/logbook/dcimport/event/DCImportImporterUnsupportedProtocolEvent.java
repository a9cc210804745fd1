/*
 * Empty event, posted when the status reply fails its status or protocol check.
 */
package com.syrara.android.logbook.dcimport.event;

public class DCImportImporterUnsupportedProtocolEvent {

    
    public DCImportImporterUnsupportedProtocolEvent() {
    }
    
}
