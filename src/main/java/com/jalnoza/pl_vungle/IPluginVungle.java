/*
 * Callbacks receiving an unavailable ad's reason and whether a video view completed.
 */
package com.jalnoza.pl_vungle;

public interface IPluginVungle {
    public void onAdUnavailable(String reason);
    public void onVideoView(boolean isCompletedView);
}
