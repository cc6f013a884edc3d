/*
 * Turns an alarm broadcast scheduled by PluginNotification into a posted notification. It reads
 * the id, target activity, title, text, ticker and promo image name from the intent extras and
 * hands them to NotificationCreator.
 */
package com.jalnoza.pl_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String FILTER_NOTIFICATION = "com.jalnoza.pl_notification.NOTIFICATION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only intents whose packageName extra equals this app's package are acted on. The
        // notification id defaults to 1 when the extra is absent.
        if (intent.getStringExtra(NotificationCreator.PACKAGE_NAME).equals(context.getPackageName())) {
            new NotificationCreator(context).showNotification(intent.getIntExtra(NotificationCreator.NOTIFICATION_ID, 1),
                    "AlarmReceiver",
                    intent.getStringExtra(NotificationCreator.ACTIVITY_CLASS),
                    intent.getStringExtra(NotificationCreator.NOTIFICATION_TITLE),
                    intent.getStringExtra(NotificationCreator.NOTIFICATION_TEXT),
                    intent.getStringExtra(NotificationCreator.NOTIFICATION_TICKER),
                    intent.getStringExtra(NotificationCreator.NOTIFICATION_PROMO));
        }
    }
}
