/*
 * Passes the game's notification requests to PluginNotification: immediate notifications,
 * alarm-based and work-based scheduled ones, and their cancellation. The plugin is built once in
 * the constructor with the Activity, and every method forwards its arguments unchanged.
 */
package com.jalnoza.alchemyanimals;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.jalnoza.alchemyanimals.interfaces.INotificationResolver;
import com.jalnoza.pl_notification.IPluginCallbacks;
import com.jalnoza.pl_notification.PluginNotification;

public class NotificationResolver implements INotificationResolver {

    private PluginNotification mPluginNotification;

    public NotificationResolver(Activity activity) {
        mPluginNotification = new PluginNotification(activity, false, new IPluginCallbacks() {
            @Override
            public void ok() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    @Override
    public void showNotification(int id, String mess) {
        mPluginNotification.showNotification(id, mess);
    }

    @Override
    public void cancelAllNotifications() {
        mPluginNotification.cancelAllNotifications();
    }

    @Override
    public void setBroadcast() {
        mPluginNotification.setBroadcast();
    }

    /**
     * cancelAlarm takes this same id and notificationId pair.
     */
    @Override
    public void setAlarm(int id, int notificationId, long milliseconds, String title, String text, String ticker, String promo) {
        mPluginNotification.setAlarm(id, notificationId, milliseconds, title, text, ticker, promo);
    }

    @Override
    public void cancelAlarm(int id, int notificationId) {
        mPluginNotification.cancelAlarm(id, notificationId);
    }

    @Override
    public void setWork(String idWork, int notificationId, long milliseconds, String title, String text, String ticker, String promo) {
        // The idWork string is the key cancelWork later uses to find this scheduled work.
        mPluginNotification.setWork(idWork, notificationId, milliseconds, title, text, ticker, promo);
    }

    @Override
    public void cancelWork(String idWork) {
        // Cancels the work scheduled under the same idWork given to setWork.
        mPluginNotification.cancelWork(idWork);
    }

}
