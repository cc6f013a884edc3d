/*
 * Declares lifecycle hooks and a typed global message callback.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IGlobalManager {

    void onPause();

    void onDestroy();

    void globalMessage(int typeMessage, String data);
}
