/*
 * Forwards each analytics call unchanged to the IFirebaseResolver passed at construction. It
 * implements the same interface, so callers can hold it in place of the resolver, and it adds no
 * state or checks of its own.
 */
package com.jalnoza.alchemyanimals.managers;

import com.jalnoza.alchemyanimals.interfaces.IFirebaseResolver;

public class AnalyticsManager implements IFirebaseResolver {

    IFirebaseResolver firebaseResolver;

    public AnalyticsManager(IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }

    @Override
    public void logCustomEvent(String eventName, String ... args) {
        firebaseResolver.logCustomEvent(eventName, args);
    }

    @Override
    public void logContentEvent(String contentType, String itemId) {
        firebaseResolver.logContentEvent(contentType, itemId);
    }

    @Override
    public void setUserProperty(String key, String value) {
        firebaseResolver.setUserProperty(key, value);
    }

    @Override
    public void setCurrentScreen(String screenName) {
        firebaseResolver.setCurrentScreen(screenName);
    }
}
