/*
 * Accepts every ad callback with an empty body: initialization, fullscreen, video and banner
 * notifications are received and discarded. Load, show, dismiss, failure and reward events change
 * no state here.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.IAdsManager;

public class AdsManagerSt implements IAdsManager {
	@Override
	public void onInitializationComplete() {

	}

	@Override
	public void onFullscreenAdLoaded(String idAd) {

	}

	@Override
	public void onFullscreenAdFailedToLoad(String idAd, int error, String description) {

	}

	@Override
	public void onFullscreenAdFailedToShow(String idAd, int error, String description) {

	}

	@Override
	public void onFullscreenAdDismissed(String idAd) {

	}

	@Override
	public void onFullscreenAdShowed(String idAd) {

	}

	@Override
	public void onVideoAdLoaded(String idAd) {

	}

	@Override
	public void onVideoAdFailedToLoad(String idAd, int error, String description) {

	}

	@Override
	public void onVideoAdFailedToShow(String idAd, int error, String description) {

	}

	/**
	 * The reward type and amount are dropped, so nothing is granted through this method.
	 */
	@Override
	public void onVideoAdRewarded(String idAd, String type, int amount) {

	}

	@Override
	public void onVideoAdDismissed(String idAd) {

	}

	@Override
	public void onVideoAdShowed(String idAd) {

	}

	@Override
	public void onBannerAdLoaded() {

	}
}
