package garrevik.paradva.translattionmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import garrevik.paradva.translattionmaster.ui.VoiceTranslationActivity;

/**
 * Voice translation: the host's speech recogniser answers the screen's requests.
 */
public class VoiceTest extends Support {

    private VoiceTranslationActivity voice;

    private RecyclerView chat() {
        return voice.findViewById(R.id.recyler_chat);
    }

    /**
     * Taps a side's record button and answers the recognition request it starts.
     */
    private void speak(int side, int requestCode, String language, String heard) {
        click(voice, side);
        Intent request = shadowOf(voice).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertEquals(language, request.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent answer = heard == null ? null : new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(heard)));
        shadowOf(voice).receiveResult(request, heard == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
    }

    private String entry(int position, int gravity) {
        idle(100);
        LinearLayout row = (LinearLayout) chat().findViewHolderForAdapterPosition(position).itemView;
        assertEquals(gravity, row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        return texts(row).trim().replace('\n', '|');
    }

    @Test
    public void speaksBothWaysCancelsDeletesAndGoesBack() throws Exception {
        startServer();
        voice = Robolectric.buildActivity(VoiceTranslationActivity.class).setup().get();

        speak(R.id.lay_srcLang, 11, "en", "The house is big");
        await(() -> chat().getAdapter().getItemCount() == 1);
        assertEquals("The house is big|La casa es grande", entry(0, Gravity.LEFT));

        speak(R.id.lay_desLang, 12, "es", "El perro es pequeño");
        await(() -> chat().getAdapter().getItemCount() == 2);
        assertEquals("El perro es pequeño|The dog is small", entry(1, Gravity.RIGHT));

        speak(R.id.lay_srcLang, 11, "en", null);
        assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(2, chat().getAdapter().getItemCount());

        click(voice, R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(0, chat().getAdapter().getItemCount());

        click(voice, R.id.iv_back);
        assertTrue(voice.isFinishing());
    }
}
