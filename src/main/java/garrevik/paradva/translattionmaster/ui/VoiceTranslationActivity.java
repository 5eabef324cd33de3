/*
 * Runs a two-way voice translation chat between two chosen languages. On create it loads the
 * language list and the saved language pair from LanguageUtil, then wires the views and shows the
 * pair. A tap on either language panel starts speech recognition in that side's language, and the
 * first recognized phrase is sent by ReadJSONFeedTask to a translate endpoint in the background.
 * The parsed translation is added to the chat list as a VoiceModel. Swapping or picking languages
 * changes frompos and topos, and changeLang turns these into lang_1 and lang_2, updates the header
 * and saves the pair.
 */
package garrevik.paradva.translattionmaster.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import garrevik.paradva.translattionmaster.App;
import garrevik.paradva.translattionmaster.R;
import garrevik.paradva.translattionmaster.adapter.VoiceChatAdapter;
import garrevik.paradva.translattionmaster.db.LanguageUtil;
import garrevik.paradva.translattionmaster.model.Custom;
import garrevik.paradva.translattionmaster.model.VoiceModel;
import garrevik.paradva.translattionmaster.util.NikProgress;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class VoiceTranslationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack, ivDelete, ivReplace, ivSrcLogo, ivSrcRecord, ivDesLogo, ivDesRecord;
    private TextView tvLanFirst, tvLanSecond;
    private RecyclerView recylerChat;
    private RelativeLayout laySrcLang, layDesLang;
    /**
     * frompos and topos are indices into langList, not language ids; changeLang turns them into
     * lang_1 and lang_2.
     */
    private int frompos;
    private int topos;
    private List<Custom> langList;
    /**
     * The same list is given to chatAdapter, so each change here is followed by a notify call on
     * the adapter.
     */
    private List<VoiceModel> voiceModels = new ArrayList<>();
    private VoiceChatAdapter chatAdapter;
    private Custom lang_1, lang_2;
    private LanguageUtil util;

    /**
     * setLang must run first because it creates util and langList and sets the indices. initView
     * creates the views that changeLang writes to, so it must come before changeLang.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_translation);

        setLang();
        initView();
        changeLang();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivDelete = findViewById(R.id.iv_delete);
        tvLanFirst = findViewById(R.id.tv_lan_first);
        ivReplace = findViewById(R.id.iv_replace);
        tvLanSecond = findViewById(R.id.tv_lan_second);
        recylerChat = findViewById(R.id.recyler_chat);
        laySrcLang = findViewById(R.id.lay_srcLang);
        ivSrcLogo = findViewById(R.id.iv_src_logo);
        ivSrcRecord = findViewById(R.id.iv_src_record);
        layDesLang = findViewById(R.id.lay_desLang);
        ivDesLogo = findViewById(R.id.iv_des_logo);
        ivDesRecord = findViewById(R.id.iv_des_record);

        recylerChat.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new VoiceChatAdapter(this, voiceModels);
        recylerChat.setAdapter(chatAdapter);

        tvLanFirst.setSelected(true);
        tvLanSecond.setSelected(true);

        ivDelete.setOnClickListener(this);
        layDesLang.setOnClickListener(this);
        laySrcLang.setOnClickListener(this);
        ivReplace.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvLanFirst.setOnClickListener(this);
        tvLanSecond.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Request codes 1 and 2 return a language chosen for the first or second slot. Codes 11
        // and 12 return speech from the source or destination side, and onActivityResult tells
        // them apart by these numbers.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                openDeleteDilog();
                break;
            case R.id.iv_replace:
                // Swaps the two indices, for example frompos 2 and topos 5 become 5 and 2;
                // changeLang then redraws the header and saves the swapped pair.
                int sub = frompos;
                frompos = topos;
                topos = sub;
                changeLang();
                break;
            case R.id.lay_desLang:
                startMic(12, lang_2.getLang());
                break;
            case R.id.lay_srcLang:
                startMic(11, lang_1.getLang());
                break;
            case R.id.tv_lan_first:
                startActivityForResult(new Intent(this, ChooseLangActivity.class), 1);
                break;
            case R.id.tv_lan_second:
                startActivityForResult(new Intent(this, ChooseLangActivity.class), 2);
                break;

        }
    }

    private void openDeleteDilog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the Cancel or Delete button closes the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilog_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvCancle = dialog.findViewById(R.id.tv_cancle);
        TextView tvDelete = dialog.findViewById(R.id.tv_delete);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Clears the whole conversation; notifyDataSetChanged is needed because many rows
                // are removed at once.
                voiceModels.clear();
                chatAdapter.notifyDataSetChanged();


            }
        });
        dialog.show();
    }

    /**
     * The same language code goes into all three recognizer extras. The request code is returned
     * to onActivityResult to show which side spoke.
     */
    private void startMic(int requestCode, String lang) {
        Intent callInt = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        callInt.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                lang);
        callInt.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                lang);
        callInt.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                lang);

        try {
            startActivityForResult(callInt, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(
                            R.string.sttfail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Refuses a source language that equals the current target: with topos 3, choosing
            // index 3 shows the toast and leaves frompos unchanged.
            if (topos == data.getIntExtra("lang", 1)) {
                Toast.makeText(this, "Both Lang are not Same", Toast.LENGTH_SHORT).show();
                return;
            }
            frompos = data.getIntExtra("lang", 1);
            changeLang();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (frompos == data.getIntExtra("lang", 1)) {
                Toast.makeText(this, "Both Lang are not Same", Toast.LENGTH_SHORT).show();
                return;
            }
            topos = data.getIntExtra("lang", 2);
            changeLang();
        } else if (requestCode == 11) {
            // A cancelled or empty recognition comes back without RESULT_OK or without data, so
            // the user is asked to retry.
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Only the first recognition result is translated; the recognizer returns its
                // alternatives in the EXTRA_RESULTS list.
                Translate(result.get(0), 11);
            } else {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Translate(result.get(0), 12);
            } else {
                Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * requestCode 11 translates from lang_1 to lang_2 and tags the message with side 1; any other
     * code translates the other way and tags it with side 2.
     */
    private void Translate(final String text, int requestCode) {

        if (requestCode == 11) {
            try {
                // The phrase is URL-encoded as UTF-8, so "good morning" is sent as q=good+morning.
                // Encoding can throw, and the catch below turns that into a toast.
                String url = App.TRANSLATE_ADDRESS + "/translate_a/single?" +
                        "client=gtx&" +
                        "sl=" + lang_1.getLang() +
                        "&tl=" + lang_2.getLang() +
                        "&dt=t&ie=UTF-8&oe=UTF-8&q=" + URLEncoder.encode(text, "UTF-8");


                new ReadJSONFeedTask(new Callback() {
                    @Override
                    public void onResult(String translatedText) {
                        // An empty string is how ReadJSONFeedTask reports a parse failure, so a
                        // blank result shows the error toast instead of adding an empty message.
                        if (translatedText.trim().length() != 0) {
                            voiceModels.add(new VoiceModel(lang_1.getLang(), lang_2.getLang(), text, translatedText, 1));
                            chatAdapter.notifyItemInserted(voiceModels.size() - 1);
                            // Scrolls to the new last row, so the newest exchange stays in view.
                            recylerChat.smoothScrollToPosition(voiceModels.size() - 1);
                        } else
                            Toast.makeText(VoiceTranslationActivity.this,
                                    "Something went wrong, Please try again Letter", Toast.LENGTH_SHORT).show();

                    }
                }).execute(url);
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong, Please try again Letter", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                String url = App.TRANSLATE_ADDRESS + "/translate_a/single?" +
                        "client=gtx&" +
                        "sl=" + lang_2.getLang() +
                        "&tl=" + lang_1.getLang() +
                        "&dt=t&ie=UTF-8&oe=UTF-8&q=" + URLEncoder.encode(text, "UTF-8");


                new ReadJSONFeedTask(new Callback() {
                    @Override
                    public void onResult(String translatedText) {
                        if (translatedText.trim().length() != 0) {

                            voiceModels.add(new VoiceModel(lang_2.getLang(), lang_1.getLang(), text, translatedText, 2));
                            chatAdapter.notifyItemInserted(voiceModels.size() - 1);
                            recylerChat.smoothScrollToPosition(voiceModels.size() - 1);
                        } else
                            Toast.makeText(VoiceTranslationActivity.this,
                                    "Something went wrong, Please try again Letter", Toast.LENGTH_SHORT).show();

                    }
                }).execute(url);
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong, Please try again Letter", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the pair from the current indices, updates labels and logos, then saves both language
     * ids through util, so the pair is restored on the next launch.
     */
    private void changeLang() {
        lang_1 = langList.get(frompos);
        tvLanFirst.setText(lang_1.getName());

        lang_2 = langList.get(topos);
        tvLanSecond.setText(lang_2.getName());

        ivSrcLogo.setImageResource(lang_1.getImageId());
        ivDesLogo.setImageResource(lang_2.getImageId());
        util.UpdatePositions(lang_1.getId(), lang_2.getId());
    }

    /**
     * The database is created and opened before any query. The loop maps the two saved ids in
     * position to list indices. If an id is not found, its index stays 0, and changeLang then
     * takes the first entry.
     */
    private void setLang() {

        util = new LanguageUtil(this);
        util.createDatabase();
        util.open();
        langList = util.getHeaderListLatter(util.getAllLanguages());
        int position[] = util.getPositions();

        int pos = 0;
        for (Custom custom : langList) {
            if (custom.getId() == position[0]) {
                frompos = pos;
                this.lang_1 = custom;
            }
            if (custom.getId() == position[1]) {
                topos = pos;
                this.lang_2 = custom;
            }
            pos++;
        }
    }


    /**
     * Called on the main thread from onPostExecute with the joined translation, or "" when the
     * response cannot be parsed.
     */
    public interface Callback {
        void onResult(String translatedText);
    }

    private class ReadJSONFeedTask extends AsyncTask<String, Void, String> {
        Callback callback;
        /**
         * The progress dialog is made when the task is constructed on the main thread, so it is
         * already up while the request runs and onPostExecute dismisses it.
         */
        Dialog dialog = NikProgress.show(VoiceTranslationActivity.this);

        private ReadJSONFeedTask(Callback callback) {
            this.callback = callback;
        }

        /**
         * Runs off the main thread, so the blocking HTTP call in readJSONFeed does not freeze the
         * UI. Only the first URL is used.
         */
        protected String doInBackground(String... urls) {
            Log.e("doInBackground: ", urls[0]);
            return readJSONFeed(urls[0]);
        }

        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // Matches the exact sentinel that readJSONFeed returns on a non-200 status or an
            // exception; in that case the callback is not called at all.
            if (result.equals("[\"ERROR\"]")) {
                Toast.makeText(VoiceTranslationActivity.this,
                        getResources().getString(R.string.connectionfail), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("onPostExecute: ", result);
            try {
                JSONArray jsonArray = new JSONArray(result);
                String text = "";

                // The response is read as nested arrays: element 0 holds one array per segment,
                // and each segment's element 0 is translated text. For [[["Hola ","Hello
                // "],["mundo","world"]]] the loop builds "Hola mundo".
                for (int i = 0; i < jsonArray.getJSONArray(0).length(); i++) {
                    text = text + jsonArray.getJSONArray(0).getJSONArray(i).getString(0);
                }

                callback.onResult(text);
            } catch (Exception e) {
                Log.d("JSONFeedTask", e.getLocalizedMessage());
                callback.onResult("");
            }
        }
    }

    // Returns the response body, or ["ERROR"] when the request fails.
    public String readJSONFeed(String URL) {
        // readLine drops line breaks, so the body is joined into one line; this is harmless for
        // JSON parsing.
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(URL);
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                inputStream.close();
            } else {
                // A non-200 response yields the literal ["ERROR"], which onPostExecute checks for
                // by exact string match.
                stringBuilder.append("[\"ERROR\"]");
                Log.d("JSON", "Failed to download file");
            }
        } catch (Exception e) {
            Log.d("readJSONFeed", String.valueOf(e.getLocalizedMessage()));
            // If the exception happens partway through reading, the sentinel is appended after the
            // partial body. The exact match in onPostExecute then fails, and the JSON parse error
            // path handles it instead.
            stringBuilder.append("[\"ERROR\"]");
        } finally {
            // Shuts down the client's connections on every path, success or failure, because a new
            // DefaultHttpClient is made per call.
            httpClient.getConnectionManager().shutdown();
        }
        return stringBuilder.toString();
    }
}
