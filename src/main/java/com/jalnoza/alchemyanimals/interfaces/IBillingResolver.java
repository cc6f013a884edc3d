/*
 * Store billing requests: fetch product details, buy or subscribe by sku, and restore purchases;
 * results go to the IBillingManager set here.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IBillingResolver {
    void setBillingManager(IBillingManager billingManager);
    void onDestroy();
    void onResume();
    void getProductDetails();
    void buy(String skuProduct);
    void subscribe(String skuProduct);
    void restorePurchases();
}
