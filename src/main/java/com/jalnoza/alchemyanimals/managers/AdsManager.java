/*
 * Drives the ads resolver held by GameManager: it sets up rewarded video, banner and fullscreen
 * units, passes each resolver callback on to one optional listener, and holds fullscreen ads
 * behind a 45-second cooldown. initAds does the setup once. The first fullscreen load needs both a
 * firstLoadAds request and onInitializationComplete, and they may come in either order. Dismissing
 * a fullscreen or rewarded ad reloads that unit and starts the cooldown through setTimer, and
 * update counts it down until showFullscreenAd may show again. On iOS, music is saved and sounds
 * stopped while an ad is up, then restored when it is dismissed.
 */
package com.jalnoza.alchemyanimals.managers;

import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Utils;
import com.jalnoza.alchemyanimals.data.AdsData;
import com.jalnoza.alchemyanimals.interfaces.IAdsEvent;
import com.jalnoza.alchemyanimals.interfaces.IAdsManager;

public class AdsManager implements IAdsManager {

    private GameManager gm;
    private IAdsEvent eventListener = null;
    /**
     * Seconds that must pass after a dismissed ad before showFullscreenAd shows another; update
     * compares timeCounter against it.
     */
    private final int WAIT_TIME_ADS = 45; // ожидание между показами полноэкранного рекламного блока
    /**
     * Starts true, so the first fullscreen ad needs no wait; setTimer clears it and update sets it
     * back.
     */
    private boolean canShowAd = true;
    private float timeCounter = 0;
    /**
     * System-clock milliseconds of the last timer step, only read while canShowAd is false.
     */
    private long saveTime;
    private boolean initialized;
    /**
     * checkFirstLoad records that firstLoadAds was requested, and isFirstLoadCompleted makes the
     * first load happen once, whichever of the two events arrives last.
     */
    private boolean checkFirstLoad;
    private boolean isInitializationCompleted;
    private boolean isFirstLoadCompleted;


    public AdsManager(GameManager gm) {
        this.gm = gm;
    }

    public void setEventListener(IAdsEvent eventListener) {
        this.eventListener = eventListener;
    }

    public void initAds(boolean fromTheMenu) {
        // Runs only once; while the policy is not accepted, only a call from the menu gets
        // through.
        if (initialized || (!gm.platformResolver.isAcceptedPolicy() && fromTheMenu == false))
            return;

        gm.adsResolver.initialize();
        gm.adsResolver.initRewardedVideo(AdsData.AD_REWARDED_VIDEO_ID);
        // Banner and fullscreen units are only set up while isWer() is false, but rewarded video
        // is set up in every case.
        if (!gm.getData().isWer()) {
            // Sizes scale with RATIO_FACTOR from ScreenManager.resize, so resize must run first;
            // e.g. with RATIO_FACTOR 1.8 the width is (int)(0.5*1024*1.8)=921 and the height is
            // (int)(170/1.8)=94.
            int bannerWidth =  (int) (0.5f * ScreenManager.CAMERA_WIDTH * ScreenManager.RATIO_FACTOR);
            int bannerHeight = (int) (170 / ScreenManager.RATIO_FACTOR);
            // Android passes the computed width and 0, 0 as the last two arguments; other
            // platforms pass a width of 563 scaled by RATIO_FACTOR and 80 as the final argument.
            if (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID)
                gm.adsResolver.initBannerAd(AdsData.AD_BANNER_ID, bannerWidth, bannerHeight, 1, 0, 0);
            else
                gm.adsResolver.initBannerAd(AdsData.AD_BANNER_ID, (int) (563 * ScreenManager.RATIO_FACTOR), bannerHeight, 1, 0, 80);

            gm.adsResolver.initFullscreenAd(AdsData.AD_FULLSCREEN_ID);
        }

        initialized = true;
    }

    @Override
    public void onInitializationComplete() {
        isInitializationCompleted = true;
        // A firstLoadAds call that came before initialization finished is replayed here.
        if (checkFirstLoad) {
            firstLoadAds();
        }
    }

    public void firstLoadAds() {
        // Set before the guard, so a request made too early is remembered for
        // onInitializationComplete.
        checkFirstLoad = true;
        if (isFirstLoadCompleted || !isInitializationCompleted)
            return;
        isFirstLoadCompleted = true;

        if (!gm.getData().isWer())
            gm.adsResolver.loadFullscreenAd(AdsData.AD_FULLSCREEN_ID);
    }

