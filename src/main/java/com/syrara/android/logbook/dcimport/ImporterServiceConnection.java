/*
 * Binds to an external importer app's service by explicit component name and exchanges Android
 * Messenger messages with it. bind starts the binding; when the system calls onServiceConnected,
 * the service messenger is stored, connected becomes true and a status request is sent at once.
 * Each send method puts its request data in a Bundle and tags the message with a numeric code.
 * Every message carries replyMessenger, so replies arrive in ReplyHandler, which passes the reply
 * Bundle to the handler for that code. unbind releases the binding and clears both flags.
 */
package com.syrara.android.logbook.dcimport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.syrara.android.logbook.dcimport.event.DCImportImporterServiceDisconnectedEvent;
import com.syrara.android.logbook.dcimport.handler.GetDiveListRsHandler;
import com.syrara.android.logbook.dcimport.handler.GetDiveRsHandler;
import com.syrara.android.logbook.dcimport.handler.GetImporterStatusRsHandler;
import com.syrara.android.logbook.util.AppInstallation;

import de.greenrobot.event.EventBus;

public class ImporterServiceConnection {

    private static final String LOG_TAG = "ImporterServiceConnect";

    private final Context context;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; sendMessage uses it only
     * while connected is true.
     */
    Messenger serviceMessenger = null;
    /**
     * connected says whether the service messenger can be used, while bound records whether
     * bindService succeeded, which is what unbind checks.
     */
    boolean connected;
    boolean bound;
    
    /**
     * Replies go to ReplyHandler, which was built with Handler's no-argument constructor, so it
     * runs on the looper of the thread that creates this object.
     */
    private final Messenger replyMessenger = new Messenger(new ReplyHandler(this));
    
    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(LOG_TAG, "onServiceConnected");
            
            serviceMessenger = new Messenger(service);
            connected = true;
            
            // The status request is the first message sent after connecting, and its reply decides
            // between the connected and unsupported-protocol events.
            sendGetImporterStatus();

        }

        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOG_TAG, "onServiceDisconnected");
            
            serviceMessenger = null;
            connected = false;
            
            // Listeners learn of the lost service through the event bus; any sends after this
            // point are dropped because connected is false.
            EventBus.getDefault().post(new DCImportImporterServiceDisconnectedEvent());
        }

    };

    public ImporterServiceConnection(Context context) {
        this.context = context;
    }


    public void bind() {
        Intent importerServiceIntent = new Intent();
        importerServiceIntent.setComponent(new ComponentName("com.syrara.logbook.importer.xdimporter",
        "com.syrara.android.logbook.importer.xdimporter.ImporterService"));
        // bound keeps bindService's result, so unbind only releases a binding that was actually
        // made.
        bound = context.bindService(importerServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    
    public boolean isConnected() {
        return connected;
    }
    
    public void sendGetDiveList() {
        Log.d(LOG_TAG, "sendGetDiveList");
        // The dive list request carries no data, only its code.
        sendMessage(null, 103);
    }
    
    public void sendGetDive(final String diveId) {
        Log.d(LOG_TAG, "sendGetDive");
        Bundle data = new Bundle();
        // The requested dive id travels in the Bundle under the key diveId.
        data.putString("diveId", diveId);
        sendMessage(data, 105);
    }
    
    public void sendGetImporterStatus() {
        Log.d(LOG_TAG, "sendGetImporterStatus");
        Bundle data = new Bundle();
        // The status request reports this app's version name and version code to the service.
        data.putString("appVersionName", AppInstallation.getVersionName());
        data.putInt("appVersionCode", AppInstallation.getVersionCode());
        sendMessage(data, 101);
    }
    
    /**
     * Sends only while connected; otherwise the call does nothing and no reply will come. A
     * RemoteException from the send is rethrown unchecked.
     */
    private void sendMessage(Bundle data, int what) {
        if (connected) {
            Log.d(LOG_TAG, "sending message");
            Message msg = Message.obtain(null, what, 0, 0);
            msg.setData(data);
            // replyTo routes the service's answer back to ReplyHandler.
            msg.replyTo = replyMessenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }
    
    /**
     * Releases a binding that bind made, also before onServiceConnected has run or after
     * onServiceDisconnected: Android keeps the binding until it is released.
     */
    public void unbind() {
        if (bound) {
            Log.d(LOG_TAG, "unbinding");
            context.unbindService(serviceConnection);
            // Both flags are cleared, so later sends are dropped until bind is called and the
            // service connects again.
            bound = false;
            connected = false;
        }
    }

    /**
     * Dispatches the importer service's replies to the matching response handler.
     */
    static class ReplyHandler extends Handler {
        final ImporterServiceConnection connection;

        ReplyHandler(ImporterServiceConnection connection) {
            super();
            this.connection = connection;
        }

        @Override
        public void handleMessage(Message msg)
        {
            Log.d(LOG_TAG, "handleMessage");
            // Codes 102, 104 and 106 each get a new response handler for the reply Bundle; any
            // other code falls to the default Handler behaviour.
            switch(msg.what)
            {
            default:            
                super.handleMessage(msg);
                return;
            case 102:
                GetImporterStatusRsHandler handler = new GetImporterStatusRsHandler();
                handler.handle(msg.getData());            
                return;
            case 104:
                GetDiveListRsHandler diveListRsHandler = new GetDiveListRsHandler();
                diveListRsHandler.handle(msg.getData());            
                return;
            case 106:
                GetDiveRsHandler diveRsHandler = new GetDiveRsHandler();
                diveRsHandler.handle(msg.getData());            
                break;
            }
        }
    }
    
}
