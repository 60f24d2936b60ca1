package com.synofen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    // What the listeners heard, in order
    private final List<Object> mHeard = new ArrayList<>();

    private BillingManager newBillingManager() {
        // The purchase listener records two entries per call: the response code, then the purchase
        // list, which may be null.
        return new BillingManager(mActivity, "", (result, purchases) -> {
            mHeard.add(result.getResponseCode());
            mHeard.add(purchases);
        });
    }

    private BillingManager connect() {
        BillingManager billingManager = newBillingManager();
        assertTrue(billingManager.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                mHeard.add(billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        }));
        return billingManager;
    }

    @Test
    public void storeSessionEndsUnpaid() {
        BillingManager billingManager = connect();
        assertTrue(billingManager.isConnected());
        List<SkuDetails> details = new ArrayList<>();
        billingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, Collections.singletonList("gem_pack"),
                (result, skuDetailsList) -> details.addAll(skuDetailsList));
        assertEquals("gem_pack", details.get(0).getSku());

        assertTrue(billingManager.startPurchaseFlow(details.get(0)));
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, mHeard.get(1));
        // A cancelled flow comes with a null purchase list.
        assertNull(mHeard.get(2));
        Purchase.PurchasesResult owned = billingManager.queryPurchases();
        assertEquals(BillingClient.BillingResponseCode.OK, owned.getResponseCode());
        assertTrue(owned.getPurchasesList().isEmpty());

        billingManager.destroy();
        assertFalse(billingManager.isConnected());
    }

    @Test
    public void callsWhileNotConnectedReturnFalse() throws Exception {
        BillingManager billingManager = newBillingManager();
        // While not connected, each of these five calls returns false, logs one line under the
        // "IAP (BillingManager)" tag and never calls its listener, so null listeners are fine
        // here.
        assertFalse(billingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, Collections.singletonList("gem_pack"), null));
        assertFalse(billingManager.startPurchaseFlow(null));
        assertFalse(billingManager.consumeAsync("token", null));
        assertFalse(billingManager.acknowledgePurchase("token", null));
        assertFalse(billingManager.queryPurchasesAsync(BillingClient.SkuType.INAPP, null));
        assertEquals(5, ShadowLog.getLogsForTag("IAP (BillingManager)").size());
        assertTrue(mHeard.isEmpty());

        billingManager = connect();
        // A manager that is already connected refuses a second connection, and the null listener
        // is never used.
        assertFalse(billingManager.startConnection(null));
    }

    @Test
    public void consumeOwnedPurchaseThenNotOwned() throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"gem_pack\",\"purchaseToken\":\"token-1\"}", "");
        BillingClient.addOwnedPurchase(BillingClient.SkuType.INAPP, purchase);
        BillingManager billingManager = connect();
        assertEquals(Collections.singletonList(purchase), billingManager.queryPurchases().getPurchasesList());

        billingManager.acknowledgePurchase("token-1", result -> mHeard.add(result.getResponseCode()));
        billingManager.consumeAsync("token-1", (result, token) -> mHeard.add(result.getResponseCode() + " " + token));
        billingManager.consumeAsync("token-1", (result, token) -> mHeard.add(result.getResponseCode() + " " + token));
        billingManager.acknowledgePurchase("token-1", result -> mHeard.add(result.getResponseCode()));
        // Trace: 0 is the setup, 0 the acknowledgement of the owned token, "0 token-1" the consume
        // that removes it, "8 token-1" the second consume, which finds nothing owned
        // (ITEM_NOT_OWNED is 8), and 8 the acknowledgement after consumption.
        assertEquals(List.of(0, 0, "0 token-1", "8 token-1", 8), mHeard);
        assertTrue(billingManager.queryPurchases().getPurchasesList().isEmpty());
    }
}
