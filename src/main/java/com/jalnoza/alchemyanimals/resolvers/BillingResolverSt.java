/*
 * Gives every billing resolver method an empty body: the manager is not kept, and buy, subscribe,
 * restore and product-detail requests produce no callback.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.IBillingManager;
import com.jalnoza.alchemyanimals.interfaces.IBillingResolver;

public class BillingResolverSt implements IBillingResolver {
	@Override
	public void setBillingManager(IBillingManager billingManager) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void getProductDetails() {

	}

	@Override
	public void buy(String idProduct) {

	}

	@Override
	public void subscribe(String idProduct) {

	}

	@Override
	public void restorePurchases() {

	}
}
