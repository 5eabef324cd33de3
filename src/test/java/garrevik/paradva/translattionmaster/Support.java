package garrevik.paradva.translattionmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the tests: the main looper's clock, the next screen, the translate stand-in. The
 * screens' shimmers restart without end, so frames are drawn only as the clock is moved on.
 */
@RunWith(RobolectricTestRunner.class)
abstract class Support {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static Process server;

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds: background tasks finish on their own
     * threads. The clock moves on a frame at a time, since a pending frame holds back the
     * looper's other messages.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Checks that the screen started the given activity, and starts it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Every shown text under the view, one a line.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof com.robinhood.ticker.TickerView) {
            out.append(((com.robinhood.ticker.TickerView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Starts the translate stand-in at the tests' address, unless it runs already.
     */
    static synchronized void startServer() throws IOException, InterruptedException {
        URI address = URI.create(System.getProperty("translate.address"));
        for (int i = 0; i < 600; i++) {
            try (Socket ignored = new Socket(address.getHost(), address.getPort())) {
                return;
            } catch (IOException notYet) {
                if (server == null) {
                    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                            "stubs/TranslateServer.java", String.valueOf(address.getPort())).inheritIO().start();
                    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                }
                Thread.sleep(100);
            }
        }
        fail("translate stand-in did not start");
    }
}
