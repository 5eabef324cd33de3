/*
 * Tests the free-use limits on the dashboard: voice and photo translation each open their screen
 * twice per run, and a third tap shows the payment dialog instead. It also tests the dialog's
 * countdown and close button, that closing it or subscribing without paying leads to the second
 * offer, and that a recorded purchase lifts the limit.
 */
package garrevik.paradva.translattionmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import garrevik.paradva.translattionmaster.billing.TinyDB;
import garrevik.paradva.translattionmaster.ui.VoiceTranslationActivity;

/**
 * Two free uses of each kind a run, then the payment dialog, unless purchased.
 */
public class LimitsTest extends Support {

    private DashboardActivity dashboard;

    @Before
    public void open() {
        // Permissions are granted up front so the voice and photo cards open their screens instead
        // of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private void useTwiceThenPay(int card, Class<?> screen) {
        for (int i = 0; i < 2; i++) {
            click(dashboard, card);
            assertEquals(screen.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        click(dashboard, card);
        // The third tap starts nothing, and the dialog with tv_purchase appears in its place.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_purchase));
    }

    @Test
    public void voiceAndPhotoStopAfterTwo() {
        useTwiceThenPay(R.id.card_voice, VoiceTranslationActivity.class);
        useTwiceThenPay(R.id.card_photo, PhotoTranslationActivity.class);
    }

    @Test
    public void paymentDialogCountsDownAndItsCloseOpensTheSecondOffer() {
        // Setting the static counter to 2 skips the two free uses, so the first tap already hits
        // the limit.
        App.TRANSLATE = 2;
        click(dashboard, R.id.tv_translate);
        Dialog pay = ShadowDialog.getLatestDialog();
        idle(1000);
        // After one second the timer reads 01:59, and after three seconds in all the close button
        // has become visible.
        assertEquals("01", ((android.widget.TextView) pay.findViewById(R.id.tv_min)).getText().toString());
        assertEquals("59", ((android.widget.TextView) pay.findViewById(R.id.tv_second)).getText().toString());
        idle(2000);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_close).getVisibility());
        pay.findViewById(R.id.iv_close).performClick();
        assertFalse(pay.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_free_trial));
    }

    @Test
    public void unpaidSubscribeInThePaymentDialogOpensTheSecondOffer() {
        App.TRANSLATE = 2;
        click(dashboard, R.id.tv_translate);
        // No purchase completes in the test, so tapping subscribe also ends in the second offer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_purchase).performClick();
        idle(100);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_free_trial));
    }

    @Test
    public void purchasedHasNoLimit() throws Exception {
        // A successful update carrying a purchase stores the purchased flag, after which a counter
        // of 5, past the limit of two, still opens the voice screen.
        dashboard.onPurchasesUpdated(SubscriptionTest.OK, SubscriptionTest.purchase());
        assertTrue(new TinyDB(dashboard).getBoolean("purchased"));
        App.VOICE_TRANSLATE = 5;
        click(dashboard, R.id.card_voice);
        assertEquals(VoiceTranslationActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
