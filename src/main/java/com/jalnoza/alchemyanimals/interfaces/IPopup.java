/*
 * Callbacks for a popup's three buttons.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IPopup {
    void onBtn1();

    void onBtn2();

    void onBtn3();
}
