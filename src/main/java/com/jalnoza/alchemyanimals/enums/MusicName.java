/*
 * Lists the keys for music tracks; GAME is the only constant.
 */
package com.jalnoza.alchemyanimals.enums;

public enum MusicName {
    GAME
}
