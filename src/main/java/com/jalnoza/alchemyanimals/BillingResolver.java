/*
 * Adapts the billing plugin to the game's IBilling interface. Requests such as price queries, buy
 * and restore are passed straight to the plugin. Plugin callbacks carrying prices or purchased
 * SKUs are reposted with Gdx.app.postRunnable, so the IBillingManager handles them on the libGDX
 * thread. setBillingManager both stores the manager and starts billing setup, so it must run
 * before any price or purchase answer can reach the game. The hosting activity must pass activity
 * results and destruction through this class.
 */
package com.jalnoza.alchemyanimals;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.alchemyanimals.data.BillingData;
import com.jalnoza.alchemyanimals.interfaces.IBilling;
import com.jalnoza.alchemyanimals.interfaces.IBillingManager;
import com.jalnoza.pl_billing.IPluginBilling;
import com.jalnoza.pl_billing.PluginBilling;

public class BillingResolver implements IBilling {
	private PluginBilling mPluginBilling;
	/**
	 * This stays null until setBillingManager is called. Each callback checks it and discards the
	 * event while it is null, so nothing is queued for later.
	 */
	private IBillingManager pIBillingManager;
	
	private final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	public BillingResolver(Activity activity) {

		mPluginBilling = new PluginBilling(activity,
				base64EncodedPublicKey,
				BillingData.PREMIUM_SKU,
				BillingData.CONSUMABLE_SKU, new IPluginBilling() {

					@Override
					public void premiumPrice(String[] pricesMap) {
						if (pIBillingManager!=null) {
							final String[] price = pricesMap;
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									pIBillingManager.premiumPrice(price);
								}
							});
						}
					}

					@Override
					public void consumablePrice(String[] pricesMap) {
						if (pIBillingManager!=null) {
							final String[] price = pricesMap;
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									pIBillingManager.consumablePrice(price);
								}
							});
						}
					}

					@Override
					public void premiumPurchase(String sku) {
						if (pIBillingManager!=null) {
							final String id = sku;
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									pIBillingManager.premiumPurchase(id);
								}
							});
						}
					}

					@Override
					public void consumablePurchase(String sku) {
						if (pIBillingManager!=null) {
							final String id = sku;
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									pIBillingManager.consumablePurchase(id);
								}
							});
						}
					}

				});
	}

	/**
	 * The manager is stored before setupBilling runs, so callbacks fired during setup can already
	 * reach it. Calling this again runs setup again.
	 */
	public void setBillingManager(IBillingManager billingManager) {
		pIBillingManager = billingManager;
		mPluginBilling.setupBilling();
	}

	@Override
	public void getPremiumPrice() {
		mPluginBilling.getPremiumPrice();
	}

	@Override
	public void getConsumablePrice() {
		mPluginBilling.getConsumablePrice();
	}

	@Override
	public void buy(String sku) {
		mPluginBilling.buy(sku);
	}

	@Override
	public void restorePurchases() {
		mPluginBilling.restorePurchases();
	}

    /**
     * Returns the plugin's boolean unchanged, so the caller can tell whether the plugin took this
     * request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
		return mPluginBilling.handleActivityResult(requestCode, resultCode, data);
	}

    protected void onDestroy() {
        mPluginBilling.onDestroy();
    }
}
