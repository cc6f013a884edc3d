/*
 * Connects in-app purchases between the game and a billing resolver. Requests go out through buy,
 * getProductDetails and restorePurchases, and the resolver's callbacks come back through the
 * IBillingManager methods. Product details become price strings on the game data, and a completed
 * purchase grants the reward that matches its SKU. Each callback is then passed to one optional
 * listener. On iOS a wait popup opens when a purchase or a reported restore starts, and the
 * completion and failure callbacks close it.
 */
package com.jalnoza.alchemyanimals.managers;

import com.badlogic.gdx.utils.Base64Coder;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Utils;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IBillingEvent;
import com.jalnoza.alchemyanimals.interfaces.IBillingManager;
import com.jalnoza.alchemyanimals.interfaces.IBillingResolver;
import com.jalnoza.alchemyanimals.objects.BillingProduct;
import com.jalnoza.alchemyanimals.resolvers.BillingResolverSt;

import java.util.List;

public class BillingManager implements IBillingManager {

    private GameManager gm;
    private IBillingEvent billingListener = null;
    private IBillingResolver billingResolver;
    /**
     * False while a details request is pending or none has succeeded yet; transactionFailed uses
     * it to ask for details again.
     */
    public boolean isProductDetails;

    public BillingManager(GameManager gm) {
        // Default resolver; setBillingResolver can replace it before any request is made.
        billingResolver = new BillingResolverSt();
        this.gm = gm;
    }

    public void setEventListener(IBillingEvent billingListener) {
        this.billingListener = billingListener;
    }

    public void setBillingResolver(IBillingResolver billingResolver) {
        this.billingResolver = billingResolver;
    }

