/*
 * Names the sound effects; getExt reads Data.CUR_PLATFORM on each call, giving .mp3 on IOS and
 * .ogg on any other platform.
 */
package com.jalnoza.alchemyanimals.sounds;

import com.jalnoza.alchemyanimals.Data;

public enum SoundName implements IEnumSound {
    achieve,
    bulb,
    click,
    click_down,
    click_element,
    click_up,
    element_place,
    fugu,
    new_element,
    page,
    plate_1,
    plate_2,
    reaction,
    symbols;

    @Override
    public String getExt() {
        return Data.CUR_PLATFORM == Data.PlatformValue.IOS ? ".mp3" : ".ogg";
    }
}
