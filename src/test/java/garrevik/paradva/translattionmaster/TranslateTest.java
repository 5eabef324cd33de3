package garrevik.paradva.translattionmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garrevik.paradva.translattionmaster.db.LanguageUtil;
import garrevik.paradva.translattionmaster.model.Histroy;

/**
 * Text translation through the translate stand-in, the history and the copy.
 */
public class TranslateTest extends Support {

    private DashboardActivity dashboard;

    @Before
    public void open() throws Exception {
        startServer();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private int historyRows() {
        return ((RecyclerView) dashboard.findViewById(R.id.recyler_translation)).getAdapter().getItemCount();
    }

    private void translate(String text, int rowsAfter) {
        ((EditText) dashboard.findViewById(R.id.et_input)).setText(text);
        click(dashboard, R.id.tv_translate);
        await(() -> historyRows() == rowsAfter);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.card_destination).getVisibility());
    }

    @Test
    public void translatesSavesHistoryCopiesThenStopsAtTheLimit() {
        translate("The house is big", 1);
        assertEquals("La casa es grande", text(dashboard, R.id.tv_destination));
        translate("The dog is small", 2);
        assertEquals("El perro es pequeño", text(dashboard, R.id.tv_destination));

        click(dashboard, R.id.ic_copy);
        ClipboardManager clipboard = (ClipboardManager) dashboard.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("El perro es pequeño", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Coppied Successfully", ShadowToast.getTextOfLatestToast());

        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(2, historyRows());
        Histroy first = SQLite.select().from(Histroy.class).queryList().get(0);
        assertEquals("en es The house is big La casa es grande",
                first.getSrcLan() + " " + first.getDesLan() + " " + first.getSrcText() + " " + first.getDesText());

        click(dashboard, R.id.tv_translate);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_purchase) != null);
        assertEquals(2, SQLite.select().from(Histroy.class).queryList().size());
    }

    @Test
    public void clearHistoryAsksThenDeletesAll() {
        new Histroy("en", "es", "The house is big", "La casa es grande").save();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(1, historyRows());

        click(dashboard, R.id.tv_clearhistory);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_cancle).performClick();
        assertFalse(ask.isShowing());
        assertEquals(1, historyRows());

        click(dashboard, R.id.tv_clearhistory);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(0, historyRows());
        assertTrue(SQLite.select().from(Histroy.class).queryList().isEmpty());
    }

    @Test
    public void savingAgainUpdatesTheSameRow() {
        Histroy histroy = new Histroy("en", "es", "The house", "La casa");
        histroy.save();
        assertTrue(histroy.getId() > 0);
        histroy.setDesText("La casa grande");
        histroy.save();
        assertEquals("La casa grande", SQLite.select().from(Histroy.class).queryList().get(0).getDesText());
        assertEquals(1, SQLite.select().from(Histroy.class).queryList().size());
    }

    @Test
    public void pairTheServiceLacksShowsConnectionFailure() {
        new LanguageUtil(dashboard).createDatabase().open().UpdatePositions(22, 27);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("French", text(dashboard, R.id.tv_lan_second));
        ((EditText) dashboard.findViewById(R.id.et_input)).setText("The house is big");
        click(dashboard, R.id.tv_translate);
        String fail = dashboard.getString(R.string.connectionfail);
        await(() -> texts(dashboard.getWindow().getDecorView()).contains(fail));
        assertEquals(0, historyRows());
        assertEquals(View.GONE, dashboard.findViewById(R.id.card_destination).getVisibility());
    }
}
