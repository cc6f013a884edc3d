/*
 * Stand-in for a product of the Google Play Billing plug-in, which can't be had here (see
 * PluginBilling): a product as the store lists it.
 */
package com.jalnoza.pl_billing_v2;

public class Product {
    private final String sku, price, priceCurrencyCode;
    private final long priceAmountMicros;

    public Product(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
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
