/*
 * Implements the analytics interface with methods that ignore their arguments and send nothing. It
 * can take the place of the plugin-backed resolver, with every call having no effect.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.IGoogleAnalyticsResolver;

public class GoogleAnalyticsResolver implements IGoogleAnalyticsResolver {

    @Override
    public void setUserId(String str) {

    }

    @Override
    public void setCustomDimension(int dimensionNumber, String str) {

    }

    @Override
    public void setCustomMetric(int metricNumber, float value) {

    }

    @Override
    public void setNewSession(String str) {

    }

    @Override
    public void setNewSession() {

    }

    /**
     * Purchases are dropped too; no product, revenue or screen name is recorded.
     */
    @Override
    public void productPurchase(String nameProduct, float price, String nameScreen) {

    }

    @Override
    public void productPurchase(String nameProduct, float price, String category, String action, String label, long value) {

    }

    @Override
    public void setCurrencyCode(String str) {

    }

    @Override
    public void sendEvent(String category, String action, String label, long value) {

    }

    @Override
    public void setScreen(String str) {

    }
}
