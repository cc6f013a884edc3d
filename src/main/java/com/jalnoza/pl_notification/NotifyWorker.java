/*
 * WorkManager job that posts one notification when a delayed request enqueued by
 * PluginNotification.setWork runs, reading every value from the request's input data.
 */
package com.jalnoza.pl_notification;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotifyWorker extends Worker {

    public NotifyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The task id stored under workTag is passed on as the analytics extra, and the id
        // defaults to 1. Success is reported once the notification has been posted.
        new NotificationCreator(getApplicationContext()).showNotification(getInputData().getInt(NotificationCreator.NOTIFICATION_ID, 1),
                getInputData().getString(NotificationCreator.WORK_TAG),
                getInputData().getString(NotificationCreator.ACTIVITY_CLASS),
                getInputData().getString(NotificationCreator.NOTIFICATION_TITLE),
                getInputData().getString(NotificationCreator.NOTIFICATION_TEXT),
                getInputData().getString(NotificationCreator.NOTIFICATION_TICKER),
                getInputData().getString(NotificationCreator.NOTIFICATION_PROMO));
        return Result.success();
    }
}
