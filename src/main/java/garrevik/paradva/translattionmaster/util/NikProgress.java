/*
 * Shows a modal, untitled dialog that holds only a spinner, and returns it for the caller to
 * dismiss.
 */
package garrevik.paradva.translattionmaster.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class NikProgress {

    /**
     * Shows a progress dialog that only the caller dismisses.
     */
    public static Dialog show(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses cannot close it, so every caller has to dismiss it; RecognizeTask does so
        // in onPostExecute.
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(context));
        dialog.show();
        return dialog;
    }
}
