/*
 * Names the music tracks; getExt gives .mp3 when Data.CUR_PLATFORM is IOS and .ogg otherwise.
 */
package com.jalnoza.alchemyanimals.sounds;

import com.jalnoza.alchemyanimals.Data;

public enum MusicName implements IEnumSound {
    track_menu,
    track_game;

    @Override
    public String getExt() {
        return Data.CUR_PLATFORM == Data.PlatformValue.IOS ? ".mp3" : ".ogg";
    }
}
