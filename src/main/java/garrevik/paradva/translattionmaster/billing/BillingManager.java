/*
 * Wraps a BillingClient for one activity. The constructor builds the client with the screen's
 * PurchasesUpdatedListener and starts connecting. setprice and startPurchaseFlow each look up one
 * subscription SKU asynchronously, and acknowledgement confirms the finished purchases the screen
 * passes back. The store delivers purchase results to the listener through the client, while
 * startPurchaseFlow posts its own failures to the same listener on the UI thread with no
 * purchases. destroy ends the connection.
 */
package garrevik.paradva.translattionmaster.billing;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Sells the subscriptions through the store's billing client. Every answer of the store that is
 * not a purchase reaches the screen's PurchasesUpdatedListener.
 */
public class BillingManager implements BillingClientStateListener {

    private final Activity activity;
    private final PurchasesUpdatedListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, PurchasesUpdatedListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(listener)
                .enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Puts the subscription's price into the text of tv at its %1$s.
     */
    public void setprice(String sku, final TextView tv) {
        querySku(sku, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> list) {
                // Only a successful lookup with at least one detail changes the text; otherwise tv
                // keeps its placeholder.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    final String price = list.get(0).getPrice();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // tv's current text serves as the format string, so after the first
                            // call the placeholder is gone and a repeated call leaves the text
                            // unchanged; the call is posted to the UI thread because views may
                            // only be touched there.
                            tv.setText(String.format(tv.getText().toString(), price));
                        }
                    });
                }
            }
        });
    }

    public void startPurchaseFlow(String sku) {
        querySku(sku, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, @Nullable List<SkuDetails> list) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    result = billingClient.launchBillingFlow(activity,
                            BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
                    // A launched flow reports its outcome later through the listener given to the
                    // client, so nothing more is sent here.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        return;
                    }
                }
                // An OK code that reaches this point means the lookup returned no details, and it
                // becomes ITEM_UNAVAILABLE; a failing code from the lookup or the launch is passed
                // on unchanged. E.g. a lookup answering OK with an empty list reaches the listener
                // as ITEM_UNAVAILABLE with a null purchase list.
                final BillingResult answer = result.getResponseCode() == BillingClient.BillingResponseCode.OK
                        ? BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build()
                        : result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPurchasesUpdated(answer, null);
                    }
                });
            }
        });
    }

    private void querySku(String sku, SkuDetailsResponseListener responseListener) {
        // Each lookup asks for exactly one SKU of type SUBS, so in-app products are not found
        // here.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.SUBS).build(), responseListener);
    }

    public void acknowledgement(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A null purchase list, as startPurchaseFlow sends on failure, leaves nothing to confirm.
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases and already acknowledged ones are skipped, and the
            // acknowledgement's answer is not examined.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                    }
                });
            }
        }
    }

    public void destroy() {
        billingClient.endConnection();
    }
}
