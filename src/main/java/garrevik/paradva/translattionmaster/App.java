package garrevik.paradva.translattionmaster;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

import garrevik.paradva.translattionmaster.db.AppDatabase_Database;

public class App extends Application {

    /**
     * Free uses of text, voice and photo translation in this run.
     */
    public static int TRANSLATE, VOICE_TRANSLATE, PHOTO_TRANSLATE;

    /**
     * Where the translate requests go; the system property translate.address points them elsewhere.
     */
    public static String TRANSLATE_ADDRESS;

    @Override
    public void onCreate() {
        super.onCreate();
        TRANSLATE = VOICE_TRANSLATE = PHOTO_TRANSLATE = 0;
        TRANSLATE_ADDRESS = System.getProperty("translate.address", "https://translate.googleapis.com");
        FlowManager.init(this, new AppDatabase_Database());
    }
}
