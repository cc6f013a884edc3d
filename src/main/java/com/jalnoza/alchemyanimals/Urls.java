package com.jalnoza.alchemyanimals;

public final class Urls {
    public static final String PACKAGE_NAME = "com.jalnoza.alchemyanimals";
    /**
     * The platform is fixed once at class initialization. On Android these are store-app URIs;
     * elsewhere they are web store links.
     */
    public static final String RATE_IT_URL = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID
            ? "market://details?id=" + PACKAGE_NAME
            : "https://itunes.apple.com/app/idAPP_ID_PLACEHOLDER?action=write-review";

    public static final String ABOUT_URL = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID
            ? "market://search?q=pub:\"Example Studio\""
            : "https://itunes.apple.com/developer/example-studio/idDEVELOPER_ID_PLACEHOLDER";

    public static final String DOODLE_ALCHEMY = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID
            ? "market://details?id=com.jalnoza.alchemy"
            : "https://itunes.apple.com/app/idOTHER_APP_ID_PLACEHOLDER";
}
