/*
 * Declares the platform services that shared game code calls through one object: device id,
 * progress dialogs and toasts, language, analytics events and screens, opening URLs, network
 * checks, restart, and registering the four manager callbacks.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IActionResolver {
    String getIdDevice();

    void showProgressDialog(String msg);

    void removeProgressDialog();

    void showToast(String msg);

    void setLanguage(String lang, String sim);

    String getLanguage();

    void sendAnalyticsEvent(String event, String param);

    void setAnalyticsScreen(String nameScreen);

    void openUrl(String url);

    boolean getNetworkState(boolean showMsg);

    void restart();

    void setGoogleManager(IGoogleManager googleManager);

    void setBillingManager(IBillingManager billingManager);

    void setAdsManager(IAdsManager adsManager);

    void setGlobalManager(IGlobalManager globalManager);
}
