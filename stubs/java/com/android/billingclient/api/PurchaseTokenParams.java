// Stand-in for Google Play Billing (the Play Store can't be had here): the parameters that name one purchase by its token,
// each its own builder.
package com.android.billingclient.api;

abstract class PurchaseTokenParams<P extends PurchaseTokenParams<P>> {
    private String mPurchaseToken;

    @SuppressWarnings("unchecked")
    public P setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P build() {
        return (P) this;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }
}
