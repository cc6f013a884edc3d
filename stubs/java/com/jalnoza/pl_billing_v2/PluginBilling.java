/*
 * Stand-in for the Google Play Billing plug-in, which can't be had here. It answers unpaid: it
 * connects at once, lists the products it was given without a price (there is no store to price
 * them), owns nothing, lets no purchase complete (each one fails with Play's BILLING_UNAVAILABLE)
 * and finds nothing to restore.
 */
package com.jalnoza.pl_billing_v2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PluginBilling {
    public static final int BILLING_UNAVAILABLE = 3;

    private final List<String> products;
    private final IPluginCallbacks callbacks;
    private boolean connected;

    public PluginBilling(Activity activity, String base64Key, List<String> products, boolean printLog, IPluginCallbacks callbacks) {
        this.products = products;
        this.callbacks = callbacks;
    }

    public void startConnection() {
        connected = true;
        callbacks.setupFinished();
    }

    public boolean isBillingResponseOK() {
        return connected;
    }

    /**
     * Reports the purchases owned: there are none.
     */
    public void queryPurchases() {
    }

    public void getProductDetails() {
        List<Product> list = new ArrayList<>();
        for (String sku : products)
            list.add(new Product(sku, null, 0, null));
        callbacks.productDetails(list);
    }

    public void buy(String sku) {
        callbacks.transactionFailed(BILLING_UNAVAILABLE);
    }

    public void subscribe(String sku) {
        callbacks.transactionFailed(BILLING_UNAVAILABLE);
    }

    public void restorePurchases() {
        callbacks.transactionRestoreCompleted(new ArrayList<String>());
    }

    public void destroy() {
        connected = false;
    }
}
