package garrevik.paradva.translattionmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import garrevik.paradva.translattionmaster.billing.TinyDB;
import garrevik.paradva.translattionmaster.ui.IntroActivity;
import garrevik.paradva.translattionmaster.ui.PaymentActivity;

/**
 * The offer, the intro and the subscription dialogs; the store here answers unpaid.
 */
public class SubscriptionTest extends Support {

    private static PaymentActivity offer() {
        PaymentActivity offer = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        idle(3000);
        return offer;
    }

    /**
     * Opens the dialog's permission step, waits for its close control and closes it.
     */
    private static void closeSubscriptionDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialog.findViewById(R.id.tv_start_subscribe).isEnabled());
        dialog.findViewById(R.id.tv_open_permission).performClick();
        assertTrue(dialog.findViewById(R.id.tv_start_subscribe).isEnabled());
        idle(3000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NBranch")) {
            if (item.msg.equals(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void closeOpensIntroFirstThenTwoDialogsThenDashboard() {
        PaymentActivity first = offer();
        click(first, R.id.iv_close);
        next(first, IntroActivity.class);
        assertTrue(new TinyDB(first).getBoolean("first_time"));

        PaymentActivity later = offer();
        click(later, R.id.iv_close);
        closeSubscriptionDialog();
        assertNull(shadowOf(later).getNextStartedActivity());
        closeSubscriptionDialog();
        next(later, DashboardActivity.class);
        assertTrue(logged("subscribe_view2") && logged("permissions_guide_click"));
    }

    @Test
    public void subscribeUnpaidStaysOnTheOffer() {
        PaymentActivity offer = offer();
        click(offer, R.id.tv_subscribe);
        idle(100);
        assertNull(shadowOf(offer).getNextStartedActivity());
        assertFalse(offer.isFinishing());
        assertFalse(new TinyDB(offer).getBoolean("purchased"));
        assertTrue(logged("subscribe_view1") && logged("subscribe_click1"));
    }

    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    static List<Purchase> purchase() throws Exception {
        return Collections.singletonList(new Purchase("{\"purchaseState\":1,\"purchaseToken\":\"t\"}", ""));
    }

    @Test
    public void completedPurchaseIsKeptAndOpensDashboard() throws Exception {
        PaymentActivity offer = offer();
        offer.onPurchasesUpdated(OK, purchase());
        assertTrue(new TinyDB(offer).getBoolean("purchased"));
        next(offer, DashboardActivity.class);
        assertTrue(logged("start_trial1"));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.onPurchasesUpdated(OK, purchase());
        next(intro, DashboardActivity.class);
    }

    @Test
    public void introWalksFivePagesThenUnpaidSubscribeOpensDialogs() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        String titles = text(intro, R.id.title);
        assertEquals(View.GONE, intro.findViewById(R.id.iv_close).getVisibility());
        for (int i = 0; i < 4; i++) {
            click(intro, R.id.tv_next);
            titles += "|" + text(intro, R.id.title);
        }
        assertEquals("100+ Language|Smart Text Translation|Photo Translation|Phonetic Translation|Free trial", titles);
        assertEquals("Subscribe", text(intro, R.id.tv_next));
        assertTrue(text(intro, R.id.subtitle).contains("%1$s per Year"));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.iv_close).getVisibility());

        click(intro, R.id.tv_next);
        idle(100);
        Dialog unpaid = ShadowDialog.getLatestDialog();
        closeSubscriptionDialog();
        assertNotSame(unpaid, ShadowDialog.getLatestDialog());
        closeSubscriptionDialog();
        next(intro, DashboardActivity.class);
    }
}
