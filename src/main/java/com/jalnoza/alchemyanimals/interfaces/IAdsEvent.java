/*
 * Callbacks for banner, fullscreen and rewarded video ad events. Every method has an empty body,
 * so a subclass overrides only the events it needs and any event it leaves alone does nothing.
 */
package com.jalnoza.alchemyanimals.interfaces;

public abstract class IAdsEvent {
    public void onBannerAdLoaded() {}

    public void onFullscreenAdLoaded() {}

    public void onFullscreenAdOpened() {}

    public void onFullscreenAdClicked() {}

    public void onFullscreenAdLeftApplication() {}

    public void onFullscreenAdFailedToShow(String adId, int errorCode, String errorMessage) {}

    public void onFullscreenAdFailedToLoad(String adId, int errorCode, String errorMessage) {}

    public void onFullscreenAdClosed(String adId) {}

    public void onVideoAdLoaded(String adId) {}

    public void onVideoAdOpened(String adId) {}

    /**
     * Only the amount is passed here; the IAdsManager reward callback also carries a rewardType
     * string.
     */
    public void onVideoAdRewarded(String adId, int rewardAmount) {}

    public void onVideoAdFailedToShow(String adId, int errorCode, String errorMessage) {}

    public void onVideoAdFailedToLoad(String adId, int errorCode, String errorMessage) {}

    public void onVideoAdClosed(String adId) {}
}
