/*
 * Bridges the game's billing interface to PluginBilling. The constructor builds the plugin with
 * the product list from BillingData and a callback object, and each plugin callback is converted
 * or forwarded to the current IBillingManager. Most callbacks go through Gdx.app.postRunnable so
 * the manager runs on the libGDX render thread, while product details are converted to
 * BillingProduct objects and passed straight through. setBillingManager must be called to start
 * the connection. After that, the buy, subscribe, restore and query methods delegate to the
 * plugin.
 */
package com.jalnoza.alchemyanimals;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.jalnoza.alchemyanimals.data.BillingData;
import com.jalnoza.alchemyanimals.interfaces.IBillingManager;
import com.jalnoza.alchemyanimals.interfaces.IBillingResolver;
import com.jalnoza.alchemyanimals.objects.BillingProduct;
import com.jalnoza.alchemyanimals.resolvers.BillingManagerSt;
import com.jalnoza.pl_billing_v2.IPluginCallbacks;
import com.jalnoza.pl_billing_v2.PluginBilling;
import com.jalnoza.pl_billing_v2.Product;

import java.util.ArrayList;
import java.util.List;

public class BillingResolverV2 implements IBillingResolver {
    /**
     * Default manager, used until setBillingManager replaces it. The posted runnables read this
     * field when they run, so they reach whichever manager is set at that moment.
     */
    private IBillingManager pIBillingManager = new BillingManagerSt();

    private PluginBilling mPluginBilling;

    private final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public BillingResolverV2(Activity activity){
        // Creating the plugin does not connect to billing; startConnection is only called later,
        // in setBillingManager.
        mPluginBilling = new PluginBilling(activity, base64EncodedPublicKey, BillingData.getProducts(), false, new IPluginCallbacks() {
            @Override
            public void setupFinished() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.setupFinished();
                    }
                });

            }

            @Override
            public void productDetails(List<Product> products) {
                List<BillingProduct> productList = new ArrayList<>();

                for(Product product: products){
                    // Each plugin Product is copied field by field into a BillingProduct, keeping
                    // both the display price and the micros amount with its currency code.
                    productList.add(new BillingProduct(product.getSku(), product.getPrice(), product.getPriceAmountMicros(), product.getPriceCurrencyCode()));
                }

                // Unlike the other callbacks, this list is handed to the manager on the callback's
                // own thread, without postRunnable.
                pIBillingManager.productDetails(productList);
            }

            @Override
            public void purchaseCompleted(final String sku) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.purchaseCompleted(sku);
                    }
                });

            }

            @Override
            public void pendingPurchase(String sku) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void transactionFailed(final int responseCode) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.transactionFailed(responseCode);
                    }
                });
            }

            @Override
            public void transactionRestoreCompleted(final List<String> skus) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.transactionRestoreCompleted(skus);
                    }
                });
            }

            @Override
            public void transactionRestoreFailed() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.transactionRestoreFailed();
                    }
                });
            }
        });
    }

    @Override
    public void setBillingManager(IBillingManager pIBillingManager) {
        // The manager is stored before startConnection, so setupFinished and later callbacks reach
        // it instead of the default BillingManagerSt.
        this.pIBillingManager = pIBillingManager;
        mPluginBilling.startConnection();
    }

    @Override
    public void onResume() {
        // Purchases are re-queried only when the plugin exists and reports an OK billing response,
        // so a resume before setup has finished does nothing.
        if(mPluginBilling != null && mPluginBilling.isBillingResponseOK()) {
            mPluginBilling.queryPurchases();
        }
    }

    @Override
    public void onDestroy() {
        mPluginBilling.destroy();
    }

    @Override
    public void buy(String id) {
        mPluginBilling.buy(id);
    }

    @Override
    public void subscribe(String id) {
        mPluginBilling.subscribe(id);
    }

    @Override
    public void restorePurchases() {
        mPluginBilling.restorePurchases();
    }

    @Override
    public void getProductDetails() {
        mPluginBilling.getProductDetails();
    }

}
