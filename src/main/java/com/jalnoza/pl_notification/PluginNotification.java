/*
 * Entry point the host activity uses to show, schedule and cancel notifications. Immediate calls
 * go straight to NotificationCreator. setAlarm schedules an exact AlarmManager broadcast that
 * AlarmReceiver turns into a notification, while setWork enqueues a delayed NotifyWorker job.
 * Alarms are identified by alarmId through the PendingIntent request code and jobs by a taskId
 * tag, so cancelAlarm and cancelWork need the same alarmId or taskId used when scheduling.
 * Construction also sets the shared logging switch in Utils.
 */
package com.jalnoza.pl_notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused")
public class PluginNotification {
    private Activity mActivity;
    private AlarmManager alarmManager;
    private String appPackage;
    private IPluginCallbacks callbacks;
    private Utils utils;

    public PluginNotification(Activity activity, boolean printLog, IPluginCallbacks callbacks) {
        mActivity = activity;
        this.callbacks = callbacks;
        this.utils = new Utils(activity, printLog);
        appPackage = mActivity.getPackageName();
    }

    /**
     * Posts at once with fixed placeholder title, text and ticker; only the id and promo image
     * name come from the caller, and a tap reopens this activity's class.
     */
    @SuppressWarnings("unused")
    public void showNotification(int notificationId, String promo) {
        Utils.printLog("=====showNotification: " + notificationId);
        new NotificationCreator(mActivity).showNotification(notificationId, "Title", "Text", "Ticker", promo);
    }

    @SuppressWarnings("unused")
    public void cancelAllNotifications() {
        Utils.printLog("=====cancelAllNotifications");
        new NotificationCreator(mActivity).cancelAllNotifications();
    }

    @SuppressWarnings("unused")
    public void setBroadcast() {
        Utils.printLog("=====setBroadcast");

        // The broadcast names no component, so it reaches receivers registered for the
        // notification action; it carries only the package and activity class extras, and
        // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach apps in the stopped state.
        Intent intent = new Intent();
        intent.setAction(AlarmReceiver.FILTER_NOTIFICATION);
        intent.putExtra(NotificationCreator.PACKAGE_NAME, appPackage);
        intent.putExtra(NotificationCreator.ACTIVITY_CLASS, mActivity.getClass().getName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        mActivity.sendBroadcast(intent);
    }

    @SuppressWarnings("unused")
    public void setAlarm(int alarmId, int notificationId, long triggerAtMillis, String title, String text, String ticker, String promo) {
        Utils.printLog("=====setAlarm");

        PendingIntent intent = getPendingIntent(alarmId, notificationId, title, text, ticker, promo);

        alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        // triggerAtMillis is wall-clock time for RTC_WAKEUP, e.g. System.currentTimeMillis() +
        // 60000 fires in one minute. API 23+ uses setExactAndAllowWhileIdle so idle mode does not
        // defer it, API 19–22 uses setExact, and older releases use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        }
    }

    @SuppressWarnings("unused")
    public void cancelAlarm(int alarmId, int notificationId) {
        Utils.printLog("=====cancelAlarm");

        // Extras do not take part in PendingIntent matching, so empty strings still match the
        // PendingIntent that setAlarm made with the same alarmId.
        PendingIntent intent = getPendingIntent(alarmId, notificationId, "", "", "", "");

        alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(intent);
    }

    // alarmId is the PendingIntent request code, notificationId goes to the receiver as an extra
    private PendingIntent getPendingIntent(int alarmId, int notificationId, String title, String text, String ticker, String promo) {
        Intent intent = new Intent(mActivity, AlarmReceiver.class);
        intent.setAction(AlarmReceiver.FILTER_NOTIFICATION);
        intent.putExtra(NotificationCreator.NOTIFICATION_ID, notificationId);
        intent.putExtra(NotificationCreator.NOTIFICATION_TITLE, title);
        intent.putExtra(NotificationCreator.NOTIFICATION_TEXT, text);
        intent.putExtra(NotificationCreator.NOTIFICATION_TICKER, ticker);
        intent.putExtra(NotificationCreator.NOTIFICATION_PROMO, promo);
        intent.putExtra(NotificationCreator.PACKAGE_NAME, appPackage);
        intent.putExtra(NotificationCreator.ACTIVITY_CLASS, mActivity.getClass().getName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // The same alarmId, action and receiver give a matching PendingIntent, whose extras are
        // replaced with these, while different alarmIds keep alarms separate.
        return PendingIntent.getBroadcast(mActivity, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @SuppressWarnings("unused")
    public void setWork(String taskId, int notificationId, long delayMilliseconds, String title, String text, String ticker, String promo) {
        Utils.printLog("=====setWork");

        // taskId is both the tag cancelWork looks for and the value NotifyWorker passes on as
        // analytics data; the delay counts from enqueue time.
        Data myData = new Data.Builder()
                .putInt(NotificationCreator.NOTIFICATION_ID, notificationId)
                .putString(NotificationCreator.WORK_TAG, taskId)
                .putString(NotificationCreator.NOTIFICATION_TITLE, title)
                .putString(NotificationCreator.NOTIFICATION_TEXT, text)
                .putString(NotificationCreator.NOTIFICATION_TICKER, ticker)
                .putString(NotificationCreator.NOTIFICATION_PROMO, promo)
                .putString(NotificationCreator.PACKAGE_NAME, appPackage)
                .putString(NotificationCreator.ACTIVITY_CLASS, mActivity.getClass().getName())
                .build();

        OneTimeWorkRequest notificationWork = new OneTimeWorkRequest.Builder(NotifyWorker.class)
                .setInitialDelay(delayMilliseconds, TimeUnit.MILLISECONDS)
                .setInputData(myData)
                .addTag(taskId)
                .build();

        // Each call enqueues a new, independent request, so scheduling the same taskId twice
        // yields two notifications unless cancelWork runs in between.
        WorkManager.getInstance(mActivity).enqueue(notificationWork);
    }

    @SuppressWarnings("unused")
    public void cancelWork(String taskId) {
        Utils.printLog("=====cancelWork");
        // Cancels every pending or running request that carries this tag; a tag with no requests
        // changes nothing.
        WorkManager.getInstance(mActivity).cancelAllWorkByTag(taskId);
    }
}
