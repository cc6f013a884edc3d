/*
 * Holds ad identifiers for both platforms and integer codes for banner placement, with the ids for
 * the running platform selected into public constants.
 */
package com.jalnoza.alchemyanimals.data;

import com.jalnoza.alchemyanimals.Data;

public final class AdsData {

    /**
     * App ids stay public for both platforms, while unit ids are private and reached only through
     * the selected constants below.
     */
    public static final String AD_APP_ID_ANDROID           = "YOUR_ANDROID_AD_APP_ID";
    private static final String AD_BANNER_ID_ANDROID       = "YOUR_ANDROID_BANNER_AD_UNIT_ID";
    private static final String AD_FULLSCREEN_ID_ANDROID   = "YOUR_ANDROID_FULLSCREEN_AD_UNIT_ID";
    private static final String AD_REWARDED_VIDEO_ID_ANDROID = "YOUR_ANDROID_REWARDED_VIDEO_AD_UNIT_ID";

    public static final String AD_APP_ID_IOS               = "YOUR_IOS_AD_APP_ID";
    private static final String AD_BANNER_ID_IOS           = "YOUR_IOS_BANNER_AD_UNIT_ID";
    private static final String AD_FULLSCREEN_ID_IOS       = "YOUR_IOS_FULLSCREEN_AD_UNIT_ID";
    private static final String AD_REWARDED_VIDEO_ID_IOS   = "YOUR_IOS_REWARDED_VIDEO_AD_UNIT_ID";

    /**
     * Chosen once at class load from Data.CUR_PLATFORM; any value other than ANDROID falls to the
     * iOS id.
     */
    public static final String AD_BANNER_ID = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ?  AD_BANNER_ID_ANDROID : AD_BANNER_ID_IOS;
    public static final String AD_FULLSCREEN_ID = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? AD_FULLSCREEN_ID_ANDROID : AD_FULLSCREEN_ID_IOS;
    public static final String AD_REWARDED_VIDEO_ID = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ?  AD_REWARDED_VIDEO_ID_ANDROID : AD_REWARDED_VIDEO_ID_IOS;

    /**
     * Placement codes 0 to 5 run through the bottom row, then the top row, each left, center,
     * right.
     */
    public static final int AD_POS_BOTTOM_LEFT     = 0;
    public static final int AD_POS_BOTTOM_CENTER   = 1;
    public static final int AD_POS_BOTTOM_RIGHT    = 2;
    public static final int AD_POS_TOP_LEFT        = 3;
    public static final int AD_POS_TOP_CENTER      = 4;
    public static final int AD_POS_TOP_RIGHT       = 5;
}
