/*
 * Runs menu, book and shop flows on a fresh save in each test. It checks the rewards added to the
 * count getZxc returns, the Data flags set, and the calls sent to mocked or spied platform,
 * game-services and billing resolvers. menuWithoutAd reaches a quiet main menu, play and
 * toShopAndBuyAll enter scenes by tapping, found pads arrOpenElements directly, and discover uses
 * a hint to make one real discovery through the altar. open renders frames until a popup's state
 * field reaches OPENED, so taps never land on a popup still animating.
 */
package com.jalnoza.alchemyanimals;

import static com.jalnoza.alchemyanimals.GameHarness.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IBillingResolver;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesResolver;
import com.jalnoza.alchemyanimals.interfaces.IPlatformResolver;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.objects.Altar;
import com.jalnoza.alchemyanimals.popups.HouseAdsPopup;
import com.jalnoza.alchemyanimals.scenes.GameScene;
import com.jalnoza.alchemyanimals.scenes.MainScene;
import com.jalnoza.alchemyanimals.scenes.ShopScene;
import com.jalnoza.alchemyanimals.sounds.MusicName;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;

import java.util.ArrayList;
import java.util.List;

/** Main menu (house ads, sign-in, exit, special offers), daily hint, rate, achievements, game over, shop. */
public class MenuShopRewardsTest {

    /**
     * SKU is the prefix that each product name is appended to in billing calls, and AD_URL is the
     * address the house-ad links open.
     */
    private static final String SKU = "jalnoza.alchemyanimals.", AD_URL = "https://example.com/animalquiz";

    @Test
    public void mainMenuHouseAdSignInAndExit() {
        GameHarness h = GameHarness.firstStart().toMainMenu();
        IPlatformResolver platform = quietUrls(h);
        IPopupResolver ad = field(h.gm.getPopups(), "mHouseAdsPopup");
        // Nothing taps the first house ad here: it closes by itself, and only then does offerPlate
        // appear.
        h.until(() -> !ad.getState()); // its countdown runs out, then the offer plate comes in
        MainScene menu = (MainScene) h.gm.getScene();
        h.until(() -> field(menu, "offerPlate") != null);
        h.frames(60);
        h.tap(940, 574);
        open(h, field(menu, "mSpecialHouseAdsPopup"));
        // The count goes from 3 to 8, offerPlate is set to null, and mAddHintPopup then opens and
        // closes.
        h.tap(510, 247); // Download: +5 hints, the app is recorded and not offered again
        verify(platform).openUrl(AD_URL);
        assertEquals(8, h.gm.getData().getZxc());
        assertNull(field(menu, "offerPlate"));
        open(h, field(menu, "mAddHintPopup"));
        h.until(() -> !GameHarness.<IPopupResolver>field(menu, "mAddHintPopup").getState());

        // With no sign-in the achievements button opens mSignPopup. After No, the Q key opens
        // mExitPopup.
        h.tap(100, 138); // achievements, signed out
        open(h, field(menu, "mSignPopup"));
        h.tap(411, 270); // No
        h.frames(30);
        h.key(Input.Keys.Q);
        open(h, field(menu, "mExitPopup"));
        // Yes calls Gdx.app.exit, which the harness records in exited instead of stopping, and
        // pause then writes the save.
        h.tap(411, 270); // Yes
        h.until(GameHarness::exited);
        h.gm.pause();

        // start keeps the preference files, so the house-ad popup opens again in the new run. The
        // tap at its middle opens AD_URL and records both the click and the app in Data.
        GameHarness next = GameHarness.start().toMainMenu(); // the next run: the ad again, now tapped
        platform = quietUrls(next);
        open(next, field(next.gm.getPopups(), "mHouseAdsPopup"));
        next.tap(512, 384);
        verify(platform).openUrl(AD_URL);
        assertTrue(next.gm.getData().isClickAppHouseAds);
        assertTrue(next.gm.getData().isLoadApp("com.example.animalquiz"));

        // The spy records each Pixmap the three flip methods return while still running them for
        // real.
        HouseAdsPopup again = spy(GameHarness.<HouseAdsPopup>field(next.gm.getPopups(), "mHouseAdsPopup"));
        List<Pixmap> mirrored = new ArrayList<>(); // the six mirrored frame pieces of an opening
        Answer<Pixmap> keep = i -> {
            mirrored.add((Pixmap) i.callRealMethod());
            return mirrored.get(mirrored.size() - 1);
        };
        doAnswer(keep).when(again).flipX(any(), anyInt(), anyInt(), anyInt(), anyInt());
        doAnswer(keep).when(again).flipY(any(), anyInt(), anyInt(), anyInt(), anyInt());
        doAnswer(keep).when(again).flipXY(any(), anyInt(), anyInt(), anyInt(), anyInt());
        again.openPopup(new Pixmap(4, 4, Pixmap.Format.RGBA8888));
        // One opening over the 4x4 pixmap makes six mirrored pieces, and each has been disposed by
        // the time openPopup returns.
        assertEquals(6, mirrored.size());
        for (Pixmap p : mirrored)
            assertTrue(p.isDisposed());
    }

