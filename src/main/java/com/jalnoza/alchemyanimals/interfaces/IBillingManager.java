/*
 * Callbacks a billing implementation reports to: setup finished, product details, restore outcome,
 * pending and completed purchases by product id, and failures as an int error code.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.jalnoza.alchemyanimals.objects.BillingProduct;

import java.util.List;

public interface IBillingManager {
    void setupFinished();
    void productDetails(List<BillingProduct> productsList);
    void transactionRestoreFailed();
    void transactionRestoreCompleted(List<String> idProductsList);
    void pendingPurchase(List<String> idProductsList);
    void purchaseCompleted(String idProduct);
    void transactionFailed(int errorCode);
}
