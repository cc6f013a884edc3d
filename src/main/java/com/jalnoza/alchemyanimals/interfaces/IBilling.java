/*
 * Declares store requests: buying a SKU, price lookups and restoring purchases.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface IBilling {
	
	    void buy(String sku);

		void getPremiumPrice();

		void getConsumablePrice();

		void restorePurchases();
}
