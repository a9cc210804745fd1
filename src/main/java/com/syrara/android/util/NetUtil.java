/*
 * Reports whether the device has a connected active network; no active network, a null
 * NetworkInfo, counts as offline.
 */
package com.syrara.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrara.android.logbook.LogBookApp;

public class NetUtil {
    /** True when the active network is connected. */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) LogBookApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
