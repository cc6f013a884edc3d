/*
 * Enumerates the keys for sound effects. The trailing comma after FUGU is legal and adds no
 * constant.
 */
package com.jalnoza.alchemyanimals.enums;

public enum SoundName {
    CLICK,
    CLICK_DOWN,
    CLICK_UP,
    PAGE,
    BULB,
    SYMBOLS,
    CLICK_ELEMENT,
    ELEMENT_PLACE,
    REACTION,
    NEW_ELEMENT,
    ACH,
    PLATE_1,
    PLATE_2,
    FUGU,
}
