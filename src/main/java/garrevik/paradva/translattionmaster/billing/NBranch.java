package garrevik.paradva.translattionmaster.billing;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's analytics events. No analytics package is named, so each goes to the log.
 */
public class NBranch {

    public static void Event(Context context, String name) {
        Log.i("NBranch", name);
    }
}
