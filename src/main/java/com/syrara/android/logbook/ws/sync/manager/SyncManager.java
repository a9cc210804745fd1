/*
 * Wraps one sync attempt in a connectivity check and an error policy. When online it runs
 * DoSyncManager, and on success it posts a completion event, ensures push registration and drops
 * the periodic retry schedule. Each failure type maps to its own follow-up: re-authentication, a
 * periodic retry, a one-time account notification or a version notification. When the device is
 * offline nothing happens and no retry is scheduled.
 */
package com.syrara.android.logbook.ws.sync.manager;

import android.content.Context;
import android.util.Log;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.gcm.GcmManager;
import com.syrara.android.logbook.ui.event.SyncCompleteEvent;
import com.syrara.android.logbook.ui.util.NotificationUtil;
import com.syrara.android.logbook.util.AppPreferences;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.android.util.LogUtil;
import com.syrara.android.util.NetUtil;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;

public class SyncManager {

    private static final String TAG = "SyncManager";

    DoSyncManager syncer;
    private final Context context;

    public SyncManager(Context context) {
        syncer = new DoSyncManager();

        this.context = context;
    }

    public void sync() {
        try {
            if (NetUtil.isOnline()) {
                NotificationUtil.showUpgradeNotification(context);
                syncer.sync();
                notifySyncComplete();
                new GcmManager().ensureRegistered(context, false);

                // disable recurring sync requests when data sync succeeded
                AccountHelper.removePeriodicSync(context);
            }
        }
        catch (RetrofitError e) {
            // A 401 drops the cached auth token and requests a new sync, instead of adding the
            // periodic schedule.
            if (e.getResponse()!=null && e.getResponse().getStatus()==401) {
                Log.e(TAG, "error on syncing account - unauthorized", e);
                AccountHelper.invalidateAuthToken();
                AccountHelper.requestSync(context);
            }
            else if (e.isNetworkError()) {
                AccountHelper.addPeriodicSync(context);
                Log.i(TAG, "error on syncing account - network error", e);
            }
            else {
                AccountHelper.addPeriodicSync(context);
                Log.e(TAG, "error on syncing account", e);
                LogUtil.reportException(e);
            }
        }
        catch (AccountDisabledException e) {
            Log.e(TAG, "did not sync - account disabled");
            AppPreferences preferences = LogBookApp.getPreferences();
            // Notifies only when no reason is stored yet, so repeated syncs on a disabled account
            // show the notification once; a later successful metadata sync clears the reason.
            if (preferences.getAccountDisableReason() == 0) {
                NotificationUtil.showAccountDisabledNotification(context, e.getErrorCode());
                preferences.setAccountDisableReason(e.getErrorCode());
            }
        }
        catch (UnsupportedVersionException e) {
            // No periodic retry is added here, unlike the generic failures.
            Log.e(TAG, "did not sync - unsupported version");
            NotificationUtil.showUnsupportedVersionNotification(context);
        }
        catch (Exception e) {
            // The RetrofitError and the two sync exceptions are caught earlier; everything else
            // gets a periodic retry and an exception report.
            AccountHelper.addPeriodicSync(context);
            Log.e(TAG, "error on syncing account", e);
            LogUtil.reportException(e);
        }
    }

    private void notifySyncComplete() {
        Log.d(TAG, "notifySyncComplete");

        EventBus.getDefault().post(new SyncCompleteEvent());
    }

}
