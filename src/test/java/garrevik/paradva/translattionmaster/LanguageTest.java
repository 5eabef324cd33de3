/*
 * Tests the language chooser from both the dashboard and the voice screen: picking a first
 * language, refusing the same language on both sides, keeping the choice across new screen
 * instances, and swapping. It also tests that the chooser's back button returns RESULT_CANCELED,
 * and how getHeaderListLatter groups names under letter headers. pick runs a whole chooser round
 * trip by hand and feeds the chooser's result intent back into the screen.
 */
package garrevik.paradva.translattionmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import garrevik.paradva.translattionmaster.db.LanguageUtil;
import garrevik.paradva.translattionmaster.model.Custom;
import garrevik.paradva.translattionmaster.ui.ChooseLangActivity;
import garrevik.paradva.translattionmaster.ui.VoiceTranslationActivity;

/**
 * Picking the two languages in the chooser, and swapping them, on both screens that show them.
 */
public class LanguageTest extends Support {

    /**
     * Taps the label, picks the language by name in the chooser and hands the answer back.
     */
    private static void pick(Activity screen, int label, String name) {
        click(screen, label);
        // Tapping the label starts the chooser, and its intent is reused to build a real chooser
        // activity.
        Intent request = shadowOf(screen).getNextStartedActivity();
        ChooseLangActivity chooser = Robolectric.buildActivity(ChooseLangActivity.class, request).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerview);
        idle(100);
        // Row 0 must be the header "A" with view type 2, so the list starts with a header rather
        // than a language.
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertEquals("A", ((TextView) header.itemView).getText().toString());
        assertEquals(2, list.getAdapter().getItemViewType(0));

        // The position is looked up in the list with headers, because the adapter hands back
        // positions that count header rows.
        LanguageUtil util = new LanguageUtil(chooser).createDatabase().open();
        List<Custom> languages = util.getHeaderListLatter(util.getAllLanguages());
        int position = 0;
        while (!languages.get(position).getName().equals(name)) {
            position++;
        }
        // Scrolling first gives the row a holder, since rows off screen have none.
        list.scrollToPosition(position);
        idle(100);
        TextView row = (TextView) list.findViewHolderForAdapterPosition(position).itemView;
        // A language row carries its flag as the left compound drawable.
        assertNotNull(row.getCompoundDrawables()[0]);
        row.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The test built the chooser itself, so the chooser's result has to be handed back to the
        // screen by hand.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    private static String pair(Activity screen) {
        return text(screen, R.id.tv_lan_first) + " → " + text(screen, R.id.tv_lan_second);
    }

    private static void pickSameAndSwap(Class<? extends Activity> type) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        assertEquals("English → Spanish", pair(screen));
        pick(screen, R.id.tv_lan_first, "Japanese");
        assertEquals("Japanese → Spanish", pair(screen));
        // Choosing the first language again as the second is refused with a toast, and the pair
        // stays as it was.
        pick(screen, R.id.tv_lan_second, "Japanese");
        assertEquals("Both Lang are not Same", ShadowToast.getTextOfLatestToast());
        assertEquals("Japanese → Spanish", pair(screen));
        // A new instance of the same screen reads the saved pair, which shows the choice was
        // stored and not only displayed.
        assertEquals("Japanese → Spanish", pair(Robolectric.buildActivity(type).setup().get()));

        click(screen, R.id.iv_replace);
        assertEquals("Spanish → Japanese", pair(screen));
        // The dashboard shows the swapped pair too, so both screens share one stored pair.
        assertEquals("Spanish → Japanese", pair(Robolectric.buildActivity(DashboardActivity.class).setup().get()));
    }

    @Test
    public void dashboardPicksRefusesTheSameAndSwaps() {
        pickSameAndSwap(DashboardActivity.class);
    }

    @Test
    public void voiceScreenPicksRefusesTheSameAndSwaps() {
        pickSameAndSwap(VoiceTranslationActivity.class);
    }

    @Test
    public void chooserBackLeavesWithoutAChoice() {
        ChooseLangActivity chooser = Robolectric.buildActivity(ChooseLangActivity.class).setup().get();
        click(chooser, R.id.back_button);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
    }

    @Test
    public void headersSortByFirstLetterKeepingOrderWithin() {
        // apple and Avocado share A regardless of case and keep their input order, and banana
        // follows under B; headers read type 2 and items type 1, giving "A2 apple1 Avocado1 B2
        // banana1 ".
        List<Custom> items = Arrays.asList(new Custom("banana", 1), new Custom("apple", 1), new Custom("Avocado", 1));
        StringBuilder names = new StringBuilder();
        for (Custom c : new LanguageUtil(RuntimeEnvironment.getApplication()).getHeaderListLatter(items)) {
            names.append(c.getName()).append(c.getType()).append(' ');
        }
        assertEquals("A2 apple1 Avocado1 B2 banana1 ", names.toString());
    }
}
