package com.jalnoza.alchemyanimals.enums;

/**
 * State of a popup or animation: CLOSED, then ANIM_OPEN, OPENED, ANIM_CLOSE and CLOSED again.
 */
public enum StateMode {
    CLOSED,
    ANIM_OPEN,
    OPENED,
    ANIM_CLOSE
}
