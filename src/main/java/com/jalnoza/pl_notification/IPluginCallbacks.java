/*
 * Declares one no-argument callback, which PluginNotification receives and stores at construction.
 */
package com.jalnoza.pl_notification;

public interface IPluginCallbacks {
    void ok();
}
