/*
 * Single-method completion callback; IPlatformResolver.showAcceptPopup takes one.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IEndEvent {
    void onEndEvent();
}
