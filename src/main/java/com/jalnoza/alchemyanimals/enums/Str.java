package com.jalnoza.alchemyanimals.enums;

/**
 * Keys of the interface texts. Each name is the key of its text in lang/&lt;code&gt;.json.
 */
public enum Str {
    BEST_CHOICE,
    BUY,
    CONGRATULATION,
    DOWNLOAD,
    EXIT_GAME,
    FREE_HINT_EVERY_DAY,
    GET_THREE_HINTS,
    HELP,
    HOUSE_ADS_OFFER,
    INFO,
    INTERNET_CONNECTION,
    NEED_HINT,
    NEW_ELEMENT_CREATED,
    NEW_LEVEL_1,
    NEW_LEVEL_2,
    NO_HINTS,
    NO_VIDEO,
    NUMBER_HINT,
    PLUS_HINTS_5,
    PLUS_HINTS_10,
    PLUS_HINTS_25,
    PLUS_HINTS_150,
    PLUS_ONE_HINT,
    POPUP_SIGN_IN_ACHIEVEMENTS,
    PROGRESS,
    RATE_IT,
    REMOVE_ADS,
    RESET_PROGRESS,
    SHOP,
    SPECIAL_OFFER,
    THREE_HINTS,
    VIDEO_AND_SHOP,
    WAIT
}
