// Stand-in for the importer app's bound service and the dive computer behind it (a device, not
// rebuilt): it answers the app's Messenger protocol with the dives of a JSON file (a DiveListTO),
// named by the system property "importer.dives", else the resource importer-dives.json. The
// start and the tests register it with the host as Android binds another app's service.
package com.syrara.android.logbook.importer.xdimporter;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.syrara.android.dcimport.common.dto.DiveListTO;
import com.syrara.android.dcimport.common.dto.DiveTO;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ImporterService extends Service {
    /** Whether the dive computer is connected. */
    public static boolean deviceConnected = true;
    /** The protocol version the importer speaks. */
    public static int protoVersion = 1;

    private final Gson gson = new Gson();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message request) {
            Bundle data = new Bundle();
            int reply = request.what + 1;
            if (request.what == 101) {
                data.putInt("status", 1);
                data.putInt("protoVersion", protoVersion);
                data.putInt("conStatus", deviceConnected ? 1 : 0);
            } else if (!deviceConnected) {
                data.putInt("status", 102);
            } else if (request.what == 103) {
                data.putInt("status", 1);
                data.putString("diveList", gson.toJson(readDives()));
            } else if (request.what == 105) {
                for (DiveTO dive : readDives().getDives()) {
                    if (dive.getDisplayId().equals(request.getData().getString("diveId"))) {
                        data.putInt("status", 1);
                        data.putString("dive", gson.toJson(dive));
                    }
                }
            }
            Message message = Message.obtain(null, reply);
            message.setData(data);
            try {
                request.replyTo.send(message);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    });

    private DiveListTO readDives() {
        String file = System.getProperty("importer.dives");
        try (InputStream in = file != null ? new FileInputStream(file)
                : ImporterService.class.getClassLoader().getResourceAsStream("importer-dives.json")) {
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), DiveListTO.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
