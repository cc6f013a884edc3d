/*
 * Builds and posts status-bar notifications for this app, or cancels them all. Each show method
 * creates a PendingIntent that opens an activity on tap and calls getNotification to build the
 * notification. It then attaches the intent and posts under the caller's id, so reusing an id
 * replaces the earlier notification. Icons and the promo image are looked up by drawable name in
 * the app's own package, and on Android O and later getNotification also registers the channel it
 * posts to.
 */
package com.jalnoza.pl_notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationCreator {
    /**
     * Keys shared by PluginNotification, AlarmReceiver and NotifyWorker, so a value written under
     * one key as an extra or input data is read back under the same key.
     */
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String NOTIFICATION_TITLE = "notificationTitle";
    public static final String NOTIFICATION_TEXT = "notificationText";
    public static final String NOTIFICATION_TICKER = "notificationTicker";
    public static final String NOTIFICATION_PROMO = "notificationPromo";
    public static final String PACKAGE_NAME = "packageName";
    public static final String ACTIVITY_CLASS = "activityClass";
    public static final String ANALYTICS_DATA = "analyticsData";
    public static final String WORK_TAG = "workTag";
    private Context mActivity;
    private String appPackage;
    /**
     * Null until getNotification runs on Android O or later, where it becomes the package name and
     * serves as the channel id.
     */
    private String CHANNEL_ID;

    public NotificationCreator(Context activity) {
        mActivity = activity;
        appPackage = mActivity.getPackageName();
    }

    public void showNotification(int notificationId, String title, String text, String ticker, String promo) {
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        // The tap target is the runtime class of the context given to the constructor, and request
        // code 0 makes every call share one PendingIntent.
        Intent notificationIntent = new Intent(mActivity, mActivity.getClass());
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(mActivity, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = getNotification(mActivity, notificationManager, title, text, ticker, promo);
        notification.contentIntent = intent;

        notificationManager.notify(notificationId, notification);
    }

    public void showNotification(int notificationId, String analyticsData, String activityClass, String title, String text, String ticker, String promo) {
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent();
        // The activity is named by a class string inside this app's package, so activityClass must
        // be fully qualified; analyticsData rides along as an extra for that activity.
        notificationIntent.setComponent(new ComponentName(appPackage, activityClass));
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra(ANALYTICS_DATA, analyticsData);
        // Using notificationId as the request code gives each id its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when an id is reused.
        PendingIntent intent = PendingIntent.getActivity(mActivity, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = getNotification(mActivity, notificationManager, title, text, ticker, promo);
        notification.contentIntent = intent;

        notificationManager.notify(notificationId, notification);
    }

    public void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private Notification getNotification(Context context, NotificationManager notificationManager, String title, String text, String ticker, String promo) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

        Resources resources = context.getResources();
        // Drawables named small_icon and large_icon are expected in the app package; getIdentifier
        // returns 0 when a name is not found.
        int small_icon = context.getResources().getIdentifier("small_icon", "drawable", appPackage);
        int large_icon = context.getResources().getIdentifier("large_icon", "drawable", appPackage);
        notificationBuilder.setSmallIcon(small_icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, large_icon));

        // A null promo keeps the default style; otherwise promo is a drawable name, e.g. "banner"
        // loads R.drawable.banner as the expanded picture.
        if (promo != null) {
            int promo_img = context.getResources().getIdentifier(promo, "drawable", appPackage);
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(BitmapFactory.decodeResource(resources, promo_img)));
        }

        notificationBuilder.setTicker(ticker);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);

        // Channels exist only from Android O; creating a channel whose id already exists updates
        // it instead of adding another, so every notification goes to one channel named after the
        // package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = appPackage;
            String name = "Game";
            String description = "Chanel for games";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }

        return notificationBuilder.build();
    }
}
