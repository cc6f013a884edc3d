package com.jalnoza.alchemyanimals.interfaces;

/**
 * Every callback has an empty body, so a subclass overrides only the ad events it handles and the
 * rest are ignored.
 */
public abstract class IAdsEvent {
    public void onBannerAdLoaded() {}

    public void onFullscreenAdLoaded() {}

    public void onFullscreenAdOpened() {}

    public void onFullscreenAdClicked() {}

    public void onFullscreenAdLeftApplication() {}

    public void onFullscreenAdFailedToShow(String adType, int errorCode, String errorMessage) {}

    public void onFullscreenAdFailedToLoad(String adType, int errorCode, String errorMessage) {}

    public void onFullscreenAdClosed(String adType) {}

    public void onVideoAdLoaded(String adType) {}

    public void onVideoAdOpened(String adType) {}

    public void onVideoAdRewarded(String adType, int typeReward) {}

    public void onVideoAdFailedToShow(String adType, int errorCode, String errorMessage) {}

    public void onVideoAdFailedToLoad(String adType, int errorCode, String errorMessage) {}

    public void onVideoAdClosed(String adType) {}
}
