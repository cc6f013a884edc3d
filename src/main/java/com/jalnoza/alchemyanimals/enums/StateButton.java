package com.jalnoza.alchemyanimals.enums;

/**
 * State of a button: up (released) or down (pressed).
 */
public enum StateButton {
    UP_0,
    DOWN_0
}
