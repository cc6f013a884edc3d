/*
 * Logging and toast helpers, with logging gated by a static switch that the most recently
 * constructed Utils sets from its printLog flag.
 */
package com.jalnoza.pl_notification;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Utils {

    static final String TAG = "pl_notification";
    private Activity mActivity;

    public static boolean PRINT_LOG = false;

    public Utils(Activity activity, boolean printLog) {
        mActivity = activity;
        PRINT_LOG = printLog;
    }

    public void showToast(final String toast) {
        // Toasts must be shown on the UI thread, so this posts to the activity's UI thread and may
        // be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void printLog(String item) {
        if (PRINT_LOG)
            Log.i(TAG, item);
    }
}
