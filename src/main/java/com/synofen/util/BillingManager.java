package com.synofen.util;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.List;

/**
 * Wraps BillingClient. Each action first checks isConnected() and returns false without calling
 * the client when it is not ready, so callers must check the result. The subscription and purchase
 * queries without the Async suffix skip that check.
 */
public class BillingManager {
    private static final String TAG = "IAP (BillingManager)";

    boolean mDebugLog = false;

    // The billing client, which is configured
    private BillingClient mBillingClient;
    private final Activity mActivity;

    String mSignatureBase64 = null;

    /**
     * Listener to the updated purchase information
     */
    private PurchasesUpdatedListener mUpdatedListener = null;

    /**
     * Constructor
     *
     * @param activity        activity context
     * @param signatureBase64 Signature Base64 generated from the Public Key
     * @param listener        Listener to pass the update event information, such as purchases queried and/or completed
     */
    public BillingManager(Activity activity,
                          String signatureBase64,
                          PurchasesUpdatedListener listener) {
        mActivity = activity;
        mSignatureBase64 = signatureBase64;
        mUpdatedListener = listener;

        // Purchases completed through launchBillingFlow are reported to this listener, not
        // returned from startPurchaseFlow.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(mUpdatedListener)
                .build();
        logDebug(TAG, "BillingManager created.");
    }

    /**
     * Enable debug logs
     */
    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Print logs
     */
    void logDebug(String tag, String msg) {
        if (mDebugLog) {
            Log.d(tag, msg);
        }
    }
    void logWarn(String tag, String msg) {
        Log.w(tag, "Warning: " + msg);
    }

    void logError(String tag, String errorMsg) {
        Log.e(tag, "Error: " + errorMsg);
    }

    void logStackTrace(Exception e) {
        e.printStackTrace();
    }

    /**
     * Is BillingClient connected
     *
     * @return whether the Google Play Billing Client is connected
     */
    public boolean isConnected() {
        return (mBillingClient != null && mBillingClient.isReady());
    }

    /**
     * Destroy the billing client.
     */
    public void destroy() {
        logDebug(TAG, "Destroying BillingManager.");
        // The client is ended and cleared only while connected. Otherwise it is kept, and
        // startConnection can still use it.
        if (isConnected()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Start a setup for establishing connection to Play Store.
     *
     * @param billingClientStateListener listener to observe the setup state.
     */
    public boolean startConnection(BillingClientStateListener billingClientStateListener) {
        // A second connect while ready is refused, and the given listener is never called.
        if (isConnected()) {
            logError(TAG, "Billing service is already connected");
            return false;
        }

        // Start setup. This is asynchronous and the specified listener - BillingClientStateListener
        // will be notified when setup is done.
        mBillingClient.startConnection(billingClientStateListener);
        // true only means setup has started. Success or failure reaches the listener later.
        return true;
    }

    /**
     * Calls the billing client functions to query SKU details for both the in-app products and subscriptions.
     *
     * @param skuType
     *    One of the product type from the BillingClient.SkuType ("inapp" or "subs").
     * @param skuList
     *    List of the SKU that we are querying the details for.
     * @param skuDetailsResponseListener
     *    Listener implementation to which the billing client delegates the call-back once
     *    querySkuDetailsAsync(SkuDetailsParams, SkuDetailsResponseListener) has been called.
     */
    public boolean querySkuDetailsAsync(final @BillingClient.SkuType String skuType,
                                         final List<String> skuList,
                                         final SkuDetailsResponseListener skuDetailsResponseListener) {
        if (!isConnected()) {
            logError(TAG, "Billing service is not connected");
            return false;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);
        logDebug(TAG, "querySkuDetailsAsync");
        // The caller's listener gets the result unchanged, possibly after this method has already
        // returned true.
        mBillingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    skuDetailsResponseListener.onSkuDetailsResponse(billingResult, skuDetailsList);
                }
            });
        return true;
    }

    /**
     * Initiates the billing flow for an in-app purchase or subscription
     *
     * @param skuDetails   SkuDetails to be purchased
     */
    public boolean startPurchaseFlow(SkuDetails skuDetails) {
        if (!isConnected()) {
            logError(TAG, "Billing service is not connected");
            return false;
        }

        logDebug(TAG, "Launching in-app purchase flow. skuId: " + skuDetails.getSku());

        // Create a build params of launch billing flow and launch the Google Play Billing flow.
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
        // Returns once the Play purchase screen is launched. The outcome arrives at the
        // PurchasesUpdatedListener passed to the constructor.
        mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        return true;
    }

    /**
     * Consume the purchase
     */
    public boolean consumeAsync(String purchaseToken,
                                final ConsumeResponseListener consumeResponseListener) {
        if (!isConnected()) {
            logError(TAG, "Billing service is not connected");
            return false;
        }

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
        return true;
    }

    /**
     * Acknowledge in-app purchase.
     */
    public boolean acknowledgePurchase(String purchaseToken,
                                       final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        if (!isConnected()) {
            logError(TAG, "Billing service is not connected");
            return false;
        }
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        return true;
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    public boolean areSubscriptionsSupported() {
        // This requires a live client. After destroy() clears mBillingClient, this call throws
        // NullPointerException.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                .getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Query purchases of in-app products and, if supported, subscriptions, and return them
     * in a single result
     */
    public Purchase.PurchasesResult queryPurchases() {
        // The same live-client rule applies here. The returned response code is the INAPP one; a
        // SUBS failure is only logged.
        Purchase.PurchasesResult queryResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            logDebug(TAG, "queryPurchases for INAPP Success");
        } else {
            logError(TAG, "queryPurchases for INAPP Error: " + queryResult.getResponseCode());
        }

        // If there are subscriptions supported, we add subscription rows as well
        if (areSubscriptionsSupported()) {
            Purchase.PurchasesResult subscriptionResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                logDebug(TAG, "queryPurchases for SUBS Success");
                // Subscription purchases are appended to the in-app list, so callers get one list.
                // For example, 2 in-app and 1 subscription purchase give 3 entries. A failed SUBS
                // query leaves only the in-app purchases.
                queryResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
            } else {
                logError(TAG, "queryPurchases for SUBS Error: " + subscriptionResult.getResponseCode());
            }
        } else {
            logDebug(TAG, "Skipped subscription purchases query since they are not supported");
        }

        return queryResult;
    }

    public boolean queryPurchasesAsync(@BillingClient.SkuType final String skuType, final PurchasesResponseListener listener) {
        if (!isConnected()) {
            logError(TAG, "Billing service is not connected");
            return false;
        }
        mBillingClient.queryPurchasesAsync(skuType, listener);
        return true;
    }

    /**
     * Verify the purchase with the Public Key(RSA)
     *
     * @param purchase
     * @return result of the purchase verification
     */
    public boolean verifyPurchase(Purchase purchase) {
        // The original JSON is used because the signature covers exactly those bytes.
        String purchaseData = purchase.getOriginalJson();
        String purchaseSignature = purchase.getSignature();

        try {
            // An invalid key becomes false here instead of an exception. Empty key, data or
            // signature also give false.
            return SecurityHelper.verifyPurchase(mSignatureBase64, purchaseData, purchaseSignature);
        } catch (IOException e) {
            logError(TAG, "Got an exception trying to validate a purchase: " + e);
            // Treat the purchase as not verified
            return false;
        }
    }
}