    @Test
    public void twentiethDiscoveryOpensTheSpecialOffer() {
        GameHarness h = menuWithoutAd();
        Data data = h.gm.getData();
        // Setting ach_1 and isRate keeps the achievement and rate popups from opening on the way
        // to the offer.
        data.ach_1 = data.isRate = true; // no achievement or rate popup on the way
        // 19 entries plus the discovery make 20.
        found(data, 19);
        GameScene game = play(h);
        discover(h);
        open(h, field(game, "mSpecialHintsPopup"));
        assertTrue(data.isSpecialOffer);
        // The deadline is one hour ahead, 3600 s, within 2 s to allow for the time between the two
        // clock reads.
        assertEquals(3600, (data.finishTime - System.currentTimeMillis()) / 1000, 2);
        assertEquals(40, data.countSpecialOffer);
        // The desktop billing completes nothing, so the count stays at 2 (the 3 of a first start
        // less the hint spent by discover) and the offer remains.
        h.tap(440, 256); // Buy: the desktop store completes nothing
        assertEquals(3 - 1, data.getZxc());
        assertTrue(data.isSpecialOffer);
    }

    @Test
    public void menuTimerOpensTheRunningOfferAndEndsItAtTheDeadline() throws InterruptedException {
        GameHarness h = GameHarness.firstStart();
        Data data = h.gm.getData();
        // setSpecialAds is called before the menu is built, so the menu shows the offer button and
        // its timer.
        data.setSpecialAds();
        h.toMainMenu();
        h.closeHouseAd();
        MainScene menu = (MainScene) h.gm.getScene();
        assertEquals("59", GameHarness.text(menu, "textMinute"));
        h.tap(945, 436);
        open(h, field(menu, "mSpecialRemoveAdsPopup"));
        h.tap(791, 585); // its cross
        // A mocked game track reports that it is playing. After quitPopup on the offer, the last
        // setVolume call must have set it back to 1.
        Music track = mock(Music.class); // the game track, playing while the offer is shown again
        when(track.isPlaying()).thenReturn(true);
        SoundManager.addMusic(MusicName.track_game, track);
        h.tap(945, 436);
        IPopupResolver offer = field(menu, "mSpecialRemoveAdsPopup");
        open(h, offer);
        offer.quitPopup();
        ArgumentCaptor<Float> volume = ArgumentCaptor.forClass(Float.class);
        verify(track, atLeastOnce()).setVolume(volume.capture());
        assertEquals(1, volume.getValue(), 0);
        // With finishTime 200 ms ahead and a 300 ms sleep, the deadline has passed by the next
        // frames. Those frames end the offer: isOffer and isSpecialAds are cleared, finishTime
        // becomes 0, and btnOffer leaves arrButtons.
        data.finishTime = System.currentTimeMillis() + 200;
        Thread.sleep(300);
        h.frames(2);
        assertFalse(GameHarness.<Boolean>field(menu, "isOffer"));
        assertFalse(data.isSpecialAds);
        assertEquals(0, data.finishTime);
        assertFalse(GameHarness.<List<?>>field(menu, "arrButtons").contains(field(menu, "btnOffer")));

        data.isSpecialOffer = true; // a deadline already past when the menu opens shows no timer
        data.finishTime = System.currentTimeMillis() - 1;
        // The check runs in the MainScene constructor, which also clears isSpecialOffer.
        assertFalse(GameHarness.<Boolean>field(new MainScene(h.gm), "isOffer"));
        assertFalse(data.isSpecialOffer);
    }

