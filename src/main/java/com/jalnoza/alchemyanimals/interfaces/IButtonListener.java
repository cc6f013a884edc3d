/*
 * Touch and on/off state callbacks for a button, all with empty defaults, so only the needed ones
 * are overridden.
 */
package com.jalnoza.alchemyanimals.interfaces;

public abstract class IButtonListener {

    public void onTouchDown() {
    }

    public void onTouchUp() {
    }

    public void onTouchMoved() {
    }

    public void onState() {
    }

    public void offState() {
    }
}
