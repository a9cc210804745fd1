package com.syrara.android.logbook.ws;

import android.accounts.Account;
import android.util.Log;

import com.syrara.android.logbook.util.AppInstallation;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;

import retrofit.RequestInterceptor;

/**
 * Intercepts each service request be setting some headers like username and authToken - so that
 * authToken, username etc. don't have to be set for every single request
 *
 * @see ServiceUtil#createRestAdapter()
 */
public class ServiceRequestInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade requestFacade) {
        requestFacade.addHeader("X-SyraRa-App-Version-Code", String.valueOf(AppInstallation.getVersionCode()));
        requestFacade.addHeader("X-SyraRa-App-Installation-Id", AppInstallation.getOrCreateInstallationId());

        // add user auth header
        Account account = AccountHelper.getAccount();
        String username = getUsername(account);
        String authToken = getAuthToken();

        // The username header is set only when exactly one account of the app's type exists. With
        // none or several accounts, getAccount() returns null and the header is left off.
        if (username != null) {
            requestFacade.addHeader("X-SyraRa-Username", username);
        }

        // A null token leaves the header off rather than sending an empty value, so requests still
        // go out before any token is stored.
        if (authToken != null) {
            requestFacade.addHeader("X-SyraRa-Auth-Token", authToken);
        }
    }

    private String getUsername(Account account) {
        return account != null ? account.name : null;
    }

    private String getAuthToken() {
        String authToken = AccountHelper.getAuthToken();
        // Only whether the token is present is logged, never its value.
        Log.d("ServiceRequestInterceptor", "returning authToken: " + (authToken != null ? "present" : "null"));
        return authToken;
    }
}
