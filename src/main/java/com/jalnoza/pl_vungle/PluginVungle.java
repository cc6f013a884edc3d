/*
 * Wraps the shared VunglePub instance so a host activity can play plain or incentivized video ads
 * and learn how they ended. The constructor initializes the SDK with the activity and app id, then
 * registers the listener, which passes only two events, unavailable ads and video views, on to the
 * supplied IPluginVungle. Each play variant builds a fresh AdConfig, so its options apply to that
 * ad alone. The host forwards its pause and resume to onPause and onResume, and calls onDestroy to
 * stop callbacks.
 */
package com.jalnoza.pl_vungle;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class PluginVungle {

	public Activity mActivity;
	private RelativeLayout layout;
	private IPluginVungle pIPlugin;
	/**
	 * Every method here goes through this one instance returned by getInstance.
	 */
	final VunglePub vunglePub = VunglePub.getInstance();


	public PluginVungle(Activity act, RelativeLayout layout, final String app_id, IPluginVungle plugin)
	{
		this.mActivity = act;
		this.layout = layout;

		pIPlugin = plugin;

		// init runs before the listener is registered, and pIPlugin is already set, so forwarded
		// events always find a callback.
		vunglePub.init(mActivity, app_id);

		// set up the EventListener
		vunglePub.setEventListeners(vungleListener);
	}


	/**
	 * No override config is passed, so only the SDK's own settings apply.
	 */
	public void playAd(){
		vunglePub.playAd();
	}

	public void playAd(boolean soundEnabled){
		final AdConfig overrideConfig = new AdConfig();
		// soundEnabled only turns sound on or off for this one ad.
		overrideConfig.setSoundEnabled(soundEnabled);
		vunglePub.playAd(overrideConfig);
	}

	public void playIncentivizedAd(){
		final AdConfig overrideConfig = new AdConfig();
		overrideConfig.setIncentivized(true);
		vunglePub.playAd(overrideConfig);
	}

	/**
	 * The four strings fill the dialog shown when the user tries to leave an incentivized ad:
	 * title, body, close-button text, keep-watching text.
	 */
	public void playIncentivizedAd(String title, String textBody, String stopWatching, String stay){
		final AdConfig overrideConfig = new AdConfig();
		overrideConfig.setIncentivized(true);
		overrideConfig.setIncentivizedCancelDialogTitle(title);
		overrideConfig.setIncentivizedCancelDialogBodyText(textBody);
		overrideConfig.setIncentivizedCancelDialogCloseButtonText(stopWatching);
		overrideConfig.setIncentivizedCancelDialogKeepWatchingButtonText(stay);
		vunglePub.playAd(overrideConfig);
	}
	public void playIncentivizedAd(boolean soundEnabled){
		final AdConfig overrideConfig = new AdConfig();
		overrideConfig.setIncentivized(true);
		overrideConfig.setSoundEnabled(soundEnabled);
		vunglePub.playAd(overrideConfig);
	}

	public void playIncentivizedAd(boolean soundEnabled, String title, String textBody, String stopWatching, String stay){
		final AdConfig overrideConfig = new AdConfig();
		overrideConfig.setIncentivized(true);
		overrideConfig.setSoundEnabled(soundEnabled);
		overrideConfig.setIncentivizedCancelDialogTitle(title);
		overrideConfig.setIncentivizedCancelDialogBodyText(textBody);
		overrideConfig.setIncentivizedCancelDialogCloseButtonText(stopWatching);
		overrideConfig.setIncentivizedCancelDialogKeepWatchingButtonText(stay);
		vunglePub.playAd(overrideConfig);
	}

	public void onPause()
	{
		vunglePub.onPause();
	}

	public void onResume()
	{
		vunglePub.onResume();
	}

	public void onDestroy()
	{
		 // Clearing the listeners means later SDK events no longer reach pIPlugin.
		 vunglePub.clearEventListeners();
	}

	public boolean isAdPlayable()
	{
		return vunglePub.isAdPlayable();

	}

	/**
	 * This field initializer runs before the constructor body, so the listener exists when the
	 * constructor registers it; the other three events are ignored.
	 */
	private final EventListener vungleListener = new EventListener()
	{

		@Override
		public void onAdEnd(final boolean wasCallToActionClicked) {
		}

		@Override
		public void onAdPlayableChanged(final boolean isAdPlayable) {
		}

		@Override
		public void onAdStart() {
		}

		@Override
		public void onAdUnavailable(final String reason) {
			pIPlugin.onAdUnavailable(reason);
		}

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			// The watched and duration milliseconds are dropped; only the completion flag is
			// forwarded.
			pIPlugin.onVideoView(isCompletedView);
		}

	};
}
