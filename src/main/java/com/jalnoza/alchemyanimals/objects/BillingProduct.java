/*
 * Holds one purchasable product: its SKU, a display price string, the amount as a long and a
 * currency code. All are set only in the constructor and read through getters.
 */
package com.jalnoza.alchemyanimals.objects;

public class BillingProduct {
    private String sku;
    private String price;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    /**
     * No argument is checked; values are stored as given.
     */
    public BillingProduct(String sku, String price, long priceAmountMicros, String priceCurrencyCode){
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
