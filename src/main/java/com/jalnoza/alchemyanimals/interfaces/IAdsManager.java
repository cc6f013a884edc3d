/*
 * Callbacks an ads implementation reports to: load, show, dismiss and failure events for banner,
 * fullscreen and video ads, each video and fullscreen event keyed by an adType string, plus a
 * signal when initialization completes.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IAdsManager {
    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String adType);

    void onFullscreenAdFailedToLoad(String adType, int errorCode, String errorMessage);

    void onFullscreenAdShowed(String adType);

    void onFullscreenAdDismissed(String adType);

    void onFullscreenAdFailedToShow(String adType, int errorCode, String errorMessage);

    void onVideoAdLoaded(String adType);

    /**
     * Unlike IAdsEvent, this reward callback carries a rewardType alongside the amount.
     */
    void onVideoAdRewarded(String adType, String rewardType, int rewardAmount);

    void onVideoAdShowed(String adType);

    void onVideoAdDismissed(String adType);

    void onVideoAdFailedToLoad(String adType, int errorCode, String errorMessage);

    void onVideoAdFailedToShow(String adType, int errorCode, String errorMessage);

    void onInitializationComplete();
}
