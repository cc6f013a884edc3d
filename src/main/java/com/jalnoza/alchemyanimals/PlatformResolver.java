/*
 * Carries out platform requests from the shared game code on Android through the Activity passed
 * at construction: opening links and store pages, composing mail, toasts, a progress dialog,
 * locale changes, network and package queries, restarting, and a one-time policy-acceptance popup.
 * Lifecycle events go to an optional platform manager that can be set later with
 * setPlatformManager. Methods that touch views post their work to the UI thread with
 * runOnUiThread. The accept callback hands its listener back to the game thread through
 * Gdx.app.postRunnable. A single progress dialog is created once and reused by every show and
 * remove call.
 */
package com.jalnoza.alchemyanimals;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IEndEvent;
import com.jalnoza.alchemyanimals.interfaces.IPlatformManager;
import com.jalnoza.alchemyanimals.interfaces.IPlatformResolver;

import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class PlatformResolver implements IPlatformResolver {
    private Activity mActivity;
    /**
     * Built once in the constructor; showProgressDialog only changes its message, so a second show
     * before a remove updates this same dialog instead of stacking another.
     */
    private ProgressDialog mProgressDialog;


    public PlatformResolver(Activity mActivity) {
        this.mActivity = mActivity;
        mProgressDialog = new ProgressDialog(this.mActivity);
    }

    /**
     * Stays null until setPlatformManager is called; each lifecycle method below checks for null,
     * so events that arrive earlier are dropped without error.
     */
    private IPlatformManager pIPlatformManager;

    @Override
    public void setPlatformManager(IPlatformManager pIPlatformManager) {
        this.pIPlatformManager = pIPlatformManager;
    }

    @Override
    public void onPause() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onPause();
        }
    }

    @Override
    public void onResume() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (pIPlatformManager != null) {
            pIPlatformManager.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pIPlatformManager != null) {
            pIPlatformManager.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void openUrl(final String mUrl) {
        // Started on the UI thread; any exception from startActivity, such as no installed app
        // being able to view the URI, is caught and ignored, so the call then does nothing.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                try {
                    mActivity.startActivity(i);
                } catch (Exception e) {

                }
            }
        });

    }

    @Override
    public void openAppUrl(final String id) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Appends the package id to a market: details URI, which only an installed store
                // app can handle; without one, the exception is swallowed like in openUrl.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
                try {
                    mActivity.startActivity(i);
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void sendEmail(final String email, final String subject, final String body) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // EXTRA_EMAIL expects a String array, so the single address is wrapped in a
                // one-element array.
                intent.setType("text/html");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                // Without an app that sends mail nothing opens.
                try {
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public String getLanguage() {
        // Returns Locale.toString of the current configuration; for example, language "en" with
        // country "US" gives "en_US", the same pair that setLanguage takes apart.
        return mActivity.getResources().getConfiguration().locale.toString();
    }

    @Override
    public void setLanguage(String language, String country) {
        // Sets both the JVM default locale and the base context's resource configuration, so later
        // Locale-dependent formatting and resource lookups use the new language.
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mActivity.getBaseContext().getResources().updateConfiguration(config, null);
    }

    @Override
    public void showToast(final String str) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean getNetworkState(boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Online means an active network that is both available and connected. A null active
        // network counts as offline, and in that case a localized toast is shown only when
        // showMessage is true.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return true;
        } else {
            if (showMessage)
                showToast(Language.get(Str.INTERNET_CONNECTION));
            return false;
        }
    }

    @Override
    public void showProgressDialog(final String str) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setMessage(str);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void removeProgressDialog() {
        // Posted like the show, so it runs after a show that is still waiting. Dismisses only
        // while showing, so repeated calls are harmless.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void restart() {
        // The launch intent of this app's own package; CLEAR_TOP closes activities above an
        // existing instance of that activity in the task.
        Intent mStartActivity = mActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(mStartActivity);
    }

    @Override
    public String getIdDevice() {
        String devID = "";
        // Joins a fixed "d" prefix with serial, manufacturer and model, with no separators; for
        // example, serial "X1", manufacturer "M" and model "P" give "dX1MP".
        devID = "d" + Build.SERIAL + Build.MANUFACTURER + Build.MODEL;

        return devID;
    }

    @Override
    public String getCountry() {
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Country of the mobile network the device is registered on, as a lowercase two-letter ISO
        // code.
        return tm.getNetworkCountryIso();
    }

    @Override
    public boolean checkInstallApp(String packageName) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo info = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch leaves info null, so the method returns false.
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getCurrentAppVersion() {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo info = null;
        try {
            // Looks up this app's own package to read its versionName, which is logged and
            // returned.
            info = pm.getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = info.versionName;
        Utils.printLog("mActivity.getPackageName(): " + mActivity.getPackageName());
        Utils.printLog("currentVersion: " + currentVersion);
        return currentVersion;
    }

    @Override
    public String getMarketAppVersion() {
        String response = "";
        try {
            // Runs a ClientRequest for a fixed store page and blocks on get() until it finishes.
            // If the wait is interrupted or the task fails, the empty string stays as the result,
            // so callers get "" rather than an exception.
            response = new ClientRequest().execute("https://play.google.com/store/apps/details?id=com.jalnoza.alchemy&hl=en").get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        Utils.printLog("response: " + response);
        return response;
    }

    @Override
    public boolean isAcceptedPolicy() {
        // Reads the flag that the positive click in showAcceptPopup writes to this activity's
        // private preferences; it is false until the user has accepted once.
        return mActivity.getPreferences(Context.MODE_PRIVATE).getBoolean(AcceptPopup.keyAccept, false);
    }

    @Override
    public void showAcceptPopup(final IEndEvent listener) {
        AcceptPopup mAcceptPopup = new AcceptPopup();
        mAcceptPopup.setListener(new AcceptPopup.IAcceptPopupListener() {
            @Override
            public void onPositiveClick() {
                SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // commit writes synchronously, so isAcceptedPolicy already returns true when the
                // listener runs. The listener is posted to the libGDX thread because the click
                // arrives on the UI thread.
                editor.putBoolean(AcceptPopup.keyAccept, true);
                editor.commit();
                if (listener != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEndEvent();
                        }
                    });
                }
            }
        });
        // Not cancelable, so a back press or a tap outside the popup cannot dismiss it.
        mAcceptPopup.setCancelable(false);
        mAcceptPopup.show(mActivity.getFragmentManager(), "acceptPopup");
    }

    @Override
    public Vector2 getSafeAreaInsets() {
        return null;
    }

    @Override
    public void systemRating() {

    }
}
