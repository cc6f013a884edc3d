/*
 * Platform events pushed to the game: lifecycle, window focus, connectivity changes and id-tagged
 * global messages.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IPlatformManager {
    void onResume();

    void onPause();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    void changeConnectivity(boolean state);

    void globalMessage(int idMsg, String data);
}
