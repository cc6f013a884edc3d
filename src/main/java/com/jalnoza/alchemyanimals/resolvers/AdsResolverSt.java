/*
 * Implements the ad resolver with no effect: lifecycle, banner, native, fullscreen and
 * rewarded-video calls all have empty bodies. Size queries return 0 and readiness checks return
 * false, so a check before showing never finds an ad ready.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.IAdsManager;
import com.jalnoza.alchemyanimals.interfaces.IAdsResolver;

public class AdsResolverSt implements IAdsResolver {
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

	/**
	 * Returns a zero banner size regardless of earlier init calls, since none of them stores
	 * anything.
	 */
	@Override
	public int getWidthBannerAd() {return 0;}

	@Override
	public int getHeightBannerAd() {return 0;}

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
	public void setPositionBannerAd(int pos) {

	}

	@Override
	public void initAdaptiveBannerAd(String idAd, float dpAdHeight, int posAd, int x, int y) {

	}

	@Override
	public void initCustomSizeBannerAd(String idAd, int posAd, int x, int y, int width, int height) {

	}

	@Override
	public void initBannerAd(String idAd, int posAd, int x, int y, int width, int height) {

	}

	@Override
	public void requestBannerAd() {

	}

	@Override
	public void initNativeAdDJ(String idAd, int posAd, int x, int y, int width, int height) {

	}

	@Override
	public void initNativeAdDM(String idAd, int posAd, int x, int y, int width, int height) {

	}

	@Override
	public void initNativeAdSB2(String idAd, int posAd, int x, int y, int width, int height) {

	}

	@Override
	public void setPositionNativeAd(int pos) {

	}

	@Override
	public void requestNativeAd() {

	}

	@Override
	public void setVisibleNativeAd(boolean visible) {

	}

	@Override
	public void setVisibleBannerAd(boolean visible) {

	}

	@Override
	public void closeNativeAd() {

	}

	@Override
	public void closeBannerAd() {

	}

	@Override
	public void initialize() {

	}

	@Override
	public void initFullscreenAd(String idAd) {

	}

	@Override
	public void loadFullscreenAd(String idAd) {

	}

	/**
	 * Returns false for any id, whatever initFullscreenAd or loadFullscreenAd received before.
	 */
	@Override
	public boolean isFullscreenAdLoaded(String idAd) {
		return false;
	}

	@Override
	public void showFullscreenAd(String idAd) {

	}

	@Override
	public void initRewardedVideo(String idAd) {

	}

	@Override
	public void loadRewardedVideo(String idAd) {

	}

	/**
	 * Returns false for any id, whatever initRewardedVideo or loadRewardedVideo received before.
	 */
	@Override
	public boolean isRewardedVideoLoaded(String idAd) {
		return false;
	}

	@Override
	public void showRewardedVideo(String idAd) {

	}

	/**
	 * The given manager is not stored, so no ad callback reaches it from this class.
	 */
	@Override
	public void setAdsManager(IAdsManager adsManager) {

	}
}
