package com.jalnoza.alchemyanimals.interfaces;

public interface INotificationResolver {
    /**
     * cancelAlarm takes the same idAlarm and idRequest pair passed here.
     */
    void setAlarm(int idAlarm, int idRequest, long whenStart, String title, String message, String channelId, String anim);

    void cancelAlarm(int idAlarm, int idRequest);

    void setWork(String idWork, int idWorkRequest, long whenStart, String title, String message, String channelId, String anim);

    /**
     * Work is cancelled by its string id alone.
     */
    void cancelWork(String idWork);

    void setBroadcast();

    void cancelAllNotifications();

    void showNotification(int id, String message);
}
