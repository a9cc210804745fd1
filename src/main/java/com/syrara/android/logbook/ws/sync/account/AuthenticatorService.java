package com.syrara.android.logbook.ws.sync.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service needed for Android to tie to a scheme
 * (used when prompting user with "Add account" dialog)
 */
public class AuthenticatorService extends Service {
    private AccountAuthenticator authenticator;

    public AuthenticatorService() {
    }

    @Override
    public void onCreate() {
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate() runs before onBind(), so the authenticator is set here. AccountManager talks
        // to it through this binder.
        return authenticator.getIBinder();
    }
}
