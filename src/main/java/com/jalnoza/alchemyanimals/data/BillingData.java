/*
 * Defines the in-app product ids, groups them into all products and the auto-consumed subset, and
 * returns the full group as a list.
 */
package com.jalnoza.alchemyanimals.data;

import java.util.Arrays;
import java.util.List;

public final class BillingData {
    public static final String REMOVE_ADS_SKU = "jalnoza.alchemyanimals.removeads";
    public static final String SPECIAL_REMOVE_ADS_SKU = "jalnoza.alchemyanimals.specialremoveads";
    public static final String PACK_1_SKU = "jalnoza.alchemyanimals.pack1";
    public static final String PACK_2_SKU = "jalnoza.alchemyanimals.pack2";
    public static final String PACK_3_SKU = "jalnoza.alchemyanimals.pack3";
    public static final String SPECIAL_OFFER_SKU = "jalnoza.alchemyanimals.specialoffer";

    public static final String[] INAPP_SKUS
            = new String[]{REMOVE_ADS_SKU, SPECIAL_REMOVE_ADS_SKU, PACK_1_SKU,
            PACK_2_SKU, PACK_3_SKU, SPECIAL_OFFER_SKU};

    /**
     * Same as INAPP_SKUS minus the two remove-ads ids.
     */
    public static final String[] AUTO_CONSUME_SKUS
            = new String[]{PACK_1_SKU, PACK_2_SKU, PACK_3_SKU, SPECIAL_OFFER_SKU};

    /**
     * The products the billing plug-in asks the store about.
     */
    public static List<String> getProducts() {
        // Arrays.asList gives a fixed-size view backed by INAPP_SKUS, so writes through it change
        // that array.
        return Arrays.asList(INAPP_SKUS);
    }
}
