/*
 * Wraps one Google Analytics tracker and turns each call into either a tracker field or a sent
 * hit. The dimension, metric and currency setters only store fields on the tracker, and those
 * fields go out with later hits. The user ID, session, screen and three-argument purchase methods
 * send screen views, while sendEvent and the six-argument purchase send events. Every method
 * checks the tracker first, so if creation returned null, all calls do nothing.
 */
package com.jalnoza.pl_google_analytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

public class PluginGoogleAnalytics {

    static final String TAG = "pl_google_analytics";
    private Activity mActivity;
    private Tracker mTracker;

    public PluginGoogleAnalytics(Activity activity, String googleAnalyticsTrackingId, boolean enableAdvertisingIdCollection) {
        mActivity = activity;

        mTracker = GoogleAnalytics.getInstance(mActivity).newTracker(googleAnalyticsTrackingId);

        if (mTracker != null) {
            mTracker.enableAdvertisingIdCollection(enableAdvertisingIdCollection);
            mTracker.enableExceptionReporting(true);
            // An initial screen view hit is sent as soon as the tracker is configured, before any
            // screen name has been set.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setUserId(String str) {
        if (mTracker != null) {
            // The user ID field stays on the tracker for later hits; the screen view sent right
            // after carries it out at once.
            mTracker.set("&uid", str);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setCustomDimension(int dimensionNumber, String str) {
        if (mTracker != null) {
            // The field key is built from the index, e.g. dimension 3 becomes "&cd3"; nothing is
            // sent until the next hit.
            mTracker.set("&cd" + dimensionNumber, str);
        }
    }

    public void setCustomMetric(int metricNumber, float value) {
        if (mTracker != null) {
            // The float is stored as text by string concatenation, e.g. metric 2 with 1.5f stores
            // "&cm2" = "1.5".
            mTracker.set("&cm" + metricNumber, "" + value);
        }
    }

    public void setNewSession(String str) {
        if (mTracker != null) {
            // The screen name stays on the tracker and goes with every later hit until it is
            // changed.
            mTracker.setScreenName(str);
            mTracker.send(new HitBuilders.ScreenViewBuilder()
                    .setNewSession()
                    .build());
        }
    }

    public void setNewSession() {
        if (mTracker != null) {
            // Sent on a hit of its own, so only this hit starts the session, not every later one.
            mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
        }
    }

    public void productPurchase(String nameProduct, float price, String nameScreen) {
        if (mTracker != null) {
            // IDs are derived from the product name, e.g. "Gems" gives product ID "PID_Gems" and
            // transaction ID "TID_Gems". Quantity is fixed at 1 and revenue equals the price.
            Product product = new Product()
                    .setId("PID_" + nameProduct)
                    .setName(nameProduct)
                    .setPrice(price)
                    .setQuantity(1)
                    ;

            ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                    .setTransactionId("TID_" + nameProduct)
                    .setTransactionRevenue(price)
                    ;
            mTracker.setScreenName(nameScreen);
            mTracker.send(new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(productAction)
                    .build());

        }
    }

    /**
     * Builds the same product and transaction as the three-argument overload, but sends them on an
     * event hit and leaves the screen name unchanged.
     */
    public void productPurchase(String nameProduct, float price, String category,
                                String action, String label, long value) {
        if (mTracker != null) {
            Product product = new Product()
                    .setId("PID_" + nameProduct)
                    .setName(nameProduct)
                    .setPrice(price)
                    .setQuantity(1)
                    ;

            ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                    .setTransactionId("TID_" + nameProduct)
                    .setTransactionRevenue(price)
                    ;

            mTracker.send(new HitBuilders.EventBuilder()
                    .addProduct(product)
                    .setProductAction(productAction)
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    public void setCurrencyCode(String str) {
        if (mTracker != null) {
            // The currency code applies only to hits sent afterwards, so it must be set before a
            // purchase for that purchase to carry it.
            mTracker.set("&cu", str);
        }
    }

    public void sendEvent(String category, String action, String label, long value) {
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    public void setScreen(String str) {
        if (mTracker != null) {
            mTracker.setScreenName(str);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
