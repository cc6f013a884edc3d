/*
 * Optional animation callbacks with empty defaults: frame changes and animation end.
 */
package com.jalnoza.alchemyanimals.interfaces;

public abstract class IAnimationEndListener {

    public void newFrame(int frame) {
    }

    public void onEndAnimation() {
    }
}
