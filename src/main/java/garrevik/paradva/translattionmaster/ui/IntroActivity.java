/*
 * Walks a first-run user through five onboarding pages in a ViewFlipper, ends on a yearly
 * subscription offer, and sends a successful buyer to DashboardActivity. Each tap on the next
 * button advances pageIndex and swaps the title, subtitle and details from the parallel arrays;
 * the fifth tap starts the purchase through BillingManager, whose result comes back in
 * onPurchasesUpdated. A failed purchase and the close button both lead to a two-stage subscribe
 * dialog. state records which button began the purchase, and permissionDialogCount caps how many
 * dialogs chain before the user goes on to the dashboard.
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import garrevik.paradva.translattionmaster.DashboardActivity;
import garrevik.paradva.translattionmaster.R;
import garrevik.paradva.translattionmaster.billing.BillingManager;
import garrevik.paradva.translattionmaster.billing.NBranch;
import garrevik.paradva.translattionmaster.billing.TinyDB;

/**
 * Passed to BillingManager as the purchase listener, so billing results arrive in
 * onPurchasesUpdated.
 */
public class IntroActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private ViewFlipper viewFlipper;
    private TextView tvNext;
    private TextView title;
    private TextView subtitle;
    private TextView tvDetails;
    BillingManager billingManager;
    TinyDB tinyDB;
    private TextView ivClose;
    /**
     * Indexes the text arrays: 0 to 4 for the pages, stopping at 5, the value that means the
     * purchase step was reached.
     */
    int pageIndex = 0;
    /**
     * Counts dialogs opened by openPermissionDilog. At 2 or more, closing a dialog goes to the
     * dashboard, and a failed dialog-started purchase opens no new dialog.
     */
    int permissionDialogCount = 0;
    /**
     * 0 when the purchase was started from the next button, 1 when started from the dialog's
     * subscribe button; onPurchasesUpdated reads it to decide whether to reopen the dialog.
     */
    int state = 0;
    String[] title_array = {"100+ Language", "Smart Text Translation", "Photo Translation", "Phonetic Translation", "Free trial"};
    /**
     * Index 4 holds a %1$s placeholder; on the last page this subtitle view is handed to
     * billingManager.setprice with the yearly product id.
     */
    String[] subtitle_array = {"All languages can translate perfectly. No matter what situation you encounter, it can meet your needs.",
            "It can accurately translate 100 + languages to each other, and the grammar of each language can be smooth.",
            "AI recognizes the text contained in the image to avoid the embarrassment that you cannot input.",
            "you can communicate more smoothly in real time and apply to more scenes at the same time.",
            "You can have a free trial for 3 days. After that, %1$s per Year, you can cancel it at any time."};
    String[] description_array = {"Support text translation, voice translation, photo translation, to meet your needs in different scenes.",
            "Support text translation, voice translation, photo translation, to meet your needs in different scenes.",
            "Support text translation, voice translation, photo translation, to meet your needs in different scenes.",
            "Support text translation, voice translation, photo translation, to meet your needs in different scenes.",
            "With the Subscription, you will access ALL advanced features.Premium subscription is billed weekly / monthly / annually at the rate corresponding to the selected plan.Payment will be charged to your chosen payment method at confirmation of purchase. The account will be charged for renewal within 24-hours prior to the end of the current period, and identify the cost of the renewal. Subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period.Subscriptions may be managed by the user and auto-renewal may be turned off by going to the user's Account Settings after purchase.Subscriptions automatically renew unless they are turned off at least 24 hours before the end of the current period in account settings. Renewals are charged within 24-hours preceding the end of the current period. Payment is charged to your chosen payment method at confirmation of purchase. Subscriptions are managed by the users.",
            "Smart Text Translation", "Photo Translation", "Phonetic Translation", "Free trial"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        tinyDB = new TinyDB(this);
        billingManager = new BillingManager(IntroActivity.this, this);
        initView();
    }

    private void initView() {
        viewFlipper = findViewById(R.id.view_flipper);
        tvDetails = findViewById(R.id.tv_details);
        tvDetails.setMovementMethod(new ScrollingMovementMethod());
        tvNext = findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageIndex is capped at 5. Starting from page 0, taps one to four show pages 1 to
                // 4 and the fifth tap gives 5. Every later tap lands on 5 again and restarts the
                // purchase flow instead of running past the end of the arrays.
                if (pageIndex < 5) {
                    pageIndex++;
                }
                if (pageIndex == 5) {
                    state = 0;
                    billingManager.startPurchaseFlow("com.easy.translation.yearly");
                } else {
                    viewFlipper.showNext();
                    title.setText(title_array[pageIndex]);
                    subtitle.setText(subtitle_array[pageIndex]);
                    tvDetails.setText(description_array[pageIndex]);
                    // The fourth tap reaches the last page: the close button is made visible, the
                    // button text becomes Subscribe, and the subtitle with the price placeholder
                    // goes to setprice.
                    if (pageIndex == 4) {
                        ivClose.setVisibility(View.VISIBLE);
                        tvNext.setText("Subscribe");
                        billingManager.setprice("com.easy.translation.yearly", subtitle);
                    }
                }

            }
        });

        // These views are looked up after the listener above is attached; the listener only reads
        // them on a later tap, so they are set by then.
        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.subtitle);
        title.setText(title_array[pageIndex]);
        subtitle.setText(subtitle_array[pageIndex]);
        tvDetails.setText(description_array[pageIndex]);

        // Closing the offer does not leave the screen; it opens the subscribe dialog instead.
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPermissionDilog();
            }
        });

    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

        // On OK the purchased flag is saved in TinyDB, the purchases are passed to
        // acknowledgement, and the user moves on to the dashboard, which finishes this activity.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            tinyDB.putBoolean("purchased", true);
            billingManager.acknowledgement(billingResult, list);
            Toast.makeText(getApplicationContext(), "Successfully Sbuscribed", Toast.LENGTH_SHORT).show();
            openNextActivity();
        } else {
            // A non-OK result from a next-button purchase (state 0) always reopens the dialog. One
            // started from the dialog (state 1) reopens it only while fewer than two dialogs have
            // been shown.
            if (state == 0 || permissionDialogCount < 2) {
                openPermissionDilog();
            }
        }
    }

    private void openNextActivity() {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    private void openPermissionDilog() {
        // Incremented before the dialog is built or shown, so the count includes a dialog whose
        // show call throws.
        permissionDialogCount++;
        final Dialog dialog = new Dialog(IntroActivity.this, R.style.Theme_TranslationMaster);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_permisson);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        NBranch.Event(IntroActivity.this,"subscribe_view2");

        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        ImageView iv_shimmer = dialog.findViewById(R.id.iv_shimmer);
        // Stage one: the shimmer is hidden, only the first button is enabled, and the subscribe
        // button stays disabled until the first button is tapped.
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
                // Stage two starts here. The top text gets trial wording with a %1$s placeholder
                // and is passed to setprice with the yearly product id.
                tv_top.setText("Use the 3-day free trial now, then %1$s/year, and you can cancel at any time.");
                billingManager.setprice("com.easy.translation.yearly", tv_top);
                NBranch.Event(IntroActivity.this,"permissions_guide_click");
                // The first button is disabled and faded to 0.2 alpha and the subscribe button is
                // enabled at full alpha, so each stage has exactly one live button.
                tv_open_permission.setEnabled(false);
                tv_start_subscribe.setEnabled(true);
                tv_details.setText("With the Subscription, you will access ALL advanced features.Premium subscription is billed weekly / monthly / annually at the rate corresponding to the selected plan.Payment will be charged to your chosen payment method at confirmation of purchase. The account will be charged for renewal within 24-hours prior to the end of the current period, and identify the cost of the renewal. Subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period.Subscriptions may be managed by the user and auto-renewal may be turned off by going to the user's Account Settings after purchase.Subscriptions automatically renew unless they are turned off at least 24 hours before the end of the current period in account settings. Renewals are charged within 24-hours preceding the end of the current period. Payment is charged to your chosen payment method at confirmation of purchase. Subscriptions are managed by the users.");
                tv_open_permission.setAlpha(0.2f);
                tv_start_subscribe.setAlpha(1.0f);
                iv_shimmer.setVisibility(View.VISIBLE);
                // The dialog's close image is made visible 3000 ms after stage two begins, posted
                // on the main looper.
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
                // Restarting the same animation when it ends makes the shimmer loop for as long as
                // the view is attached.
                iv_shimmer.startAnimation(rightSwipe);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The loop starts while the shimmer is still GONE, so it is already running when stage two
        // makes it visible.
        iv_shimmer.startAnimation(rightSwipe);
        tv_start_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Marks the purchase as dialog-started, so a failed result reopens the dialog only
                // while permissionDialogCount is below 2.
                state = 1;
                NBranch.Event(IntroActivity.this,"subscribe_click2");
                billingManager.startPurchaseFlow("com.easy.translation.yearly");
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In stage one the close image acts as the first button and moves the dialog to
                // stage two instead of closing it.
                if (tv_open_permission.isEnabled()) {
                    tv_open_permission.performClick();
                } else {
                    dialog.dismiss();
                    // Trace: the first dialog sets the count to 1, so closing it opens a second
                    // dialog and the count becomes 2; closing that one sends the user to the
                    // dashboard.
                    if (permissionDialogCount >= 2) {
                        openNextActivity();
                    } else {
                        openPermissionDilog();
                    }
                }
            }
        });
        // Any exception from show is caught and dropped, which leaves the activity without a
        // dialog.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Empty and with no call to super, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
