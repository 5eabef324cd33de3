/*
 * Lets the user take a photo with a camera app or pick an image, stores it as photo.jpg in the
 * cache, shows it, then recognises its text in a background task and asks the translate service
 * for it in the saved language pair. onCreate resolves the two languages once from the language
 * database. onClick starts the camera or the picker for a result, and onActivityResult copies a
 * picked image into the same file, so both routes end in one decode and one RecognizeTask. The
 * task fills the source and result views, or shows a toast on failure.
 */
package garrevik.paradva.translattionmaster;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import garrevik.paradva.translattionmaster.db.LanguageUtil;
import garrevik.paradva.translattionmaster.model.Custom;
import garrevik.paradva.translattionmaster.util.NikProgress;
import textrecognition.TextRecognizer;

/**
 * Takes or picks a picture, recognises its text and translates it from the saved first language
 * to the second.
 */
public class PhotoTranslationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivPhoto;
    private TextView tvSource, tvResult;
    /**
     * One cache file is reused for every picture, so each new camera shot or picked image
     * overwrites the last.
     */
    private File photo;
    private Custom lang_1, lang_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_translation);
        ivPhoto = findViewById(R.id.iv_photo);
        tvSource = findViewById(R.id.tv_source);
        tvResult = findViewById(R.id.tv_result);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        photo = new File(getCacheDir(), "photo.jpg");

        // The stored positions are matched against each language's id: position[0] selects the
        // source language and position[1] the target; languages whose id matches neither are
        // passed over.
        LanguageUtil util = new LanguageUtil(this);
        util.createDatabase();
        util.open();
        int[] position = util.getPositions();
        for (Custom custom : util.getAllLanguages()) {
            if (custom.getId() == position[0]) {
                lang_1 = custom;
            }
            if (custom.getId() == position[1]) {
                lang_2 = custom;
            }
        }
        util.close();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int requestCode;
        if (v.getId() == R.id.tv_camera) {
            // The camera app writes straight into photo through a FileProvider content URI and
            // needs the write grant for it, which is why request 1 has nothing to copy afterwards.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            requestCode = 1;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            requestCode = 2;
        }
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Something went wrong, Please try again Letter", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves the shown picture and both texts as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2) {
            // A picked image arrives as a content URI, so its bytes are copied into photo in 8 KB
            // chunks before the shared decode and recognition below.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photo)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong, Please try again Letter", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ivPhoto.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
        // Started on the UI thread, which is also where the task's progress dialog gets created.
        new RecognizeTask().execute(photo);
    }

    /**
     * Gives the recognised text and the service's answer, or null when the picture has no text.
     */
    private class RecognizeTask extends AsyncTask<File, Void, String[]> {
        /**
         * Created when the task object is constructed, so the dialog is up before the background
         * work starts; onPostExecute dismisses it on every path.
         */
        Dialog dialog = NikProgress.show(PhotoTranslationActivity.this);

        protected String[] doInBackground(File... files) {
            try {
                String text = TextRecognizer.recognize(files[0]);
                // Empty recognised text skips the network call, and the null it returns leads to
                // the same toast as a failed request.
                if (text.isEmpty()) {
                    return null;
                }
                // The text is URL-encoded as UTF-8 into q, while sl and tl take the codes of the
                // two resolved languages.
                return new String[]{text, DashboardActivity.readJSONFeed(App.TRANSLATE_ADDRESS + "/translate_a/single?client=gtx&sl="
                        + lang_1.getLang() + "&tl=" + lang_2.getLang() + "&dt=t&ie=UTF-8&oe=UTF-8&q=" + URLEncoder.encode(text, "UTF-8"))};
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String[] result) {
            dialog.dismiss();
            if (result == null) {
                Toast.makeText(PhotoTranslationActivity.this, "Something went wrong, Please try again Letter", Toast.LENGTH_SHORT).show();
                return;
            }
            tvSource.setText(result[0]);
            // Cleared before parsing, so an unparsable reply leaves an empty result; a null result
            // above returns earlier and keeps the previous translation.
            tvResult.setText("");
            try {
                // The reply's first element holds one array per sentence, each with the translated
                // piece at index 0, e.g. [[["La casa ","The house "],["es grande","is big"]]]
                // joins to "La casa es grande".
                JSONArray array = new JSONArray(result[1]).getJSONArray(0);
                StringBuilder trans = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    trans.append(array.getJSONArray(i).getString(0));
                }
                tvResult.setText(trans);
            } catch (Exception e) {
                Toast.makeText(PhotoTranslationActivity.this, getString(R.string.connectionfail), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
