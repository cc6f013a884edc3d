/*
 * Game-side billing listener with empty default bodies. It mirrors the IBillingManager results
 * except setupFinished, so a subscriber overrides only the outcomes it handles.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.jalnoza.alchemyanimals.objects.BillingProduct;

import java.util.List;

public abstract class IBillingEvent {
    public void productDetails(List<BillingProduct> productsList) {}
    public void transactionRestoreFailed() {}
    public void transactionRestoreCompleted(List<String> idProductsList) {}
    public void pendingPurchase(List<String> idProductsList) {}
    public void purchaseCompleted(String idProduct) {}
    public void transactionFailed(int errorCode) {}

}
