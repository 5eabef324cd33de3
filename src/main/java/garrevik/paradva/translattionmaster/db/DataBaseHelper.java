/*
 * Provides the bundled languages.db: createDataBase copies it from the assets into the app's
 * database path once, and openDataBase then opens that copy read-write. The file is opened
 * directly rather than through getWritableDatabase, so these calls never reach onCreate or
 * onUpgrade, and createDataBase has to run before openDataBase.
 */
package garrevik.paradva.translattionmaster.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the language database that ships in the assets, copied out on first run.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "languages.db";

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    public void createDataBase() throws IOException {
        File file = mContext.getDatabasePath(DB_NAME);
        // An existing copy is kept as it is, and the asset is not read again.
        if (file.exists()) {
            return;
        }
        // The databases directory may not exist before any database has been opened, and
        // FileOutputStream does not create it.
        file.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }

    public boolean openDataBase() {
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // mDataBase stays null until openDataBase runs, so calling close before open only closes
        // the helper.
        if (mDataBase != null) {
            mDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
