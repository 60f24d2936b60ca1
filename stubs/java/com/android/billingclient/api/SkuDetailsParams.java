// Stand-in for Google Play Billing (the Play Store can't be had here): which skus to query.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private final List<String> mSkusList;

    private SkuDetailsParams(List<String> skusList) {
        mSkusList = skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() {
        return mSkusList;
    }

    public static class Builder {
        private List<String> mSkusList;

        public Builder setSkusList(List<String> skusList) {
            mSkusList = skusList;
            return this;
        }

        // The stand-in details any sku of either type
        public Builder setType(@BillingClient.SkuType String skuType) {
            return this;
        }

        /**
         * Builds without a type; the real build() throws.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(mSkusList);
        }
    }
}
