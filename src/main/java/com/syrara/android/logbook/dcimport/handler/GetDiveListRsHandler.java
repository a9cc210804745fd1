/*
 * Parses a dive list reply Bundle and turns it into an event-bus event chosen by the reply's
 * status code.
 */
package com.syrara.android.logbook.dcimport.handler;

import android.os.Bundle;
import android.util.Log;

import com.syrara.android.dcimport.common.dto.DiveListTO;
import com.syrara.android.logbook.dcimport.event.DCImportDeviceDisconnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportDiveListReceivedEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class GetDiveListRsHandler {


    public void handle(Bundle data) {
        Gson gson = new Gson();
        // The list is parsed from the JSON under diveList before the status is read, then logged
        // in re-serialized form.
        DiveListTO list = gson.fromJson(data
                .getString("diveList"), DiveListTO.class);
                Log.d("GetDiveListRsHandler", "json: " + gson.toJson(list));
                
                // Status 1 posts the list, status 102 posts a device-disconnected event, and any
                // other status posts nothing; a missing status reads as 0.
                int status = data.getInt("status");
                if (status == 1) {
                    EventBus.getDefault().post(new DCImportDiveListReceivedEvent(list));
                    
                } else if (status == 102) {
                    EventBus.getDefault().post(new DCImportDeviceDisconnectedEvent());
                }
        
    }
    
    
}
