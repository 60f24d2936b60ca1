// Stand-in for Google Play Billing (the Play Store can't be had here): which purchase to acknowledge.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams extends PurchaseTokenParams<AcknowledgePurchaseParams> {
    public static AcknowledgePurchaseParams newBuilder() {
        return new AcknowledgePurchaseParams();
    }
}
