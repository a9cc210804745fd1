/*
 * Empty event, posted when the system reports the importer service as disconnected.
 */
package com.syrara.android.logbook.dcimport.event;

public class DCImportImporterServiceDisconnectedEvent {

    
    public DCImportImporterServiceDisconnectedEvent() {
    }
    
}
