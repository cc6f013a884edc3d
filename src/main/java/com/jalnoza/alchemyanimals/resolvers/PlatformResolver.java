/*
 * Implements the platform resolver with a few working calls and the rest stubbed. openUrl and
 * openAppUrl open URIs through Gdx.net, and showAcceptPopup runs its callback immediately without
 * showing anything. Lifecycle hooks, email, rating, toasts, progress dialogs, language setting and
 * restart do nothing. The version queries and safe-area insets return null; language, country and
 * device id return empty strings; and the policy, install and network checks return false.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.alchemyanimals.interfaces.IEndEvent;
import com.jalnoza.alchemyanimals.interfaces.IPlatformManager;
import com.jalnoza.alchemyanimals.interfaces.IPlatformResolver;

public class PlatformResolver implements IPlatformResolver {
	@Override
	public void onResume() {

	}

	@Override
	public void onWindowFocusChanged(boolean isFocus) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void setPlatformManager(IPlatformManager platformManager) {

	}

	@Override
	public void sendEmail(String address, String subject, String message) {

	}

	@Override
	public String getCurrentAppVersion() {
		return null;
	}

	@Override
	public String getMarketAppVersion() {
		return null;
	}

	@Override
	public void openUrl(String url) {
		// Element names may hold spaces, which the desktop backend refuses in a URI.
		Gdx.net.openURI(url.replace(" ", "%20"));
	}

	/**
	 * The argument is appended raw to a fixed store-page prefix, so it must be a bare package id
	 * with no spaces or query characters.
	 */
	@Override
	public void openAppUrl(String url) {
		Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + url);
	}

	/**
	 * The callback runs at once, inside this call, as if acceptance were already given.
	 */
	@Override
	public void showAcceptPopup(IEndEvent endEvent) {
		endEvent.onEndEvent();
	}

	@Override
	public void systemRating() {

	}

	@Override
	public String getLanguage() {
		return "";
	}

	@Override
	public String getCountry() {
		return "";
	}

	@Override
	public void setLanguage(String language, String country) {

	}

	@Override
	public String getIdDevice() {
		return "";
	}

	@Override
	public boolean isAcceptedPolicy() {
		return false;
	}

	@Override
	public boolean checkInstallApp(String packageName) {
		return false;
	}

	@Override
	public boolean getNetworkState(boolean showMessage) {
		return false;
	}

	@Override
	public void showToast(String text) {

	}

	@Override
	public void showProgressDialog(String text) {

	}

	@Override
	public void removeProgressDialog() {

	}

	/**
	 * Returns null rather than a zero Vector2, so any read of its components needs a null check
	 * first.
	 */
	@Override
	public Vector2 getSafeAreaInsets() {
		return null;
	}

	@Override
	public void restart() {

	}
}
