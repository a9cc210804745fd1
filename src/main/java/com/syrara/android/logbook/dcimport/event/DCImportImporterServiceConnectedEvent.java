/*
 * Empty event, posted when the status reply passes both its status and protocol checks.
 */
package com.syrara.android.logbook.dcimport.event;

public class DCImportImporterServiceConnectedEvent {


    
    public DCImportImporterServiceConnectedEvent() {
    }
    
}