    @Test
    public void dailyHintRateAchievementAndGameOver() {
        GameHarness h = menuWithoutAd();
        IPlatformResolver platform = quietUrls(h);
        IGameServicesResolver services = h.gm.gameServicesResolver = mock(IGameServicesResolver.class);
        Data data = h.gm.getData();
        // Four entries make the next discovery the fifth.
        found(data, 4);
        // A lastDailyHintDay of 0 lies before today, so entering the book gives the daily hint,
        // raising the count from 3 to 4.
        data.lastDailyHintDay = 0;
        GameScene game = play(h); // the first visit of the day: +1 hint
        IPopupResolver daily = field(game, "mEverydayPopup"), plusOne = field(game, "mPlusHintPopup");
        open(h, daily);
        assertEquals(4, data.getZxc());
        h.until(() -> !daily.getState() && !plusOne.getState());

        discover(h); // the fifth: rate it for +3 hints
        open(h, field(game, "mRatePopup"));
        // The hint spends one and the rate popup adds three: 4 - 1 + 3 = 6.
        assertEquals(4 - 1 + 3, data.getZxc());
        h.tap(611, 270);
        verify(platform).openUrl(Urls.RATE_IT_URL);

        // Five entries plus four make 9, so the next discovery is the tenth.
        found(data, 4);
        discover(h); // the tenth: the first achievement
        IPopupResolver ach = field(game, "mAchPopup");
        h.until(ach::getState);
        verify(services).unlockAchievement("ACHIEVEMENT_ID_1");
        assertEquals(1, (int) GameHarness.<Integer>field(ach, "index"));
        h.until(() -> !ach.getState());

        data.ach_5 = true;
        // found brings the list to 336 - 24 - 1 = 311 entries, so the discovery below is the 312th
        // and last.
        found(data, 336 - 24 - 1 - data.arrOpenElements.size());
        discover(h); // the last one
        open(h, field(game, "mGameOverPopup"));
    }

    @Test
    public void dailyHintComesOncePerDay() {
        GameHarness h = menuWithoutAd(); // today's hint already had
        // menuWithoutAd stamped today into lastDailyHintDay, so 60 frames pass with no daily
        // popup.
        GameScene game = play(h);
        h.frames(60);
        assertFalse(GameHarness.<IPopupResolver>field(game, "mEverydayPopup").getState());
        // BACK leaves the book for the menu.
        h.key(Input.Keys.BACK);
        h.settle(MainScene.class);
        h.gm.getData().lastDailyHintDay = h.gm.getCalendar() - 1;
        game = play(h);
        open(h, field(game, "mEverydayPopup"));
        assertEquals(4, h.gm.getData().getZxc());
        // The daily hint adds one, from 3 to 4, and stamps today.
        assertEquals(h.gm.getCalendar(), h.gm.getData().lastDailyHintDay);
    }

    @Test
    public void achievementsUnlockOnceAtTheirLevels() {
        GameHarness h = menuWithoutAd();
        List<String> unlocked = new ArrayList<>();
        IGameServicesResolver services = h.gm.gameServicesResolver = mock(IGameServicesResolver.class);
        // Each unlock is recorded in order, so the loop can tell which call, if any, a level
        // caused.
        doAnswer(i -> unlocked.add(i.getArgument(0))).when(services).unlockAchievement(anyString());
        GameScene game = play(h);
        StringBuilder got = new StringBuilder();
        // Before each check found pads the list to exactly n entries, and got receives the id's
        // number or '-'. Unlocks come only at 10, 50, 100, 200 and 300. A level past one already
        // reached, such as 11, unlocks nothing again.
        for (int n : new int[]{9, 10, 11, 49, 50, 99, 100, 199, 200, 299, 300, 312}) {
            int before = unlocked.size();
            found(h.gm.getData(), n - h.gm.getData().arrOpenElements.size());
            game.checkAchievements();
            got.append(unlocked.size() == before ? "-" : unlocked.get(before).replace("ACHIEVEMENT_ID_", ""));
        }
        assertEquals("-1--2-3-4-5-", got.toString());
    }

    @Test
    public void shopShowsPricesAndUnpaidBuysCreditNothing() {
        GameHarness h = menuWithoutAd();
        // This billing resolver records buy calls and never completes them.
        IBillingResolver billing = mock(IBillingResolver.class);
        h.gm.mBillingManager.setBillingResolver(billing);
        ShopScene shop = toShopAndBuyAll(h);
        for (String label : new String[]{"textCost10", "textCost25", "textCost150", "textCostRemoveAds"})
            assertTrue(GameHarness.text(shop, label).matches("\\d\\.99\\$"));
        for (String sku : new String[]{"pack1", "pack2", "pack3", "removeads"})
            verify(billing).buy(SKU + sku);
        assertEquals(3, h.gm.getData().getZxc());
        assertFalse(h.gm.getData().isWer());
        // Without a completed purchase the remove-ads button stays in arrButtons.
        assertTrue(GameHarness.<List<?>>field(shop, "arrButtons").contains(field(shop, "buttonRemoveAds")));
    }

