/*
 * Debug logging helpers that print only while PRINT_LOG is true: one uses the libGDX logger under
 * TAG, the other uses standard output.
 */
package com.jalnoza.alchemyanimals;

import com.badlogic.gdx.Gdx;

public class Utils {
    public final static String TAG = "com.jalnoza.alchemyanimals";

    /**
     * False here, so both helpers do nothing.
     */
    private static boolean PRINT_LOG = false;

    public static void printLog(String message) {
        if (PRINT_LOG)
            Gdx.app.log(TAG, message);
    }

    public static void printSystemLog(String message) {
        if (PRINT_LOG)
            System.out.println(message);
    }
}
