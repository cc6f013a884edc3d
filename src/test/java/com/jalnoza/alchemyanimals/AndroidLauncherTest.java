/*
 * Each test starts a fresh AndroidLauncher through Robolectric, calls the resolvers directly, and
 * checks the Android-side effect: started intents, dialogs, toasts, the permission request, log
 * lines or game data. Callbacks that resolvers post for the game's thread wait in the
 * application's runnables list and only take effect when runPosted runs them. That is why several
 * tests assert both before and after that call. billing() and the GameServicesManager setup do by
 * hand the wiring that create() would do.
 */
package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.Array;
import com.jalnoza.alchemyanimals.data.BillingData;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IBillingEvent;
import com.jalnoza.alchemyanimals.interfaces.IBillingResolver;
import com.jalnoza.alchemyanimals.interfaces.IEndEvent;
import com.jalnoza.alchemyanimals.interfaces.IFirebaseResolver;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesListener;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesResolver;
import com.jalnoza.alchemyanimals.interfaces.IPlatformResolver;
import com.jalnoza.alchemyanimals.managers.AnalyticsManager;
import com.jalnoza.alchemyanimals.managers.BillingManager;
import com.jalnoza.alchemyanimals.managers.GameServicesManager;
import com.jalnoza.pl_billing_v2.IPluginCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Android side under Robolectric: the launcher Activity as Android starts it, with the
 * Android resolvers and their plug-ins. Robolectric has no GL, so the game's create() and render
 * loop don't run; what they would do with the resolvers is done here by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * setup() drives the Activity through create, start, resume and visible, so onCreate's
     * resolvers and view are in place when this returns.
     */
    static AndroidLauncher launch() {
        return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** Runs what the resolvers posted to the game's thread, as the render loop would. */
    static void runPosted(AndroidLauncher launcher) {
        // Idling the main looper first lets UI-thread work finish and post its runnables. The list
        // is copied and cleared before running, so a runnable that posts again lands in the
        // cleared list and does not disturb this loop.
        shadowOf(Looper.getMainLooper()).idle();
        Array<Runnable> posted = new Array<>(launcher.getRunnables());
        launcher.getRunnables().clear();
        for (Runnable r : posted)
            r.run();
    }

    @Test
    public void launcherRunsTheGameWithTheAndroidResolvers() {
        AndroidLauncher launcher = launch();
        // gameManager is package-private on the launcher, so its resolver fields can be checked
        // directly.
        GameManager gm = launcher.gameManager;
        assertSame(gm, launcher.getApplicationListener());
        assertTrue(gm.platformResolver instanceof PlatformResolver);
        assertTrue(gm.notificationResolver instanceof NotificationResolver);
        // GameHarness.field reads a field by its name, for the resolvers this class cannot reach
        // as fields.
        assertTrue(GameHarness.field(gm, "firebaseResolver") instanceof FirebaseResolver);
        assertTrue(GameHarness.field(gm, "billingResolver") instanceof BillingResolverV2);
        assertTrue(gm.gameServicesResolver instanceof GameServicesResolver);
        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        // The game's GL view must be the first child of the RelativeLayout that onCreate set as
        // the content.
        assertSame(((AndroidGraphics) launcher.getGraphics()).getView(), layout.getChildAt(0));
        // This holds only when the test SDK is 33 or higher, since onCreate requests the
        // permission only there.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void lifecycleReachesTheResolvers() {
        // create() alone runs onCreate, so the real resolvers can be replaced by mocks before
        // start() and the rest of the lifecycle reach them.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).create();
        AndroidLauncher launcher = controller.get();
        IPlatformResolver platform = launcher.platformResolver = mock(IPlatformResolver.class);
        IBillingResolver billing = launcher.billingResolver = mock(IBillingResolver.class);
        IGameServicesResolver services = launcher.gameServicesResolver = mock(IGameServicesResolver.class);
        controller.start().resume().visible().windowFocusChanged(true);
        Intent data = new Intent();
        // Called directly, since no activity was started for a result. The code and data must
        // reach game services unchanged.
        launcher.onActivityResult(9001, 1, data);
        controller.pause().stop().destroy();

        // Each verify expects exactly one call, so forwarding the same callback twice would fail
        // here.
        verify(platform).onResume();
        verify(platform).onWindowFocusChanged(true);
        verify(platform).onPause();
        verify(platform).onDestroy();
        verify(billing).onResume();
        verify(billing).onDestroy();
        verify(services).onStart();
        verify(services).onResume();
        verify(services).onActivityResult(9001, 1, data);
        verify(services).onPause();
        verify(services).onStop();
        verify(services).onDestroy();
    }

    @Test
    public void urlStorePageAndRestartOpenAsIntents() {
        AndroidLauncher launcher = launch();
        // These three calls start three activities. The checks below read them back in reverse
        // order.
        launcher.platformResolver.openUrl("https://en.wikipedia.org/wiki/Special:Search/Fire");
        launcher.platformResolver.openAppUrl(Urls.PACKAGE_NAME);
        launcher.platformResolver.restart();

        // the latest first
        assertEquals(AndroidLauncher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // openAppUrl turns a package name into a market details link.
        assertEquals("market://details?id=" + Urls.PACKAGE_NAME, shadowOf(launcher).getNextStartedActivity().getDataString());
        Intent url = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Special:Search/Fire", url.getDataString());
    }

    @Test
    public void emailOpensTheMailAppAndNothingWithoutOne() {
        AndroidLauncher launcher = launch();
        launcher.platformResolver.sendEmail("player@example.com", "Subject", "Body");
        Intent mail = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("player@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        shadowOf(launcher).clearNextStartedActivities();
        // With this switched on, Robolectric starts an intent only if an installed activity
        // resolves it.
        shadowOf(launcher.getApplication()).checkActivities(true); // no app here sends mail
        launcher.platformResolver.sendEmail("player@example.com", "Subject", "Body");
        // sendEmail started nothing, so the missing mail app did not end in an exception.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void brazilianSetsThePortugueseOfBrazil() {
        AndroidLauncher launcher = launch();
        // BR is passed by ordinal. The JVM default locale becomes pt_BR, and getLanguage reports
        // it with an underscore.
        new Language(launcher.platformResolver).setLanguage(Language.Locale.BR.ordinal(), launcher.platformResolver);

        assertEquals(new java.util.Locale("pt", "BR"), java.util.Locale.getDefault());
        assertEquals("pt_BR", launcher.platformResolver.getLanguage());
    }

    @Test
    public void acceptedPolicyIsKeptAndReported() {
        AndroidLauncher launcher = launch();
        // A fresh launch has no stored answer, so this starts false.
        assertFalse(launcher.platformResolver.isAcceptedPolicy());
        final boolean[] reported = {false};
        launcher.platformResolver.showAcceptPopup(new IEndEvent() {
            @Override
            public void onEndEvent() {
                reported[0] = true;
            }
        });
        // The dialog is shown through the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The player cannot dismiss the dialog without accepting.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(reported[0]); // reported on the game's thread
        runPosted(launcher);

        assertTrue(reported[0]);
        // A second launch reads the stored answer, so the acceptance outlives the first activity.
        assertTrue(launch().platformResolver.isAcceptedPolicy());
    }

    @Test
    public void offlineNetworkStateShowsTheToast() {
        AndroidLauncher launcher = launch();
        // Loads the interface texts, as create() would, because the toast reads them through
        // Language.get.
        new Language(launcher.platformResolver);
        // Robolectric starts with a connected network. Clearing the active network info makes the
        // resolver see none.
        assertTrue(launcher.platformResolver.getNetworkState(true));
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        assertFalse(launcher.platformResolver.getNetworkState(true));
        // A non-empty text keeps the next equality from passing with two empty strings.
        assertFalse(Language.get(Str.INTERNET_CONNECTION).isEmpty());
        assertEquals(Language.get(Str.INTERNET_CONNECTION), ShadowToast.getTextOfLatestToast());
    }

    /** The billing manager the game's create() joins to the resolver, with a listener as the shop's. */
    private static BillingManager billing(AndroidLauncher launcher, final List<String> events) throws Exception {
        GameManager gm = launcher.gameManager;
        // mData is filled by reflection with a new Data, because create(), which would set it,
        // never runs here.
        Field data = GameManager.class.getDeclaredField("mData");
        data.setAccessible(true);
        data.set(gm, new Data(gm));
        BillingManager manager = new BillingManager(gm);
        // Manager and resolver are joined both ways: the manager calls the resolver to buy, and
        // the resolver reports back to the manager.
        manager.setBillingResolver(launcher.billingResolver);
        launcher.billingResolver.setBillingManager(manager);
        // The listener records each event as one string in the shared list, so a test can compare
        // the whole sequence at once.
        manager.setEventListener(new IBillingEvent() {
            @Override
            public void purchaseCompleted(String id) {
                events.add("completed " + id);
            }

            @Override
            public void transactionFailed(int errorCode) {
                events.add("failed " + errorCode);
            }

            @Override
            public void transactionRestoreCompleted(List<String> ids) {
                events.add("restored " + ids);
            }
        });
        return manager;
    }

    @Test
    public void purchaseFailsAndCreditsNothing() throws Exception {
        AndroidLauncher launcher = launch();
        List<String> events = new ArrayList<>();
        BillingManager manager = billing(launcher, events);
        // The starting value of getZxc, compared again at the end to show that nothing changed.
        int hints = launcher.gameManager.getData().getZxc();
        // Under Robolectric the buy ends with error code 3 and the restore lists no purchases.
        // Both reach the listener only after runPosted, in call order.
        manager.buy(BillingData.PACK_3_SKU);
        manager.restorePurchases(true);
        runPosted(launcher);

        assertEquals(Arrays.asList("failed 3", "restored []"), events);
        assertEquals(hints, launcher.gameManager.getData().getZxc());
    }

    @Test
    public void completedPurchaseCreditsOnTheGameThread() throws Exception {
        AndroidLauncher launcher = launch();
        List<String> events = new ArrayList<>();
        billing(launcher, events);
        int hints = launcher.gameManager.getData().getZxc();
        // Paid, by the test alone: the plug-in's own callback reports the purchase.
        Object plugin = GameHarness.field(launcher.billingResolver, "mPluginBilling");
        // This is the callback the plug-in itself calls, reached through its fields.
        GameHarness.<IPluginCallbacks>field(plugin, "callbacks").purchaseCompleted(BillingData.PACK_1_SKU);
        // Nothing is credited until the posted runnable runs on the game's thread.
        assertEquals(hints, launcher.gameManager.getData().getZxc());
        runPosted(launcher);

        assertEquals(Arrays.asList("completed " + BillingData.PACK_1_SKU), events);
        // PACK_1_SKU raises getZxc by 10.
        assertEquals(hints + 10, launcher.gameManager.getData().getZxc());
    }

    @Test
    public void signInReportsSignedOut() {
        AndroidLauncher launcher = launch();
        // A GameServicesManager is made and joined to the resolver here, as create() would.
        GameServicesManager manager = new GameServicesManager(launcher.gameManager);
        launcher.gameServicesResolver.setGameServicesManager(manager);
        final List<String> events = new ArrayList<>();
        manager.setGameServicesListener(new IGameServicesListener() {
            @Override
            public void signedIn() {
                events.add("signed in");
            }

            @Override
            public void signedOut() {
                events.add("signed out");
            }
        });
        // Sign-in does not succeed under Robolectric, so the only report is signed out, and only
        // once runPosted has run.
        launcher.gameServicesResolver.signIn();
        runPosted(launcher);

        assertEquals(Arrays.asList("signed out"), events);
        assertFalse(launcher.gameServicesResolver.isSignedIn());
    }

    @Test
    public void analyticsReachThePlugin() {
        AndroidLauncher launcher = launch();
        // The analytics manager is built on the same Firebase resolver that the launcher gave the
        // game.
        AnalyticsManager analytics = new AnalyticsManager(GameHarness.<IFirebaseResolver>field(launcher.gameManager, "firebaseResolver"));
        analytics.logCustomEvent("house_ads_close", "package_name", Urls.PACKAGE_NAME);
        analytics.setCurrentScreen("MAIN");

        // The Firebase plug-in logs each call under this tag: first the event with its key and
        // value as a list, then the screen name.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PluginFirebase");
        assertEquals("event house_ads_close [package_name, " + Urls.PACKAGE_NAME + "]", logs.get(0).msg);
        assertEquals("screen MAIN", logs.get(1).msg);
    }
}
