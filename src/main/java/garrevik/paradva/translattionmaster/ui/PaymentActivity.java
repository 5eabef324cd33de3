/*
 * Shows the yearly subscription paywall. The price is filled in through BillingManager.setprice, a
 * shimmer animation loops, and after a 3-second delay a ticker number climbs every second. The
 * subscribe button starts the purchase, whose result arrives in onPurchasesUpdated; on success the
 * screen logs which path started it and opens DashboardActivity. The close button sends a
 * first-time user to IntroActivity, and on later visits opens the same two-stage subscribe dialog
 * IntroActivity uses. The handler and BillingManager are torn down in onDestroy.
 */
package garrevik.paradva.translattionmaster.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.List;
import java.util.Random;

import garrevik.paradva.translattionmaster.DashboardActivity;
import garrevik.paradva.translattionmaster.R;
import garrevik.paradva.translattionmaster.billing.BillingManager;
import garrevik.paradva.translattionmaster.billing.NBranch;
import garrevik.paradva.translattionmaster.billing.TinyDB;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    private LinearLayout tvSubscribe;
    private TextView tvDetails;
    private TextView ivClose;
    private ImageView ivShimmer;
    private TextView tvPrice;
    BillingManager billingManager;
    TinyDB tinyDB;
    private TickerView tickerView;
    /**
     * 0 for purchases started by the subscribe button, 1 for those started from the dialog. It
     * only chooses which event a successful purchase logs.
     */
    int state=0;
    int permissionDialogCount=0;
    /**
     * Main-looper handler that runs the repeating ticker runnable; onDestroy clears it so the
     * runnable stops re-posting itself once the activity is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        NBranch.Event(PaymentActivity.this,"subscribe_view1");
        tinyDB=new TinyDB(this);
        billingManager=new BillingManager(PaymentActivity.this,this);
        initView();
    }

    private void initView() {
        tvSubscribe = findViewById(R.id.tv_subscribe);
        tvDetails = findViewById(R.id.tv_details);
        ivClose = findViewById(R.id.iv_close);
        tvDetails.setMovementMethod(new ScrollingMovementMethod());
        tvSubscribe.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Show the close button after a delay, then keep bumping the ticker count every second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivClose.setVisibility(View.VISIBLE);

                // Adds a random 0 to 4 to the shown number, so 652353 plus 3 gives 652356.
                // tickerView is only assigned further down in initView, which works because this
                // first runs 3000 ms later.
                tickerView.setText(""+(Long.parseLong(tickerView.getText().toString())+new Random().nextInt(5)));
                handler.postDelayed(this,1000);
            }
        }, 3000);
        tvPrice = findViewById(R.id.tv_price);
        // The price view goes to setprice with the same yearly product id the purchase uses.
        billingManager.setprice("com.easy.translation.yearly",tvPrice);

        ivShimmer = findViewById(R.id.iv_shimmer);
        final Animation rightSwipe = AnimationUtils.loadAnimation(this, R.anim.anim_right);
        rightSwipe.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting the animation on its end keeps the shimmer looping.
                ivShimmer.startAnimation(rightSwipe);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivShimmer.startAnimation(rightSwipe);


        tickerView = findViewById(R.id.tickerView);
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        // Starting value. The runnable parses this text back as a long each second, so it must
        // stay all digits.
        tickerView.setText("652353");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subscribe:
                // state 0 marks a purchase started by this button, so a successful purchase logs
                // start_trial1.
                state=0;
                NBranch.Event(PaymentActivity.this,"subscribe_click1");
                billingManager.startPurchaseFlow("com.easy.translation.yearly");
                break;
            case R.id.iv_close:
                // The first close sends the user to IntroActivity and stores first_time as true,
                // so every later close on this screen opens the subscribe dialog instead.
                if(!tinyDB.getBoolean("first_time")){
                    startActivity(new Intent(PaymentActivity.this,IntroActivity.class));
                    finish();
                    tinyDB.putBoolean("first_time",true);
                }else{
                    openPermissionDilog();
                }

        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            tinyDB.putBoolean("purchased",true);
            billingManager.acknowledgement(billingResult, list);
            Toast.makeText(getApplicationContext(), "Successfully Sbuscribed", Toast.LENGTH_SHORT).show();
            // Only OK is handled here. Any other response leaves the user on this screen without a
            // dialog, unlike IntroActivity.
            if (state == 0) {
                NBranch.Event(PaymentActivity.this,"start_trial1");
            } else if (state == 1) {
                NBranch.Event(PaymentActivity.this,"start_trial2");
            }
            openNextActivity();
        }
    }

    private void openNextActivity() {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    private void openPermissionDilog() {
        // Incremented before the dialog is shown, so it also counts a dialog whose show call
        // throws.
        permissionDialogCount++;
        final Dialog dialog = new Dialog(PaymentActivity.this, R.style.Theme_TranslationMaster);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_permisson);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        NBranch.Event(PaymentActivity.this,"subscribe_view2");

        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        ImageView iv_shimmer = dialog.findViewById(R.id.iv_shimmer);
        // Stage one: the shimmer is hidden and only the first button is enabled.
        iv_shimmer.setVisibility(View.GONE);

        TextView tv_details = dialog.findViewById(R.id.tv_details);
        TextView tv_top = dialog.findViewById(R.id.tv_top);

        TextView tv_open_permission = dialog.findViewById(R.id.tv_open_permission);
        TextView tv_start_subscribe = dialog.findViewById(R.id.tv_start_subscribe);
        tv_open_permission.setEnabled(true);
        tv_start_subscribe.setEnabled(false);
        tv_details.setMovementMethod(new ScrollingMovementMethod());
        tv_open_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stage two: the trial text with its %1$s placeholder goes to setprice. The
                // buttons swap enabled state and alpha, and the close image appears after 3000 ms
                // on a separate main-looper Handler.
                tv_top.setText("Use the 3-day free trial now, then %1$s/year, and you can cancel at any time.");
                billingManager.setprice("com.easy.translation.yearly", tv_top);
                NBranch.Event(PaymentActivity.this,"permissions_guide_click");
                tv_open_permission.setEnabled(false);
                tv_start_subscribe.setEnabled(true);
                tv_details.setText("With the Subscription, you will access ALL advanced features.Premium subscription is billed weekly / monthly / annually at the rate corresponding to the selected plan.Payment will be charged to your chosen payment method at confirmation of purchase. The account will be charged for renewal within 24-hours prior to the end of the current period, and identify the cost of the renewal. Subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period.Subscriptions may be managed by the user and auto-renewal may be turned off by going to the user's Account Settings after purchase.Subscriptions automatically renew unless they are turned off at least 24 hours before the end of the current period in account settings. Renewals are charged within 24-hours preceding the end of the current period. Payment is charged to your chosen payment method at confirmation of purchase. Subscriptions are managed by the users.");
                tv_open_permission.setAlpha(0.2f);
                tv_start_subscribe.setAlpha(1.0f);
                iv_shimmer.setVisibility(View.VISIBLE);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_close.setVisibility(View.VISIBLE);
                    }
                }, 3000);
            }
        });

        final Animation rightSwipe = AnimationUtils.loadAnimation(this, R.anim.anim_right);
        rightSwipe.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Same self-restarting loop as on the main screen; it already runs while the
                // shimmer is GONE.
                iv_shimmer.startAnimation(rightSwipe);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iv_shimmer.startAnimation(rightSwipe);
        tv_start_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Marks the purchase as dialog-started, so success logs start_trial2.
                state = 1;
                NBranch.Event(PaymentActivity.this,"subscribe_click2");
                billingManager.startPurchaseFlow("com.easy.translation.yearly");
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In stage one the close image moves the dialog to stage two rather than closing
                // it.
                if (tv_open_permission.isEnabled()) {
                    tv_open_permission.performClick();
                } else {
                    dialog.dismiss();
                    // The first dialog closes into a second one (count 2), and closing the second
                    // opens the dashboard.
                    if (permissionDialogCount >= 2) {
                        openNextActivity();
                    } else {
                        openPermissionDilog();
                    }
                }
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Empty and with no call to super, so the back key cannot leave the paywall.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onDestroy() {
        // Clears the ticker runnable before BillingManager.destroy. The dialog's delayed
        // close-image post uses its own Handler and is not cleared here.
        handler.removeCallbacksAndMessages(null);
        billingManager.destroy();
        super.onDestroy();
    }
}
