/*
 * Before each test, WorkManager is set up with a synchronous executor so queued work runs inside
 * the test; then a launcher is started and its notification resolver is taken from the game. Tests
 * queue work or set alarms, make them due with WorkManager's test driver or ShadowAlarmManager,
 * and read the posted notifications by id from the shadow NotificationManager. After each test the
 * work database is closed.
 */
package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.INotificationResolver;
import com.jalnoza.pl_notification.NotificationCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.UUID;

/**
 * The notifications of the Android side under Robolectric: the daily-hint reminder through the
 * real WorkManager (with its test driver for the delay), the alarm through AlarmReceiver, and the
 * plain show and cancel calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationTest {
    /**
     * The tag the game's daily reminder is queued under. It also comes back as the analytics extra
     * on the notification's tap intent.
     */
    private static final String WORK_TAG = "com.jalnoza.alchemyanimals.worktag_1";

    private AndroidLauncher launcher;
    private INotificationResolver resolver;
    private ShadowNotificationManager notifications;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // This must run before the launcher starts, so the resolvers get this test instance of
        // WorkManager and not a default one.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        launcher = AndroidLauncherTest.launch();
        new Language(launcher.platformResolver); // as the game's create() does
        // notificationResolver is package-private on GameManager and is the resolver the launcher
        // created.
        resolver = launcher.gameManager.notificationResolver;
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
    }

    @After
    public void closeWorkDatabase() {
        WorkManagerTestInitHelper.closeWorkDatabase();
    }

    @Test
    public void reminderIsQueuedOnPausePostedADayLaterAndCancelledOnResume() throws Exception {
        launcher.gameManager.pause(); // libGDX calls it when the player leaves the game
        // One pause queues exactly one reminder with a one-day delay: 24·60·60·1000 = 86,400,000
        // ms.
        List<WorkInfo> works = WorkManager.getInstance(launcher).getWorkInfosByTag(WORK_TAG).get();
        assertEquals(1, works.size());
        UUID first = works.get(0).getId();
        assertEquals(WorkInfo.State.ENQUEUED, works.get(0).getState());
        assertEquals(24 * 60 * 60 * 1000L, works.get(0).getInitialDelayMillis());
        // The delay has not passed yet, so nothing has been posted.
        assertEquals(0, notifications.size());

        // The driver marks the delay as met. The synchronous executor then runs the work at once,
        // and it posts notification id 1.
        WorkManagerTestInitHelper.getTestDriver(launcher).setInitialDelayMet(first);
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(launcher).getWorkInfoById(first).get().getState());
        Notification n = notifications.getNotification(1);
        // The title and text are the loaded language texts with fixed characters before and after
        // them.
        assertEquals("\uD83D\uDCA1" + Language.get(Str.PLUS_ONE_HINT), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Language.get(Str.FREE_HINT_EVERY_DAY) + "\uD83D\uDE0A\uD83D\uDE0A\uD83D\uDE0A", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.small_icon, n.getSmallIcon().getResId());
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE)); // the "promo" drawable
        // Tapping the notification reopens the launcher, and the intent carries the work tag for
        // analytics.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), tap.getComponent().getClassName());
        assertEquals(WORK_TAG, tap.getStringExtra(NotificationCreator.ANALYTICS_DATA));

        // A second pause queues new work, and resume cancels it. The finished first work stays
        // SUCCEEDED, so the tag now lists two.
        launcher.gameManager.pause();
        launcher.gameManager.resume(); // the player is back: the reminder is called off
        works = WorkManager.getInstance(launcher).getWorkInfosByTag(WORK_TAG).get();
        assertEquals(2, works.size());
        for (WorkInfo work : works)
            assertEquals(work.getId().equals(first) ? WorkInfo.State.SUCCEEDED : WorkInfo.State.CANCELLED, work.getState());
    }

    @Test
    public void alarmPostsItsNotificationThroughAlarmReceiverWhenItFires() {
        // One minute ahead, so the alarm is still pending when it is checked.
        long at = System.currentTimeMillis() + 60_000;
        resolver.setAlarm(7, 1, at, "Old title", "Old text", "Ticker", null);
        resolver.setAlarm(7, 2, at, "Alarm title", "Alarm text", "Ticker", "promo"); // the same alarm set again wins
        ShadowAlarmManager alarms = shadowOf(launcher.getSystemService(AlarmManager.class));
        // The scheduled time is the one given to setAlarm, with no offset.
        assertEquals(at, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        assertEquals(0, notifications.size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // AlarmReceiver's posting finishes through the main looper, so the looper is idled before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        // Id 2 and the new title and text show that the second setAlarm replaced the first.
        Notification n = notifications.getNotification(2);
        assertEquals("Alarm title", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alarm text", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void eachWorkNotificationTapCarriesItsOwnTag() throws Exception {
        // With a zero delay and the synchronous executor, each work runs and posts as soon as it
        // is queued.
        resolver.setWork("tag_a", 1, 0, "A", "A", "A", null);
        resolver.setWork("tag_b", 2, 0, "B", "B", "B", null);
        for (String tag : new String[]{"tag_a", "tag_b"})
            assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(launcher).getWorkInfosByTag(tag).get().get(0).getState());
        // Notification ids 1 and 2 come from the second argument of setWork.
        assertEquals("tag_a", shadowOf(notifications.getNotification(1).contentIntent).getSavedIntent()
                .getStringExtra(NotificationCreator.ANALYTICS_DATA));
        assertEquals("tag_b", shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent()
                .getStringExtra(NotificationCreator.ANALYTICS_DATA));
    }

    @Test
    public void cancelAlarmCancelsOnlyTheAlarmOfItsId() {
        resolver.setAlarm(7, 2, System.currentTimeMillis() + 60_000, "A", "A", "A", null);
        resolver.setAlarm(8, 3, System.currentTimeMillis() + 60_000, "B", "B", "B", null);
        // Alarms are told apart by their first argument, so cancelling 7 leaves 8.
        resolver.cancelAlarm(7, 2);

        ShadowAlarmManager alarms = shadowOf(launcher.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The title extra on the remaining alarm's intent identifies it as alarm 8.
        assertEquals("B", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent()
                .getStringExtra(NotificationCreator.NOTIFICATION_TITLE));
    }

    @Test
    public void showAndCancelAllReachTheNotificationManager() {
        // Posts at once with id 5 and the promo image name, with no scheduling.
        resolver.showNotification(5, "promo");
        assertEquals(AndroidLauncher.class.getName(),
                shadowOf(notifications.getNotification(5).contentIntent).getSavedIntent().getComponent().getClassName());

        resolver.cancelAllNotifications();
        // After cancelAllNotifications, the shadow manager no longer holds id 5.
        assertNull(notifications.getNotification(5));
    }
}
