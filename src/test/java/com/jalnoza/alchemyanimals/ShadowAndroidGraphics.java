package com.jalnoza.alchemyanimals;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: the GL 2.0 check that AndroidGraphics makes before it creates its view
 * would call native code that is not there, so it is answered yes. No surface is ever created, so
 * the game's create() and render() don't run under Robolectric.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
