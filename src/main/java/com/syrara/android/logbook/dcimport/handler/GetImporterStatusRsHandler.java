/*
 * Turns the importer status reply into two events, one saying whether the service is usable and
 * one giving the device connection state.
 */
package com.syrara.android.logbook.dcimport.handler;

import android.os.Bundle;

import com.syrara.android.logbook.dcimport.event.DCImportDeviceConnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportDeviceDisconnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportImporterServiceConnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportImporterUnsupportedProtocolEvent;

import de.greenrobot.event.EventBus;

public class GetImporterStatusRsHandler {


    public void handle(Bundle data) {
        
        // Both checks must pass; if either fails, the unsupported-protocol event is posted. The
        // connection event below is posted in every case.
        if (isStatusOk(data) && isProtocolSupported(data)) {
            EventBus.getDefault().post(new DCImportImporterServiceConnectedEvent());
        } else {
            EventBus.getDefault().post(new DCImportImporterUnsupportedProtocolEvent());
        }
        
        // Only a conStatus of 1 counts as connected. Any other value, including a missing key read
        // as 0, posts the disconnected event.
        int connStatus = data.getInt("conStatus");
        if ( connStatus == 1) {
            EventBus.getDefault().post(new DCImportDeviceConnectedEvent());
        } else {
            EventBus.getDefault().post(new DCImportDeviceDisconnectedEvent());
        }

    }

    /**
     * Versions below 1001 pass, so 1000 is supported and 1001 is not; a missing protoVersion reads
     * as 0 and passes.
     */
    private boolean isProtocolSupported(Bundle data) {
        
        return (data.getInt("protoVersion") < 1001);
    }

    /**
     * A missing status reads as 0 and fails this check.
     */
    private boolean isStatusOk(Bundle data) {
        
        return (data.getInt("status") == 1);
    }
    
    
}
