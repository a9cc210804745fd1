/*
 * Handles a single-dive reply: on success it parses the dive JSON and posts the dive on the event
 * bus.
 */
package com.syrara.android.logbook.dcimport.handler;

import android.os.Bundle;
import android.util.Log;

import com.syrara.android.dcimport.common.dto.DiveTO;
import com.syrara.android.logbook.dcimport.event.DCImportDeviceDisconnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportDiveReceivedEvent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class GetDiveRsHandler {


    public void handle(Bundle data) {
        Gson gson = new Gson();
        
        // The JSON under dive is read and parsed only for status 1. Status 102 posts a
        // device-disconnected event, and any other status posts nothing.
        int status = data.getInt("status");
        if (status == 1) {
            String json = data.getString("dive");
            Log.d("GetDiveRsHandler", "json: " + json);
                    DiveTO dive = gson.fromJson(json, DiveTO.class);
                    EventBus.getDefault().post(new DCImportDiveReceivedEvent(dive));
        } else if (status == 102) {
            EventBus.getDefault().post(new DCImportDeviceDisconnectedEvent());
        }
        
    }
    
    
    
}
