/*
 * Analytics calls the game makes. Both a plugin-backed resolver and a resolver whose methods do
 * nothing implement them.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IGoogleAnalyticsResolver {
    public void setUserId(String str);
    public void setCustomDimension(int dimensionNumber, String str);
    public void setCustomMetric(int metricNumber, float value);
    public void setNewSession(String str);
    public void setNewSession();
    public void productPurchase(String nameProduct, float price, String nameScreen);
    /**
     * Unlike the three-argument overload, this one reports the purchase together with an event's
     * category, action, label and value.
     */
    public void productPurchase(String nameProduct, float price, String category,
                                String action, String label, long value);
    public void setCurrencyCode(String currencyCode);
    public void sendEvent(String category, String action, String label, long value);
    public void setScreen(String str);
}
