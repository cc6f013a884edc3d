/*
 * Stand-in for the Firebase Analytics plug-in, which can't be had here: every event, user property
 * and screen goes to the Android log under the tag "PluginFirebase" instead of to Firebase, so the
 * log switch of the constructor has nothing to switch.
 */
package com.jalnoza.pl_firebase;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class PluginFirebase {
    private static final String TAG = "PluginFirebase";

    public PluginFirebase(Activity activity, boolean printLog) {
    }

    /**
     * parameters are key, value, key, value...
     */
    public void logCustomEvent(String eventName, String... parameters) {
        Log.i(TAG, "event " + eventName + " " + Arrays.toString(parameters));
    }

    public void logContentEvent(String contentType, String itemId) {
        Log.i(TAG, "select_content " + contentType + " " + itemId);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + " = " + value);
    }

    public void setCurrentScreen(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }
}
