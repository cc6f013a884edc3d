/*
 * Wraps IabHelper to buy, consume, restore and price in-app items, and reports results to an
 * IPluginBilling callback. setupBilling must run first: it creates the helper and, after a
 * successful setup, queries the inventory. Every other entry point does nothing while mHelper is
 * null, and onDestroy sets it back to null so late async results are ignored. Premium SKUs are
 * reported as soon as they are owned or bought. Consumable SKUs are consumed first and reported
 * only when consumption succeeds. An item counts only if its developer payload holds the prefix
 * that buy writes. The hosting activity must forward activity results to handleActivityResult for
 * purchases to complete.
 */
package com.jalnoza.pl_billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.jalnoza.pl_billing.util.IabHelper;
import com.jalnoza.pl_billing.util.IabResult;
import com.jalnoza.pl_billing.util.Inventory;
import com.jalnoza.pl_billing.util.Purchase;

import java.util.Arrays;

public class PluginBilling {

    static final String TAG = "pl_billing_1.0";
    /**
     * Passed to enableDebugLogging in setupBilling.
     */
    static final boolean ENABLE_DEBUG = false;
    private Activity mActivity;
    private String base64EncodedPublicKey = "";

    /**
     * Either array may be null; the inventory, purchase and price paths then skip that category.
     */
    private String[] PREMIUM_SKU;
    private String[] CONSUMABLE_SKU;

    private IabHelper mHelper;

    /**
     * Request code given to launchPurchaseFlow so that the purchase result can be matched when the
     * activity forwards it.
     */
    private static final int RC_REQUEST = 10001;

    private IPluginBilling pIPlugin;

    public PluginBilling(Activity activity, String base64EncodedPublicKey, String[] PREMIUM, String[] CONSUMABLE, IPluginBilling IPlugin) {
        mActivity = activity;
        pIPlugin = IPlugin;
        this.base64EncodedPublicKey = base64EncodedPublicKey;
        PREMIUM_SKU = PREMIUM;
        CONSUMABLE_SKU = CONSUMABLE;
    }

