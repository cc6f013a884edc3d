/*
 * Platform services the game calls: lifecycle hooks, toasts, language and country, device and app
 * version info, and opening apps, links and email. It also covers rating, network state, progress
 * dialogs, restart, a policy popup and safe-area insets.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.badlogic.gdx.math.Vector2;

public interface IPlatformResolver {

    void onResume();

    void onPause();

    void setPlatformManager(IPlatformManager manager);

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    void showToast(String text);

    boolean checkInstallApp(String packageName);

    String getLanguage();

    /**
     * Takes the language and country separately, matching the separate getLanguage and getCountry
     * getters.
     */
    void setLanguage(String language, String country);

    String getCountry();

    String getIdDevice();

    String getCurrentAppVersion();

    String getMarketAppVersion();

    void openAppUrl(String uri);

    void openUrl(String url);

    void sendEmail(String recipient, String subject, String message);

    void systemRating();

    boolean getNetworkState(boolean showMessage);

    void showProgressDialog(String msg);

    void removeProgressDialog();

    void restart();

    /**
     * Takes an IEndEvent callback; isAcceptedPolicy reports acceptance as a boolean.
     */
    void showAcceptPopup(IEndEvent endEvent);

    boolean isAcceptedPolicy();

    /**
     * The safe-area insets come back packed in a Vector2.
     */
    Vector2 getSafeAreaInsets();
}
