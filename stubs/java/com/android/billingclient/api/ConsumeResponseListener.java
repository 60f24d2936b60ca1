// Stand-in for Google Play Billing (the Play Store can't be had here): hears a consume.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
