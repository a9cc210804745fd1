/*
 * Builds and posts system notifications for session expiry, an unsupported app version, a disabled
 * account and an account upgrade, each through the shared showNotification helper. Every public
 * show method picks a title and message from string resources and an intent for the tap target;
 * showNotification then wraps that intent in a PendingIntent and posts it under a fixed id. The
 * first three share one id, so a newer one replaces whichever of them is showing, while the
 * upgrade notification has its own id and can appear beside them.
 */
package com.syrara.android.logbook.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.android.logbook.ui.account.ReLoginActivity;
import com.syrara.android.logbook.ui.account.UpgradeActivity;
import com.syrara.android.logbook.util.PlayServicesUtil;
import com.syrara.logbook.R;

public class NotificationUtil {
	
    //-- Constants

	public static final int INFO_NOTIFICATION_ID = 2;
	private static final int UPGRADE_NOTIFICATION_ID = 3;

	//-- Public methods

	public static void showSessionExpiredNotification(Context context) {
        // Create intent to login again
        Intent loginIntent = new Intent(context, ReLoginActivity.class);
		showNotification(
                    context,
                    INFO_NOTIFICATION_ID,
                    context.getString(R.string.session_expired),
                    context.getString(R.string.you_need_to_login_to_synchronize),
                    loginIntent);
	}

    public static void showUnsupportedVersionNotification(Context context) {
        // Open the app's store page to update it
        Intent loginIntent = PlayServicesUtil.getOwnAppStoreIntent();
        showNotification(
                context,
                INFO_NOTIFICATION_ID,
                context.getString(R.string.unsupported_app_version),
                context.getString(R.string.you_need_to_update_your_application),
                loginIntent);
    }

    public static void showAccountDisabledNotification(Context context, int accountDisableReason) {

        int messageId = getAccountDisabledMessageId(accountDisableReason);

        Intent loginIntent = new Intent(context, MainActivity.class);
        showNotification(
                context,
                INFO_NOTIFICATION_ID,
                context.getString(R.string.account_disabled),
                context.getString(messageId),
                loginIntent);
    }

    /**
     * Reason 12 maps to the unconfirmed-email message; any other value, including 0, falls back to
     * the generic account-disabled text. UserAlerts also calls this, so the dialog and the
     * notification show the same wording.
     */
    public static int getAccountDisabledMessageId(int accountDisableReason) {
        return (accountDisableReason == 12) ?
                    R.string.account_disabled_email_unconfirmed : R.string.account_disabled;
    }

    /**
     * Shows a notification to upgrade the account
     */
    public static void showUpgradeNotification(Context context) {

        // Compose intent
        Intent intent = new Intent(context, UpgradeActivity.class);
        showNotification(
                context,
                UPGRADE_NOTIFICATION_ID,
                context.getString(R.string.upgrade_to_divetraffic_title),
                context.getString(R.string.upgrade_to_divetraffic_detail),
                intent);
    }

    /**
     * Posts or replaces the notification under id, since reusing an id makes the system update the
     * existing entry instead of adding another. Auto-cancel removes it once tapped, and a null
     * intent leaves it with no tap action.
     */
    public static void showNotification(Context context, int id, String title, String message,
                                         Intent intent) {
        // Uses the device's default notification sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // BigTextStyle shows the full message when expanded, while setContentText supplies the
        // one-line collapsed text.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);

        if (intent != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        notificationManager.notify(id, notification);
    }
}
