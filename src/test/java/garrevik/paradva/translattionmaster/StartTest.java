package garrevik.paradva.translattionmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import garrevik.paradva.translattionmaster.ui.PaymentActivity;

/**
 * The start: the launcher activity that the manifest names, found as Android finds it. Prints
 * what the screen shows.
 */
public class StartTest extends Support {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsTheOffer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity offer = Robolectric.buildActivity(type, launch).setup().get();

        String shown = texts(offer.getWindow().getDecorView());
        System.out.println(type.getSimpleName() + " shows:\n" + shown);
        assertTrue(shown.contains("652353"));
        assertTrue(shown.contains("Subscribe"));
        assertEquals(View.INVISIBLE, offer.findViewById(R.id.iv_close).getVisibility());

        idle(3000);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.iv_close).getVisibility());
        // The counter ticks each second, and the ticker shows a new text only as its animation starts.
        for (int i = 0; i < 10; i++) {
            idle(1000);
        }
        TickerView ticker = offer.findViewById(R.id.tickerView);
        assertTrue(Long.parseLong(ticker.getText()) > 652353);
    }

    @Test
    public void counterStopsOnceTheOfferIsGone() {
        ActivityController<PaymentActivity> offer = Robolectric.buildActivity(PaymentActivity.class).setup();
        idle(4000);
        TickerView ticker = offer.get().findViewById(R.id.tickerView);
        offer.pause().stop().destroy();
        String left = ticker.getText();
        idle(10000);
        assertEquals(left, ticker.getText());
    }
}