    @Test
    public void completedPurchasesCreditEachProductOnce() {
        GameHarness h = menuWithoutAd();
        IBillingResolver paid = mock(IBillingResolver.class); // a store that completes every purchase
        // buy calls purchaseCompleted at once, inside the same call.
        doAnswer(i -> {
            h.gm.mBillingManager.purchaseCompleted(i.getArgument(0));
            return null;
        }).when(paid).buy(anyString());
        h.gm.mBillingManager.setBillingResolver(paid);
        Data data = h.gm.getData();
        ShopScene shop = toShopAndBuyAll(h);
        // The three packs add 10, 25 and 150 to the starting 3, giving 188.
        assertEquals(3 + 10 + 25 + 150, data.getZxc());
        assertTrue(data.isWer());
        assertFalse(GameHarness.<List<?>>field(shop, "arrButtons").contains(field(shop, "buttonRemoveAds")));

        data.setSpecialOffer();
        // Calling mBillingManager.buy directly, the special offer adds 20 to reach 208 and ends
        // the offer.
        h.gm.mBillingManager.buy(SKU + "specialoffer");
        assertEquals(188 + 20, data.getZxc());
        assertFalse(data.isSpecialOffer);
        h.gm.mBillingManager.buy(SKU + "specialremoveads"); // ads are already off: nothing more
        assertEquals(208, data.getZxc());
        // After wer is reset the two remove-ads products are bought again. Together they add 10,
        // reaching 218, and isWer is true again.
        data.wer = "";
        h.gm.mBillingManager.buy(SKU + "specialremoveads");
        h.gm.mBillingManager.buy(SKU + "removeads");
        assertEquals(208 + 10, data.getZxc());
        assertTrue(data.isWer());
    }

    private static GameHarness menuWithoutAd() {
        // Gives a main menu with the house ad closed, help off and the daily hint already given
        // today.
        GameHarness h = GameHarness.firstStart().toMainMenu();
        h.closeHouseAd();
        h.gm.getData().isHelp = false;
        h.gm.getData().lastDailyHintDay = h.gm.getCalendar();
        return h;
    }

    private static IPlatformResolver quietUrls(GameHarness h) {
        // The spy replaces gm.platformResolver, so openUrl opens nothing and its calls can be
        // verified.
        IPlatformResolver platform = h.gm.platformResolver = spy(h.gm.platformResolver);
        doNothing().when(platform).openUrl(anyString());
        return platform;
    }

    private static GameScene play(GameHarness h) {
        // 512, 138 is the same Play tap that GameHarness.toBook uses.
        h.tap(512, 138);
        return h.settle(GameScene.class);
    }

    private static ShopScene toShopAndBuyAll(GameHarness h) {
        // The shop button is at 920, 138, and the four buy buttons share y 206.
        h.tap(920, 138);
        ShopScene shop = h.settle(ShopScene.class);
        for (int x : new int[]{133, 381, 632, 881})
            h.tap(x, 206);
        return shop;
    }

    private static void found(Data data, int n) {
        // Each added id is 24 plus the current size modulo 300. From empty it adds 24, 25, 26 and
        // so on, and the 301st entry starts again at 24, so lists past 300 entries hold repeats.
        for (int i = 0; i < n; i++)
            data.arrOpenElements.add(24 + data.arrOpenElements.size() % 300);
    }

    /** Help, Yes: a hint puts the parents of a new element on the altar; then the new-element popup's Yes. */
    private static void discover(GameHarness h) {
        GameScene game = (GameScene) h.gm.getScene();
        Altar altar = field(game, "mAltar");
        // The altar must be idle before the help button is tapped.
        h.until(() -> !altar.getAllAnim());
        h.tap(948, 616);
        open(h, field(game, "mHintPopup"));
        // Yes on the hint popup spends one and puts the parents on the altar. The new-element
        // popup's Yes at 512, 264 then opens the element.
        h.tap(611, 270);
        open(h, altar.mPopup);
        h.tap(512, 264);
    }

    private static void open(GameHarness h, Object popup) {
        // Waiting for OPENED, not just getState, makes the next tap hit a fully opened popup.
        h.until(() -> field(popup, "state") == StateMode.OPENED);
    }
}