    public void setupBilling() {
        mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
        // Helper errors print a stack trace and are otherwise swallowed; the same pattern repeats
        // around every helper call, so a failing call simply does nothing.
        try {
            mHelper.enableDebugLogging(ENABLE_DEBUG);
        } catch (MyIllegalStateException e) {
            e.printStackTrace();
        }

        try {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    // A failed setup returns without querying the inventory, and mHelper stays
                    // assigned.
                    if (!result.isSuccess()) {
                        return;
                    }

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (MyIllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (MyIllegalStateException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shared by setup and restorePurchases. Each owned premium SKU with a matching payload is
     * reported, so several callbacks can fire in one pass.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verDevPayload().
             */

            // premium
            if (PREMIUM_SKU != null) {
                for (int six = 0; six < PREMIUM_SKU.length; six++) {
                    Purchase PremiumPurchase = inventory.getPurchase(PREMIUM_SKU[six]);
                    if (PremiumPurchase != null && verDevPayload(PremiumPurchase)) {
                        premiumPurchase(PremiumPurchase.getSku());
                    }
                }
            }
            // consumable
            if (CONSUMABLE_SKU != null) {
                for (int six = 0; six < CONSUMABLE_SKU.length; six++) {
                    Purchase ConsumablePurchase = inventory.getPurchase(CONSUMABLE_SKU[six]);
                    if (ConsumablePurchase != null && verDevPayload(ConsumablePurchase)) {
                        try {
                            mHelper.consumeAsync(ConsumablePurchase, mConsumeFinishedListener);
                        } catch (MyIllegalStateException e) {
                            e.printStackTrace();
                        }
                        // Returning here limits each inventory pass to one consume, so a second
                        // owned consumable waits for a later query.
                        return;
                    }
                }
            }
        }
    };
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // The bought SKU is checked against both lists. A premium match is reported immediately; a
        // consumable match starts a consume, and the consume listener does the reporting.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) return;


            if (result.isFailure()) {
                return;
            }
            if (!verDevPayload(purchase)) {
                return;
            }

            // premium
            if (PREMIUM_SKU != null) {
                for (int six = 0; six < PREMIUM_SKU.length; six++) {
                    if (purchase.getSku().equals(PREMIUM_SKU[six])) {
                        premiumPurchase(purchase.getSku());
                        break;
                    }
                }
            }

            // consumable
            if (CONSUMABLE_SKU != null) {
                for (int six = 0; six < CONSUMABLE_SKU.length; six++) {
                    if (purchase.getSku().equals(CONSUMABLE_SKU[six])) {
                        try {
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                        } catch (MyIllegalStateException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }
        }
    };

    /**
     * Reports a consumable only after a successful consume and only if its SKU is in
     * CONSUMABLE_SKU; a failed consume reports nothing.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                if (CONSUMABLE_SKU != null) {
                    for (int six = 0; six < CONSUMABLE_SKU.length; six++) {
                        if (purchase.getSku().equals(CONSUMABLE_SKU[six])) {
                            consumablePurchase(purchase.getSku());
                            return;
                        }
                    }
                }
            }
        }
    };


    public void buy(String sku) {
        // The payload is a fixed prefix plus serial, manufacturer and model, cut to its first 31
        // characters, so the prefix that verDevPayload looks for survives the cut.
        String payload = "brl" + "117" + Build.SERIAL + Build.MANUFACTURER + Build.MODEL;

        if (payload.length() > 31) payload = payload.substring(0, 31);
        if (mHelper != null) {
            try {
                mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST,
                        mPurchaseFinishedListener, payload);
            } catch (MyIllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /* verify */
    boolean verDevPayload(Purchase p) {
        // Matches the prefix at any position in the payload.
        return p.getDeveloperPayload().indexOf("brl" + "117") != -1;
    }


    /**
     * Disposing and nulling the helper makes every pending listener and entry point return early.
     */
    public void onDestroy() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * Returns false when the helper is gone or the call throws; otherwise returns whatever the
     * helper reports about handling the result.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean ok = false;
        if (mHelper != null) {
            try {
                ok = mHelper.handleActivityResult(requestCode, resultCode, data);
            } catch (MyIllegalStateException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    /**
     * The inventory and purchase listeners call this for premium SKUs; it forwards straight to
     * IPluginBilling.
     */
    public void premiumPurchase(String sku) {
        pIPlugin.premiumPurchase(sku);
    }

    public void consumablePurchase(String sku) {
        pIPlugin.consumablePurchase(sku);
    }

    IabHelper.QueryInventoryFinishedListener mPremiumPriceInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null) return;

            // A failed or empty query sends no callback at all, so the caller never receives a
            // price list for it.
            if (inventory == null || result.isFailure()) {
                return;
            }

            if (PREMIUM_SKU != null) {
                // The price array runs parallel to PREMIUM_SKU. With SKUs {a, b} and details only
                // for b, the callback receives {null, price of b}.
                String[] prise = new String[PREMIUM_SKU.length];
                for (int six = 0; six < PREMIUM_SKU.length; six++) {
                    if (inventory.getSkuDetails(PREMIUM_SKU[six]) != null)
                        prise[six] = inventory.getSkuDetails(PREMIUM_SKU[six]).getPrice();
                }
                pIPlugin.premiumPrice(prise);
            }
        }
    };

    IabHelper.QueryInventoryFinishedListener mConsumePriceInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null) return;

            if (inventory == null || result.isFailure()) {
                return;
            }

            if (CONSUMABLE_SKU != null) {
                // Built the same way as the premium array, with null where a consumable SKU has no
                // details.
                String[] prise = new String[CONSUMABLE_SKU.length];
                for (int six = 0; six < CONSUMABLE_SKU.length; six++) {
                    if (inventory.getSkuDetails(CONSUMABLE_SKU[six]) != null)
                        prise[six] = inventory.getSkuDetails(CONSUMABLE_SKU[six]).getPrice();
                }
                pIPlugin.consumablePrice(prise);
            }
        }
    };

    /**
     * Does nothing without a helper or a consumable list. Otherwise it posts a detailed query to
     * the UI thread, and mConsumePriceInventoryListener answers it asynchronously.
     */
    public void getConsumablePrice() {
        if (mHelper != null) {
            if (CONSUMABLE_SKU != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            mHelper.queryInventoryAsync(true, Arrays.asList(CONSUMABLE_SKU), mConsumePriceInventoryListener);
                        } catch (MyIllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        }
    }

    /**
     * Same flow as getConsumablePrice, using the premium list and mPremiumPriceInventoryListener.
     */
    public void getPremiumPrice() {
        if (mHelper != null) {
            if (PREMIUM_SKU != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            mHelper.queryInventoryAsync(true, Arrays.asList(PREMIUM_SKU), mPremiumPriceInventoryListener);
                        } catch (MyIllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        }
    }

    /**
     * Reruns the startup inventory pass, so owned premium items are reported again and one
     * leftover consumable is consumed.
     */
    public void restorePurchases() {
        if (mHelper != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (MyIllegalStateException e) {
                        e.printStackTrace();
                    }
                }

            });
        }
    }

}
