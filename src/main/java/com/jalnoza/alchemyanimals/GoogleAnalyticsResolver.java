/*
 * Adapts the game's analytics interface to the Google Analytics plugin. The constructor builds one
 * plugin tracker for the activity, and each interface method passes its arguments unchanged to the
 * plugin method of the same name. The plugin skips every call if it could not create its tracker,
 * so none of these methods fail in that case.
 */
package com.jalnoza.alchemyanimals;

import android.app.Activity;

import com.jalnoza.alchemyanimals.interfaces.IGoogleAnalyticsResolver;
import com.jalnoza.pl_google_analytics.PluginGoogleAnalytics;

public class GoogleAnalyticsResolver implements IGoogleAnalyticsResolver {

    /**
     * Created once in the constructor and used by every method, so calls are valid as soon as
     * construction returns.
     */
    private PluginGoogleAnalytics mPluginGoogleAnalytics;

    public GoogleAnalyticsResolver(Activity activity) {
        // Tracking ID handed to the plugin, which creates its tracker from it and immediately
        // sends a first screen view hit.
        final String googleAnalyticsTrackingId = "UA-XXXXXXXX-X";
        // The false argument turns advertising ID collection off for this tracker; the plugin
        // enables exception reporting regardless.
        mPluginGoogleAnalytics = new PluginGoogleAnalytics(activity, googleAnalyticsTrackingId, false);
    }

    @Override
    public void setUserId(String userId) {
        mPluginGoogleAnalytics.setUserId(userId);
    }

    @Override
    public void setCustomDimension(int dimensionNumber, String str) {
        mPluginGoogleAnalytics.setCustomDimension(dimensionNumber, str);
    }

    @Override
    public void setCustomMetric(int metricNumber, float value) {
        mPluginGoogleAnalytics.setCustomMetric(metricNumber, value);
    }

    @Override
    public void setNewSession(String screenName) {
        mPluginGoogleAnalytics.setNewSession(screenName);
    }

    @Override
    public void setNewSession() {
        // Sends a screen view that starts the session. Unlike the overload taking a screen name, it
        // leaves the screen name unchanged.
        mPluginGoogleAnalytics.setNewSession();
    }

    @Override
    public void productPurchase(String nameProduct, float price, String screenName) {
        mPluginGoogleAnalytics.productPurchase(nameProduct, price, screenName);
    }

    @Override
    public void productPurchase(String nameProduct, float price, String category,
                                String action, String label, long value) {
        mPluginGoogleAnalytics.productPurchase(nameProduct, price, category, action, label, value);
    }

    @Override
    public void setCurrencyCode(String currencyCode) {
        mPluginGoogleAnalytics.setCurrencyCode(currencyCode);
    }

    @Override
    public void sendEvent(String category, String action, String label, long value) {
        mPluginGoogleAnalytics.sendEvent(category, action, label, value);
    }

    @Override
    public void setScreen(String screenName) {
        mPluginGoogleAnalytics.setScreen(screenName);
    }
}
