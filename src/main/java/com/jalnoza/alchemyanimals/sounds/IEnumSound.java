/*
 * Contract that lets sound name enums report the audio file extension to use.
 */
package com.jalnoza.alchemyanimals.sounds;

public interface IEnumSound {
    String getExt();
}
