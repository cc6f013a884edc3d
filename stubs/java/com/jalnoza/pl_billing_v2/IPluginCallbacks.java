/*
 * Stand-in for the callbacks of the Google Play Billing plug-in, which can't be had here (see
 * PluginBilling): what the plug-in reports back to BillingResolverV2.
 */
package com.jalnoza.pl_billing_v2;

import java.util.List;

public interface IPluginCallbacks {
    void setupFinished();

    void productDetails(List<Product> products);

    void purchaseCompleted(String sku);

    void pendingPurchase(String sku);

    void transactionFailed(int responseCode);

    void transactionRestoreCompleted(List<String> skus);

    void transactionRestoreFailed();
}
