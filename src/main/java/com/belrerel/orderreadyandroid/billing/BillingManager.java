/*
 * Connects to the billing library, offers the three subscription skus, starts purchases and
 * records which subscription is active. The constructor opens the connection and, once setup
 * answers OK, tells the owning activity through BillingHandler; only then should it query sku
 * details, launch a purchase or call isSubscribed. A purchase started with startPurchaseFlow comes
 * back in onPurchasesUpdated, which acknowledges it and saves its sku. isSubscribed rebuilds the
 * stored state from the library's list of owned subscriptions. Both paths end in saveSubscription,
 * so the "subscribed" flag and the "sku" key always change together.
 */
package com.belrerel.orderreadyandroid.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps the billing client for the subscription screens. The "Subscription" preferences
 * (subscribed, sku) are written here only, and only from an OK answer of the billing library.
 * Calls made while the service is not connected are answered by the library with an error and
 * change nothing.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "TAG-BillingManager";

    /**
     * The only skus recognised; a purchase holding none of them never changes the stored state.
     */
    private static final List<String> SUBS_SKUS = Arrays.asList(
            "order_ready_lite", "order_ready_advanced", "order_ready_advanced_annual");

    /**
     * Serves as the activity the purchase screen is launched over, the BillingHandler that is told
     * about setup, and the preferences context for onPurchasesUpdated.
     */
    private final Activity mActivity;
    private final BillingClient mBillingClient;

    public BillingManager(Activity activity) {
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // Setup runs asynchronously, so the activity learns of readiness only through the callback
        // below, not when the constructor returns.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                // The owning activity must implement BillingHandler, or this cast throws; any
                // non-OK setup is only logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ((BillingHandler) mActivity).handleManagerAndUiReady();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * A new list each call, so the caller may change it without touching SUBS_SKUS; any type other
     * than SUBS gets an empty list.
     */
    public List<String> getSkus(String type) {
        if (BillingClient.SkuType.SUBS.equals(type)) {
            return new ArrayList<>(SUBS_SKUS);
        }
        return new ArrayList<>();
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(itemType)
                .setSkusList(skuList)
                .build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    /**
     * Only whether the screen opened is known here; the purchase itself arrives later in
     * onPurchasesUpdated.
     */
    public void startPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, params);
        Log.d(TAG, "launchBillingFlow: " + billingResult.getResponseCode());
    }

    /**
     * Asks the library for the active subscriptions and stores the answer. Any answer other than
     * OK leaves the stored state as it is.
     */
    public void isSubscribed(final Activity activity) {
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Log.d(TAG, "onQueryPurchasesResponse: " + billingResult.getResponseCode());
                // An error or null list returns before saving, whereas an OK answer with an empty
                // list falls through and clears the subscription.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                    return;
                }
                // Ends as the last recognised sku of any purchased item; for example, lite
                // purchased then advanced_annual purchased gives advanced_annual, and only pending
                // purchases give null.
                String sku = null;
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        for (String purchaseSku : purchase.getSkus()) {
                            if (SUBS_SKUS.contains(purchaseSku)) {
                                sku = purchaseSku;
                            }
                        }
                    }
                }
                // A null sku here stores the unpaid state.
                saveSubscription(activity, sku);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
        // A cancelled or failed purchase returns here without touching the stored state.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Acknowledgement runs asynchronously and its result is only logged; the sku below is
            // saved without waiting for it.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {
                        Log.d(TAG, "onAcknowledgePurchaseResponse: " + result.getResponseCode());
                    }
                });
            }
            // Each recognised sku is saved in turn, so with several the last one written is the
            // one kept.
            for (String purchaseSku : purchase.getSkus()) {
                if (SUBS_SKUS.contains(purchaseSku)) {
                    saveSubscription(mActivity, purchaseSku);
                }
            }
        }
    }

    /**
     * A null sku stores the unpaid state.
     */
    private void saveSubscription(Activity activity, String sku) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("Subscription", Context.MODE_PRIVATE).edit();
        // The flag is derived from the sku, so a non-null sku always means subscribed.
        editor.putBoolean("subscribed", sku != null);
        if (sku != null) {
            editor.putString("sku", sku);
        } else {
            // Removing the key keeps a stale sku from standing next to subscribed = false.
            editor.remove("sku");
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        Log.d(TAG, "subscribed: " + (sku != null) + " sku: " + sku);
    }
}