    @Override
    public void setupFinished() {
        Utils.printLog("---BillingManager setupFinished");
        // Only iOS fetches product details automatically once setup finishes.
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            getProductDetails();
        }
    }

    @Override
    public void productDetails(List<BillingProduct> productList) {
        Utils.printLog("---BillingManager productDetails size: " + productList.size());
        for (BillingProduct product : productList) {
            // Each product is matched by SKU, and unknown SKUs are ignored.
            setProductDetails(product.getSku(), product.getPrice(), product.getPriceAmountMicros(), product.getPriceCurrencyCode());
        }
        // Set after the loop, so the listener is told only once every price is stored.
        isProductDetails = true;
        if (billingListener != null)
            billingListener.productDetails(productList);
    }

    public void setProductDetails(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
        Utils.printLog("---BillingManager productDetails: " + sku + " :: " + price + " :: " + priceAmountMicros + " :: " + priceCurrencyCode);
        // A price is stored only when it is non-empty, so a missing value keeps the earlier cost
        // text. pack1, pack2 and pack3 fill costPack3, costPack10 and costPack100.
        if ("jalnoza.alchemyanimals.removeads".equals(sku)) {
            if (price != null && !price.isEmpty()) gm.getData().costRemoveAds = price;
        }
        if ("jalnoza.alchemyanimals.specialremoveads".equals(sku)) {
            if (price != null && !price.isEmpty()) gm.getData().costSpecialRemoveAds = price;
        }
        if ("jalnoza.alchemyanimals.pack1".equals(sku)) {
            if (price != null && !price.isEmpty()) gm.getData().costPack3 = price;
        }
        if ("jalnoza.alchemyanimals.pack2".equals(sku)) {
            if (price != null && !price.isEmpty()) gm.getData().costPack10 = price;
        }
        if ("jalnoza.alchemyanimals.pack3".equals(sku)) {
            if (price != null && !price.isEmpty()) gm.getData().costPack100 = price;
        }
        if ("jalnoza.alchemyanimals.specialoffer".equals(sku)) {
            if (price != null && !price.isEmpty()) gm.getData().costSpecialHints = price;
        }
    }

    @Override
    public void purchaseCompleted(String sku) {
        Utils.printLog("---BillingManager purchaseCompleted: " + sku);
        if ("jalnoza.alchemyanimals.removeads".equals(sku)) {
            // If isWer() is already true, a repeated delivery re-encodes and re-saves nothing.
            if (!gm.getData().isWer()) {
                // отключить рекламу
                gm.getData().wer = Base64Coder.encodeString(gm.platformResolver.getIdDevice() + "15");
                gm.getData().saveData();
                gm.adsResolver.closeBannerAd();
            }
        } else if ("jalnoza.alchemyanimals.specialremoveads".equals(sku)) {
            if (!gm.getData().isWer()) {
                // отключить рекламу и добавить подсказки
                gm.getData().wer = Base64Coder.encodeString(gm.platformResolver.getIdDevice() + "15");
                // The special bundle also adds 10 to zxc and clears isSpecialAds and finishTime.
                gm.getData().saveZxc(gm.getData().getZxc() + 10);
                gm.getData().isSpecialAds = false;
                gm.getData().finishTime = 0;
                gm.getData().saveData();
                gm.adsResolver.closeBannerAd();
            }
        } else if ("jalnoza.alchemyanimals.pack1".equals(sku)) {
            // Hint packs add 10, 25 and 150 to zxc; specialoffer adds 20 and clears its flag and
            // finishTime.
            gm.getData().saveZxc(gm.getData().getZxc() + 10);
        } else if ("jalnoza.alchemyanimals.pack2".equals(sku)) {
            gm.getData().saveZxc(gm.getData().getZxc() + 25);
        }  else if ("jalnoza.alchemyanimals.pack3".equals(sku)) {
            gm.getData().saveZxc(gm.getData().getZxc() + 150);
        } else if ("jalnoza.alchemyanimals.specialoffer".equals(sku)) {
            gm.getData().saveZxc(gm.getData().getZxc() + 20);
            gm.getData().isSpecialOffer = false;
            gm.getData().finishTime = 0;
        }
        // Closes the popup that buy opened on iOS, after any reward is granted and before the
        // listener runs.
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            gm.getPopups().closeWaitPopup();
        }
        if (billingListener != null)
            billingListener.purchaseCompleted(sku);
    }

    @Override
    public void pendingPurchase(List<String> pendingPurchases) {
        Utils.printLog("---BillingManager pendingPurchase");
        if (billingListener != null)
            billingListener.pendingPurchase(pendingPurchases);
    }

    @Override
    public void transactionFailed(int errorCode) {
        Utils.printLog("---BillingManager transactionFailed");
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            gm.getPopups().closeWaitPopup();
        }
        // A failure before any details arrived triggers a new details request, which also resets
        // isProductDetails.
        if (!isProductDetails) {
            getProductDetails();
        }
        if (billingListener != null)
            billingListener.transactionFailed(errorCode);
    }

    @Override
    public void transactionRestoreCompleted(List<String> restoredProducts) {
        Utils.printLog("---BillingManager transactionRestoreCompleted: " + restoredProducts.size());
        for (int i = 0; i < restoredProducts.size(); i++) {
            Utils.printLog("---BillingManager sku: " + restoredProducts.get(i));
        }
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            gm.getPopups().closeWaitPopup();
        }
        if (billingListener != null)
            billingListener.transactionRestoreCompleted(restoredProducts);
    }

    @Override
    public void transactionRestoreFailed() {
        Utils.printLog("---BillingManager transactionRestoreFailed");
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            gm.getPopups().closeWaitPopup();
        }
        if (billingListener != null)
            billingListener.transactionRestoreFailed();
    }


    public void buy(final String itemId) {
        Utils.printLog("---buy: " + itemId);

        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            gm.getPopups().openWaitPopup(Language.get(Str.WAIT));
        }

        // On iOS the wait popup is already open here and stays open until a purchase or failure
        // callback arrives.
        billingResolver.buy(itemId);
    }

    public void getProductDetails() {
        Utils.printLog("---BillingManager getProductDetails");
        isProductDetails = false;
        billingResolver.getProductDetails();
    }

    /**
     * isReport only controls the iOS wait popup; the restore request is sent in every case.
     */
    public void restorePurchases(boolean isReport) {
        if (isReport && Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            gm.getPopups().openWaitPopup(Language.get(Str.WAIT));
        }
        billingResolver.restorePurchases();
    }
}
