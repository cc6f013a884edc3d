/*
 * Local notification scheduling: alarms keyed by an int id and works keyed by a string id, each
 * with a start time and text fields. It also covers broadcast setup, cancelling all notifications
 * and showing one at once.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface INotificationResolver {
    /**
     * cancelAlarm takes the same idAlarm and notificationId pair passed here.
     */
    void setAlarm(int idAlarm, int notificationId, long whenStart, String title, String message, String ticker, String promo);

    void cancelAlarm(int idAlarm, int notificationId);

    void setWork(String idWork, int notificationId, long whenStart, String title, String message, String ticker, String promo);

    /**
     * Unlike cancelAlarm, this needs only the idWork string.
     */
    void cancelWork(String idWork);

    void setBroadcast();

    void cancelAllNotifications();

    void showNotification(int id, String message);
}
