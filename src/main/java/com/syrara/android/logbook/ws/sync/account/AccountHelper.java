/*
 * Wraps AccountManager and ContentResolver for the app's single account. Every lookup counts an
 * account only when exactly one of the app's type exists; with zero or several, getAccount and
 * getAuthToken return null, invalidateAuthToken and requestSync do nothing, and the other methods
 * pass a null account on. Tokens are always stored and read under the "default" type, which
 * ServiceRequestInterceptor reads for its request headers. Periodic sync backs off by doubling its
 * period, and a manual sync request clears it.
 */
package com.syrara.android.logbook.ws.sync.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.PeriodicSync;
import android.os.Bundle;
import android.util.Log;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.ui.util.NotificationUtil;

import java.util.List;

/**
 * Helper for dealing with accounts in Android
 */
public class AccountHelper {
    public static boolean isLoggedIn(){
        return getAccount() != null;
    }

    /**
     * The cached token is read first because AccountManager.invalidateAuthToken removes a token by
     * its value, not by account.
     */
    public static void invalidateAuthToken(){
        AccountManager accountManager = getAccountManager();
        Account[] accounts = accountManager.getAccountsByType(AccountConstants.accountType);
        if(accounts.length == 1){
            Log.d("AccountHelper", "invalidating authToken");
            String oldAuthToken = accountManager.peekAuthToken(accounts[0], "default");
            accountManager.invalidateAuthToken(AccountConstants.accountType, oldAuthToken);
        }
    }

    public static Account getAccount(){
        AccountManager accountManager = getAccountManager();
        Account[] accounts = accountManager.getAccountsByType(AccountConstants.accountType);

        Account account = null;
        if(accounts.length == 1){
            account = accounts[0];
        }
        return account;
    }

    public static AccountManager getAccountManager() {
        return AccountManager.get(LogBookApp.getInstance());
    }


    public static String getAuthToken(){
        AccountManager accountManager = getAccountManager();
        Account[] accounts = accountManager.getAccountsByType(AccountConstants.accountType);

        String authToken = null;
        if (accounts.length == 1) {
            // peekAuthToken reads only the cached value, so this does not block and returns null
            // once the token has been invalidated.
            authToken = accountManager.peekAuthToken(accounts[0], "default");
        }
        return authToken;
    }

    public static void setAuthToken(String authToken){
        Log.d("AccountHelper", "updating auth token");
        AccountManager accountManager = getAccountManager();
        // getAccount returns null unless exactly one account exists, so this must only be called
        // after the account has been added.
        accountManager.setAuthToken(getAccount(), "default", authToken);
    }

    public static void requestSync(Context context) {
        Log.d("AccountHelper", "requestSync");
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(AccountConstants.accountType);
        if(accounts.length == 1){
            String authToken = accountManager.peekAuthToken(accounts[0], "default");
            if(authToken != null) {
                Log.d("AccountHelper", " we have valid auth token will request sync");
                // request data sync regardless of current period sync timing
                ContentResolver.removePeriodicSync(accounts[0], AccountConstants.contentAuthority, new Bundle());
                Bundle syncBundle = new Bundle();
                // SYNC_EXTRAS_MANUAL asks the sync framework to run now, ignoring backoff and the
                // sync-enabled settings.
                syncBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                ContentResolver.requestSync(accounts[0], AccountConstants.contentAuthority, syncBundle);
            }else {
                // A null token means sign-in is needed again, so instead of syncing the user is
                // told through a notification.
                Log.d("AccountHelper", " no valid auth token - will not request sync");
                // notify user that their session has expired
                NotificationUtil.showSessionExpiredNotification(context);
            }
        }
    }

    public static void addPeriodicSync(Context context) {
        Log.d("AccountHelper", "addPeriodicSync");

        Account account = AccountHelper.getAccount();

        List<PeriodicSync> periodicSyncs = ContentResolver.getPeriodicSyncs(account, AccountConstants.contentAuthority);

        if(periodicSyncs.isEmpty()) {
            Log.d("AccountHelper", "addingPeriodicSync");
            // Periods are in seconds; the first schedule polls every 60 seconds.
            ContentResolver.addPeriodicSync(account, AccountConstants.contentAuthority, new Bundle(), 60L);
        }else {
            // increase the polling period until it reaches the limit
            PeriodicSync sync = ContentResolver.getPeriodicSyncs(account, AccountConstants.contentAuthority).get(0);
            Log.d("AccountHelper", "already have periodic sync " + sync.period);

            // Doubling runs 60, 120, 240, 480, 960, 1920, 3840; once the period reaches 3840
            // seconds (64 minutes) it stays there. Adding a periodic sync with the same account,
            // authority and extras replaces the old period instead of adding a second schedule.
            if(sync.period < 3840L){
                // we'll just double the period
                ContentResolver.addPeriodicSync(account, AccountConstants.contentAuthority, new Bundle(), sync.period*2);
            }
        }
    }

    public static void removePeriodicSync(Context context) {
        Log.d("AccountHelper", "removePeriodicSync");

        Account account = AccountHelper.getAccount();

        List<PeriodicSync> periodicSyncs = ContentResolver.getPeriodicSyncs(account, AccountConstants.contentAuthority);
        if(!periodicSyncs.isEmpty()) {
            Log.d("AccountHelper", "removing periodic sync");
            // Only the schedule with empty extras is removed, which is the one addPeriodicSync
            // creates.
            ContentResolver.removePeriodicSync(account, AccountConstants.contentAuthority, new Bundle());

            Log.d("AccountHelper", "no more periodic syncs: " + ContentResolver.getPeriodicSyncs(getAccount(), AccountConstants.contentAuthority).isEmpty());
        }
    }
}
