/*
 * Single optional fade-in callback with an empty default body.
 */
package com.jalnoza.alchemyanimals.interfaces;

public abstract class IHouseAdsListener {

    public void fadeIn() {
    }
}
