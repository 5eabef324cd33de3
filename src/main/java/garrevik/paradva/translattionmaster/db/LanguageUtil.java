/*
 * Reads languages and a saved pair of positions from a SQLite database reached through
 * DataBaseHelper. Callers call createDatabase and then open before any query, because mDb is only
 * assigned in open. getAllLanguages turns each languages row into a Custom item. Each item gets a
 * flag drawable and a display name, both looked up by resource name. getHeaderListLatter then
 * sorts those items by first letter and interleaves type-2 header rows. getPositions and
 * UpdatePositions read and overwrite the frompos/topos pair in the positions table.
 */
package garrevik.paradva.translattionmaster.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import garrevik.paradva.translattionmaster.model.Custom;

public class LanguageUtil {
    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    /**
     * Null until open() runs. Every query method and UpdatePositions dereference it, so calling
     * them earlier throws NullPointerException.
     */
    private SQLiteDatabase mDb;

    private DataBaseHelper mDbHelper;
    private String locale = Locale.getDefault().getLanguage();

    public LanguageUtil(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    /**
     * Logs the helper's IOException and rethrows it as an unchecked Error, so callers catch
     * nothing checked. Returns this so open() can be chained.
     */
    public LanguageUtil createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();
        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * Ends with mDb set to the helper's readable database, after the helper's own openDataBase and
     * close calls. An SQLException is logged and rethrown unchanged.
     */
    public LanguageUtil open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Sorts the caller's list in place by the upper-cased first character, then copies it with a
     * header before each new letter. The sort is stable, so items sharing a letter keep their
     * order. For example, "apple", "banana", "Avocado" becomes [A, apple, Avocado, B, banana].
     * Every name must be non-empty, since charAt(0) is read.
     */
    public List<Custom> getHeaderListLatter(List<Custom> items) {
        final List<Custom> withIndexer = new ArrayList<>();
        Collections.sort(items, new Comparator<Custom>() {
            @Override
            public int compare(Custom o1, Custom o2) {
                String s1 = String.valueOf(o1.getName().charAt(0)).toUpperCase();
                String s2 = String.valueOf(o2.getName().charAt(0)).toUpperCase();

                return s1.compareTo(s2);
            }
        });

        // The empty start never equals a one-character header, so the first item always gets a
        // header row.
        String lastHeader = "";
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Custom item = items.get(i);
            String header = String.valueOf(item.getName().charAt(0)).toUpperCase();

            if (!TextUtils.equals(lastHeader, header)) {
                lastHeader = header;
                // type 2 marks a section header row
                Custom customHeader = new Custom(header, 2);
                withIndexer.add(customHeader);
            }
            withIndexer.add(item);
        }
        return withIndexer;
    }


    /**
     * Builds one type-1 item per row, so regular rows differ from the type-2 headers made by
     * getHeaderListLatter. Column 0 is parsed as the id, and column 1 drives the flag, the name
     * and lang. An empty table yields an empty list.
     */
    public List<Custom> getAllLanguages() {
        List<Custom> languages = new ArrayList<>();
        Cursor cursor = mDb.rawQuery("SELECT _id, language FROM `languages`", null);
        if (cursor.moveToFirst()) {
            do {
                String lan = cursor.getString(1);
                String name = cursor.getString(1);
                // Android resource names cannot contain a hyphen. "zh-TW" therefore uses flag_zh
                // for the image and zh_TW for the string lookup.
                if (lan.equals("zh-TW")) {
                    lan = "zh";
                    name = "zh_TW";
                }

                // getIdentifier returns 0 when no drawable matches, and that 0 is stored as the
                // image id.
                int resourceId = mContext.getResources().getIdentifier("flag_" + lan,
                        "drawable", mContext.getPackageName());
                Custom custom = new Custom();
                custom.setId(Integer.parseInt(cursor.getString(0)));
                custom.setImageId(resourceId);
                custom.setType(1);
                // Keeps the raw column value, so "zh-TW" is stored unchanged even though the
                // lookups used rewritten names.
                custom.setLang(cursor.getString(1));

                custom.setName(getStringResourceByName(name));
                languages.add(custom);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return languages;
    }

    /**
     * Resolves a string resource by name. A name with no match yields id 0, and getString(0) then
     * throws Resources.NotFoundException.
     */
    public String getStringResourceByName(String aString) {
        int resId = mContext.getResources().getIdentifier(aString, "string", mContext.getPackageName());
        return mContext.getString(resId);
    }

    /**
     * Returns {frompos, topos}. Every row overwrites the pair, so the last row wins, and an empty
     * table gives {0, 0}.
     */
    public int[] getPositions() {
        int[] positions = new int[2];
        Cursor cursor = mDb.rawQuery("SELECT frompos, topos FROM positions", null);

        if (cursor.moveToFirst()) {
            do {
                positions[0] = Integer.parseInt(cursor.getString(0));
                positions[1] = Integer.parseInt(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return positions;
    }

    /**
     * Same layout as getPositions: index 0 is the from value and index 1 the to value.
     */
    public int[] getDefaultPositions() {
        int[] positions = new int[2];
        positions[0] = 15;
        positions[1] = 27;
        return positions;
    }

    /**
     * The UPDATE has no WHERE clause, so it writes both values to every row of positions. Int
     * arguments need no quoting in the SQL text.
     */
    public void UpdatePositions(int left, int right) {
        try {
            mDb.execSQL("UPDATE positions SET frompos = " + left + ", topos = " + right);
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }

}
