/*
 * Requests the game makes of the platform ad layer: lifecycle hooks, initialization, and init,
 * request, show and placement calls for banner, native, fullscreen and rewarded video ads. Results
 * are reported through the IAdsManager passed to setAdsManager.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IAdsResolver {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void initialize();

    void setAdsManager(IAdsManager adsManager);

    /**
     * This call and the custom-size one take a sizeType with an explicit width and height in dp;
     * the adaptive variant takes the screen density and the screen width in dp instead.
     */
    void initBannerAd(String ID_bannerAd, int sizeType, int widthDP, int heightDP, int x, int y);

    void initCustomSizeBannerAd(String ID_bannerAd, int sizeType, int widthDP, int heightDP, int x, int y);

    void initAdaptiveBannerAd(String ID_bannerAd, float density, int screenWidthDP, int x, int y);

    void requestBannerAd();

    void closeBannerAd();

    void setVisibleBannerAd(boolean visible);

    /**
     * setPositionBannerAd takes only y, while the setter calls below move either axis or both.
     */
    void setPositionBannerAd(int y);

    void setXBannerAd(int x);

    void setYBannerAd(int y);

    void setXYBannerAd(int x, int y);

    int getHeightBannerAd();

    int getWidthBannerAd();

    /**
     * The three native variants share one signature, taking a separate sizeTypeNative plus dp size
     * and position.
     */
    void initNativeAdDJ(String ID_nativeAd, int sizeTypeNative, int widthDP, int heightDP, int x, int y);

    void initNativeAdDM(String ID_nativeAd, int sizeTypeNative, int widthDP, int heightDP, int x, int y);

    void initNativeAdSB2(String ID_nativeAd, int sizeTypeNative, int widthDP, int heightDP, int x, int y);

    void requestNativeAd();

    void closeNativeAd();

    void setVisibleNativeAd(boolean visible);

    void setPositionNativeAd(int y);

    /**
     * Fullscreen ads and rewarded video share one pattern keyed by the ad id string: init, load, a
     * boolean loaded check, then show.
     */
    void initFullscreenAd(String ID_fullscreenAd);

    void loadFullscreenAd(String ID_fullscreenAd);

    boolean isFullscreenAdLoaded(String ID_fullscreenAd);

    void showFullscreenAd(String ID_fullscreenAd);

    void initRewardedVideo(String ID_rewardedVideo);

    void loadRewardedVideo(String ID_rewardedVideo);

    boolean isRewardedVideoLoaded(String ID_rewardedVideo);

    void showRewardedVideo(String ID_rewardedVideo);
}
