/*
 * Implements the ad interface with no behaviour. Every void method has an empty body, size queries
 * return 0 and loaded checks return false. Callers can therefore make banner, fullscreen, rewarded
 * and native ad calls and lifecycle calls without any ad being created, shown or reported as
 * ready.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.IAdsManager;
import com.jalnoza.alchemyanimals.interfaces.IAdsResolver;

public class AdsResolver implements IAdsResolver {

    @Override
    public void initBannerAd(String IDstr, int indexTypeAd, int x, int y, int w, int h, int align) {

    }

    @Override
    public void setPositionBannerAd(int align) {

    }

    @Override
    public void setVisibleBannerAd(boolean val) {

    }

    @Override
    public void setXBannerAd(int x) {

    }

    @Override
    public void setYBannerAd(int y) {

    }

    @Override
    public void setXYBannerAd(int x, int y) {

    }

    @Override
    public void closeBannerAd() {

    }

    @Override
    public void requestBannerAd() {

    }

    /**
     * Reports a width of 0, as the height query does, so any space computed from the banner size
     * comes out as zero.
     */
    @Override
    public int getWidthBannerAd() {
        return 0;
    }

    @Override
    public int getHeightBannerAd() {
        return 0;
    }

    @Override
    public void initSmartBannerAd(String IDstr, int indexTypeAd, int x, int y, int w, int h) {

    }

    @Override
    public void initFullscreenAd(String IDstr) {

    }

    /**
     * Returns false for any ID, so checking before showing never finds a loaded fullscreen ad.
     */
    @Override
    public boolean isFullscreenAdLoaded(String IDstr) {
        return false;
    }

    @Override
    public void loadFullscreenAd(String IDstr) {

    }

    @Override
    public void showFullscreenAd(String IDstr) {

    }

    @Override
    public void initRewardedVideo(String IDstr) {

    }

    /**
     * Likewise false, so no rewarded video is ever reported as ready to show.
     */
    @Override
    public boolean isRewardedVideoLoaded() {
        return false;
    }

    @Override
    public void loadRewardedVideo() {

    }

    @Override
    public void showRewardedVideo() {

    }

    @Override
    public void initNativeAdSB2(String IDstr, int indexTypeAd, int x, int y, int w, int h) {

    }

    @Override
    public void initNativeAdDJ(String IDstr, int indexTypeAd, int x, int y, int w, int h) {

    }

    @Override
    public void setPositionNativeAd(int align) {

    }

    @Override
    public void setVisibleNativeAd(boolean b) {

    }

    @Override
    public void requestNativeAd() {

    }

    @Override
    public void closeNativeAd() {

    }

    /**
     * The manager is not stored, so no ad callbacks can reach it through this object.
     */
    @Override
    public void setAdsManager(IAdsManager adsManager) {

    }

    /**
     * The lifecycle hooks are empty as well; calling them in any order has no effect.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
