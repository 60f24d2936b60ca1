// Stand-in for Google Play Billing (the Play Store can't be had here): the client. It answers unpaid:
// a purchase flow ends with USER_CANCELED, and nothing is owned but what a test adds with addOwnedPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    // The purchases owned by this device's account, with their sku type
    private static final Map<Purchase, String> sOwnedPurchases = new LinkedHashMap<>();

    private final PurchasesUpdatedListener mListener;
    private boolean mReady = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored here, whereas the library needs one to reach the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // For tests only: the account comes to own this purchase
    public static void addOwnedPurchase(@SkuType String skuType, Purchase purchase) {
        sOwnedPurchases.put(purchase, skuType);
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Setup always succeeds and is reported before this method returns, whereas the library
     * connects asynchronously and can fail or disconnect.
     */
    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        mReady = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            skuDetailsList.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), skuDetailsList);
    }

    /**
     * The listener hears the cancellation on the caller's thread before this returns, and no
     * purchase screen is shown.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned = sOwnedPurchases.keySet().removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
        listener.onConsumeResponse(ownedResult(owned), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned = sOwnedPurchases.keySet().stream().anyMatch(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
        listener.onAcknowledgePurchaseResponse(ownedResult(owned));
    }

    private static BillingResult ownedResult(boolean owned) {
        return new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }

    /**
     * Every feature is reported as supported, unlike the library, which asks the Play Store.
     */
    public BillingResult isFeatureSupported(@FeatureType String feature) {
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(@SkuType String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<Purchase, String> entry : sOwnedPurchases.entrySet()) {
            if (entry.getValue().equals(skuType)) {
                purchases.add(entry.getKey());
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public void queryPurchasesAsync(@SkuType String skuType, PurchasesResponseListener listener) {
        Purchase.PurchasesResult result = queryPurchases(skuType);
        listener.onQueryPurchasesResponse(new BillingResult(result.getResponseCode()), result.getPurchasesList());
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
