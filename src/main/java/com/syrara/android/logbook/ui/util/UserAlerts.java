/*
 * Shows a one-off dialog explaining why the account is disabled, reusing NotificationUtil's
 * reason-to-message mapping so it matches the disabled-account notification.
 */
package com.syrara.android.logbook.ui.util;

import android.app.AlertDialog;

import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.logbook.R;

public class UserAlerts {

    //-- Public methods

    public static void showAccountDisabledAlert(MainActivity context, int accountDisableReason) {

        int messageId = NotificationUtil.getAccountDisabledMessageId(accountDisableReason);

        new AlertDialog.Builder(context)
                .setTitle(R.string.account_disabled)
                .setMessage(messageId)
                .create()
                .show();
    }

}
