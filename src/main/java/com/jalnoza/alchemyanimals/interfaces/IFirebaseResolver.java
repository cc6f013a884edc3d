/*
 * Analytics bridge for logging content and custom events, setting user properties and naming the
 * current screen.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IFirebaseResolver {
    void logContentEvent(String contentType, String idContent);

    void setUserProperty(String nameUserProperty, String valueUserProperty);

    void setCurrentScreen(String nameScreen);

    void logCustomEvent(String eventName, String... parameters);
}