    ////////////////////////////////////////// BannerAd ///////////////////////////////////////////

    @Override
    public void onBannerAdLoaded() {
        if (eventListener != null)
            eventListener.onBannerAdLoaded();
    }

    ////////////////////////////////////////// FullscreenAd ///////////////////////////////////////

    @Override
    public void onFullscreenAdLoaded(String id) {
        Utils.printLog("onFullscreenAdLoaded");
        if (eventListener != null)
            eventListener.onFullscreenAdLoaded();
    }

    @Override
    public void onFullscreenAdShowed(String id) {
        Utils.printLog("onFullscreenAdShowed");
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }
        if (eventListener != null)
            eventListener.onFullscreenAdOpened();
    }

    @Override
    public void onFullscreenAdDismissed(String id) {
        Utils.printLog("onFullscreenAdDismissed");
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            SoundManager.playRestoringMusic();
        }
        // Reloads the same unit at once, so the next show has an ad ready, and then starts the
        // cooldown.
        gm.adsResolver.loadFullscreenAd(id);
        setTimer();
        if (eventListener != null)
            eventListener.onFullscreenAdClosed(id);
    }

    @Override
    public void onFullscreenAdFailedToLoad(String id, int errorCode, String errorMessage) {
        if (eventListener != null)
            eventListener.onFullscreenAdFailedToLoad(id, errorCode, errorMessage);
    }

    @Override
    public void onFullscreenAdFailedToShow(String id, int errorCode, String errorMessage) {
        if (eventListener != null)
            eventListener.onFullscreenAdFailedToShow(id, errorCode, errorMessage);
    }

    ////////////////////////////////// Rewarded Video Ad Events ///////////////////////////////////

    @Override
    public void onVideoAdLoaded(String id) {
        if (eventListener != null)
            eventListener.onVideoAdLoaded(id);
    }

    @Override
    public void onVideoAdShowed(String id) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS){
            SoundManager.saveRestoringMusic();
            SoundManager.stopAllSounds();
        }
        if (eventListener != null)
            eventListener.onVideoAdOpened(id);
    }

    @Override
    public void onVideoAdDismissed(String id) {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS){
            SoundManager.playRestoringMusic();
        }
        // Rewarded dismissals also start the fullscreen cooldown, so no fullscreen ad can follow a
        // rewarded video within 45 seconds.
        gm.adsResolver.loadRewardedVideo(id);
        setTimer();
        if (eventListener != null)
            eventListener.onVideoAdClosed(id);
    }

    @Override
    public void onVideoAdRewarded(String type, String id, int amount) {
        // Each reward adds exactly one to zxc, whatever amount is reported; the amount only goes
        // to the listener.
        gm.getData().saveZxc(gm.getData().getZxc() + 1);
        if (eventListener != null)
            eventListener.onVideoAdRewarded(id, amount);
    }

    @Override
    public void onVideoAdFailedToLoad(String id, int errorCode, String errorMessage) {
        if (eventListener != null)
            eventListener.onVideoAdFailedToLoad(id, errorCode, errorMessage);
    }

    @Override
    public void onVideoAdFailedToShow(String id, int errorCode, String errorMessage) {
        if (eventListener != null)
            eventListener.onVideoAdFailedToShow(id, errorCode, errorMessage);
    }

    public void showFullscreenAd(String id) {
        // Does nothing while the cooldown runs; the caller gets no signal.
        if (canShowAd)
            gm.adsResolver.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
    }

    public void update(float delta) {
       if (!canShowAd) {
           // Time comes from the system clock since the previous call, so any gap between update
           // calls still counts toward the wait.
           timeCounter += (System.currentTimeMillis() - saveTime) * 0.001f;
           saveTime = System.currentTimeMillis();
           // The count adds up across calls; e.g. calls 20 s and then 45 s after setTimer give 20,
           // then 45, which re-enables ads.
           if (timeCounter >= WAIT_TIME_ADS) {
               canShowAd = true;
               Utils.printLog("+++++canShowAd");
           }
       }
    }

    /**
     * Restarts the cooldown from zero; it is called after each dismissed fullscreen or rewarded
     * ad.
     */
    public void setTimer() {
        Utils.printLog("setTimer");
        canShowAd = false;
        timeCounter = 0;
        saveTime = System.currentTimeMillis();
    }
}
