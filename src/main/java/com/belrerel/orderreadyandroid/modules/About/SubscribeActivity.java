/*
 * Shows the available subscription plans with their store prices, starts a purchase when a plan's
 * button is tapped, and lets the user continue without one. onCreate inflates the layout, binds
 * the plan views and gives each plan button a placeholder "Loading..." action. When the base class
 * reports the billing manager and UI ready, handleManagerAndUiReady queries subscription details
 * and replaces each placeholder with real prices and a purchase action. onResume and onRestart
 * read a "subscribed" flag from the "Subscription" preferences and, when it is true, replace the
 * task with AboutActivity so a subscriber does not stay on this screen.
 */
package com.belrerel.orderreadyandroid.modules.About;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.modules.home.MainActivity;

import java.util.List;

public class SubscribeActivity extends BaseSubscribeActivity {

    private static final String TAG = "SubscribeActivity";

    /**
     * Views for the annual advanced plan, filled in only when a SKU with the id
     * order_ready_advanced_annual comes back from the query.
     */
    @BindView(R.id.subscribe_advance_annual_price)
    TextView subscribe_advance_annual_price;
    @BindView(R.id.subscribe_advance_annual_disclaimer)
    TextView subscribe_advance_annual_disclaimer;
    @BindView(R.id.subscribebtn_advance_annual)
    Button subscribebtn_advance_annual;

    /**
     * Views for the non-annual advanced plan, matched to the SKU id order_ready_advanced.
     */
    @BindView(R.id.subscribe_advance_price)
    TextView subscribe_advance_price;
    @BindView(R.id.subscribe_advance_disclaimer)
    TextView subscribe_advance_disclaimer;
    @BindView(R.id.subscribebtn_advance)
    Button subscribebtn_advance;
    /**
     * Views for the lite plan, matched to the SKU id order_ready_lite; it shares the price,
     * disclaimer and button string resources with the non-annual advanced plan.
     */
    @BindView(R.id.subscribe_lite_price)

    TextView subscribe_lite_price;
    @BindView(R.id.subscribe_lite_disclaimer)
    TextView subscribe_lite_disclaimer;
    @BindView(R.id.subscribebtn_lite)
    Button subscribebtn_lite;

    /**
     * Runs when the billing manager and UI are ready, calling super first so the base class's own
     * setup happens before the query. Asks the manager which subscription SKUs to look up, then
     * fetches their details asynchronously.
     */
    @Override
    public void handleManagerAndUiReady() {
        super.handleManagerAndUiReady();

        Log.d(TAG, "handleManagerAndUiReady()");

        List<String> skuList = mBillingManager.getSkus(BillingClient.SkuType.SUBS);

        mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuList,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        // The response may arrive off the main thread, so all view updates are
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "runOnUiThread");
                                // A non-OK response or a null list shows a toast and leaves the
                                // buttons on their "Loading..." placeholder actions from onCreate.
                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                                    Toast.makeText(getApplicationContext(), "No connection", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                // Process the result.
                                for (final SkuDetails skuDetails : skuDetailsList) {
                                    Log.d(TAG, "Found sku: " + skuDetails);

                                    if (skuDetails.getSku().equals("order_ready_advanced_annual")) {

                                        // getPrice() is the store's formatted price string, which
                                        // is inserted into each format resource.
                                        subscribe_advance_annual_price.setText(getString(R.string.subscribe_price_annual, skuDetails.getPrice()));

                                        subscribe_advance_annual_disclaimer.setText(getString(R.string.subscribe_disclaimer_annual, skuDetails.getPrice()));

                                        subscribebtn_advance_annual.setText(getString(R.string.subscribe_button_annual, skuDetails.getPrice()));
                                        // Setting a new listener replaces the placeholder from
                                        // onCreate; skuDetails is final, so each button starts the
                                        // purchase flow for its own SKU.
                                        subscribebtn_advance_annual.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                mBillingManager.startPurchaseFlow(skuDetails);
                                            }
                                        });
                                    } else if (skuDetails.getSku().equals("order_ready_advanced")) {

                                        subscribe_advance_price.setText(getString(R.string.subscribe_price, skuDetails.getPrice()));

                                        subscribe_advance_disclaimer.setText(getString(R.string.subscribe_disclaimer, skuDetails.getPrice()));

                                        subscribebtn_advance.setText(getString(R.string.subscribe_button, skuDetails.getPrice()));
                                        subscribebtn_advance.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                mBillingManager.startPurchaseFlow(skuDetails);
                                            }
                                        });
                                    } else if (skuDetails.getSku().equals("order_ready_lite")) {

                                        subscribe_lite_price.setText(getString(R.string.subscribe_price, skuDetails.getPrice()));

                                        subscribe_lite_disclaimer.setText(getString(R.string.subscribe_disclaimer, skuDetails.getPrice()));

                                        subscribebtn_lite.setText(getString(R.string.subscribe_button, skuDetails.getPrice()));
                                        subscribebtn_lite.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                mBillingManager.startPurchaseFlow(skuDetails);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe);
        ButterKnife.bind(this);

        // Placeholder actions until SKU details arrive; handleManagerAndUiReady overwrites them
        // with purchase actions.
        findViewById(R.id.subscribebtn_advance_annual).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast toast = Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        findViewById(R.id.subscribebtn_advance).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast toast = Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        findViewById(R.id.subscribebtn_lite).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast toast = Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        // Continuing for free opens MainActivity as the root of a new task.
        findViewById(R.id.subscribebtn_continue_free).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is required because the start goes through the application context
                // rather than this activity. CLEAR_TASK drops the existing task, so back does not
                // return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getApplicationContext().startActivity(intent);
                finish();
            }
        });

        // Opens the Play Store subscriptions page through whatever app handles the view intent,
        // where the user can manage existing subscriptions.
        findViewById(R.id.restore_purchase).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions"));
                startActivity(browserIntent);
            }
        });

        findViewById(R.id.terms_of_service).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(getApplicationContext(), TermsAndConditions.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(getApplicationContext(), PrivacyPolicy.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Coming back to this screen re-checks the stored flag and leaves for AboutActivity if it is
     * set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences subscription_prefs = this.getSharedPreferences("Subscription", Context.MODE_PRIVATE);
        Boolean hasSubscription = subscription_prefs.getBoolean("subscribed", false);
        if(hasSubscription){
            Intent u  = new Intent(getApplicationContext(), AboutActivity.class);
            u.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            u.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(u);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the billing manager to check subscription status before the stored flag is read
        // below; the flag defaults to false when it has never been written.
        mBillingManager.isSubscribed(SubscribeActivity.this);

        SharedPreferences subscription_prefs = this.getSharedPreferences("Subscription", Context.MODE_PRIVATE);
        Boolean hasSubscription = subscription_prefs.getBoolean("subscribed", false);
        // Same redirect as onRestart: AboutActivity becomes the only activity in a new task and
        // this one finishes.
        if(hasSubscription) {
            Intent u = new Intent(getApplicationContext(), AboutActivity.class);
            u.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            u.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplicationContext().startActivity(u);
            finish();
        }
    }

}
