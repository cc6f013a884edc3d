/*
 * Receives billing results with empty handlers: setup, product details, completed, failed,
 * restored and pending purchase notifications are discarded, and no state is kept.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.IBillingManager;
import com.jalnoza.alchemyanimals.objects.BillingProduct;

import java.util.List;

public class BillingManagerSt implements IBillingManager {
	@Override
	public void setupFinished() {

	}

	@Override
	public void productDetails(List<BillingProduct> productDetailsList) {

	}

	@Override
	public void purchaseCompleted(String purchaseState) {

	}

	@Override
	public void transactionFailed(int errorCode) {

	}

	/**
	 * The restored SKU list is ignored, so no purchase is reapplied here.
	 */
	@Override
	public void transactionRestoreCompleted(List<String> purchasesSkuList) {

	}

	@Override
	public void transactionRestoreFailed() {

	}

	@Override
	public void pendingPurchase(List<String> purchaseDataList) {

	}
}
