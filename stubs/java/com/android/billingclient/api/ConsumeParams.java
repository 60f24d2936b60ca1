// Stand-in for Google Play Billing (the Play Store can't be had here): which purchase to consume.
package com.android.billingclient.api;

public class ConsumeParams extends PurchaseTokenParams<ConsumeParams> {
    public static ConsumeParams newBuilder() {
        return new ConsumeParams();
    }
}
