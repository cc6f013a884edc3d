/*
 * Implements IFirebaseResolver on Android by forwarding every call unchanged to one PluginFirebase
 * instance that is built from the activity in the constructor.
 */
package com.jalnoza.alchemyanimals;

import android.app.Activity;

import com.jalnoza.alchemyanimals.interfaces.IFirebaseResolver;
import com.jalnoza.pl_firebase.PluginFirebase;

public class FirebaseResolver implements IFirebaseResolver{

    private PluginFirebase mPluginFirebase;

    public FirebaseResolver(Activity activity) {
        // A single plugin instance serves all later calls; the second constructor argument is
        // fixed to false.
        mPluginFirebase = new PluginFirebase(activity, false);
    }

    @Override
    public void logCustomEvent(String eventName, String... parameters) {
        mPluginFirebase.logCustomEvent(eventName, parameters);
    }

    @Override
    public void logContentEvent(String contentType, String itemId) {
        mPluginFirebase.logContentEvent(contentType, itemId);
    }

    @Override
    public void setUserProperty(String name, String value) {
        mPluginFirebase.setUserProperty(name, value);
    }

    @Override
    public void setCurrentScreen(String screenName) {
        mPluginFirebase.setCurrentScreen(screenName);
    }
}
