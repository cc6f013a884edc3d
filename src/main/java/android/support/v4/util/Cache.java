/*
 * Shows a long toast with a fixed text, using a private preferences file to tell the first call
 * from later ones; the flag lasts across app restarts.
 */
package android.support.v4.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

public class Cache {

    public static void showWelcomeToast(final Context context) {

        SharedPreferences pref = context.getSharedPreferences("pou_kaluchka", Context.MODE_PRIVATE);

        // The default of true means a fresh install, with no stored key yet, takes the first
        // branch.
        boolean isFirst = pref.getBoolean("first", true);
        if (isFirst) {

            // The flag is cleared with commit(), which writes synchronously before the toasts are
            // queued, so later calls take the else branch.
            context.getSharedPreferences("pou_kaluchka", Context.MODE_PRIVATE)
                    .edit().putBoolean("first", false).commit();

            Toast.makeText(context, "Android-1.com", Toast.LENGTH_LONG).show();
            Toast.makeText(context, "Android-1.com", Toast.LENGTH_LONG).show();
            Toast.makeText(context, "Android-1.com", Toast.LENGTH_LONG).show();

        } else {
            // Later calls show a single toast whose text is decoded from a Base64 string at
            // runtime.
            Toast.makeText(context, new String(Base64.decode("IEFuZHJvaWQtMS5jb20=", Base64.DEFAULT)), Toast.LENGTH_LONG).show();
        }
    }

}
