/*
 * Runs the main screen of a translation app. It loads the stored source and target languages,
 * sends typed text for translation over HTTP on a background task, shows the result and saves it
 * to a history list, and gates photo, voice and text translation behind a purchase. onCreate must
 * build TinyDB and BillingManager before any click, and setLang must fill langList before
 * changeLang indexes into it. The indexes frompos and topos into langList are shared by language
 * picking, swapping and the request URL. The paywall dialogs set state so onPurchasesUpdated can
 * tell which offer led to a purchase.
 */
package garrevik.paradva.translattionmaster;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.snackbar.Snackbar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import garrevik.paradva.translattionmaster.adapter.HistoryAdapter;
import garrevik.paradva.translattionmaster.billing.BillingManager;
import garrevik.paradva.translattionmaster.billing.NBranch;
import garrevik.paradva.translattionmaster.billing.TinyDB;
import garrevik.paradva.translattionmaster.db.LanguageUtil;
import garrevik.paradva.translattionmaster.model.Custom;
import garrevik.paradva.translattionmaster.model.Histroy;
import garrevik.paradva.translattionmaster.ui.ChooseLangActivity;
import garrevik.paradva.translattionmaster.ui.VoiceTranslationActivity;
import garrevik.paradva.translattionmaster.util.NikProgress;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * Acts as its own click listener for every tappable view and as the purchase listener handed to
 * BillingManager, so billing results arrive in onPurchasesUpdated below.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    private LinearLayout layRoot;
    private TextView tvLanFirst, tvLanSecond;

    LanguageUtil languageUtil;

    private ImageView ivReplace;
    private TextView tvTranslate;
    private EditText etInput;
    private CardView cardDestination;
    private TextView tvDestination;
    private ImageView icCopy;
    private CardView cardVoice;
    private CardView cardPhoto;

    private RecyclerView recylerTranslation;
    private TextView tvClearhistory;

    /**
     * Records which paywall started the purchase flow: 0 means none yet, 1 the first offer
     * (openPaymentDilog) and 2 the second offer (openRepay).
     */
    int state = 0;
    TinyDB tinyDB;
    BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Both helpers are created before setLang and initView, because click handlers read
        // tinyDB's "purchased" flag and the dialogs call billingManager.
        tinyDB = new TinyDB(DashboardActivity.this);
        billingManager = new BillingManager(DashboardActivity.this, this);
        setLang();
        initView();

        // Passes false because the positions were just read from storage, so writing them back
        // would change nothing.
        changeLang(false);

        NBranch.Event(this, "home_view");
    }

    /**
     * Filled once by setLang; frompos and topos index into this list, so its order must stay fixed
     * while the screen lives.
     */
    List<Custom> langList;

    private void setLang() {
        languageUtil = new LanguageUtil(this);
        languageUtil.createDatabase();
        languageUtil.open();
        // Counts the index of each entry so a stored language id can be turned into a list
        // position. If an id is not found, the matching position stays at its default of 0.
        int p = 0;
        langList = languageUtil.getHeaderListLatter(languageUtil.getAllLanguages());
        int[] positions = languageUtil.getPositions();
        for (Custom custom : langList) {
            // positions[0] holds the stored source language id and positions[1] the target id;
            // both are compared against every entry so the two matches can sit anywhere in the
            // list.
            if (custom.getId() == positions[0]) {
                frompos = p;
                lang_1 = custom;
            }
            if (custom.getId() == positions[1]) {
                topos = p;
                lang_2 = custom;
            }
            p++;
        }

    }

    private void initView() {
        tvLanFirst = findViewById(R.id.tv_lan_first);
        tvLanSecond = findViewById(R.id.tv_lan_second);
        tvTranslate = findViewById(R.id.tv_translate);

        ivReplace = findViewById(R.id.iv_replace);
        etInput = findViewById(R.id.et_input);
        layRoot = findViewById(R.id.lay_root);
        cardDestination = findViewById(R.id.card_destination);
        tvDestination = findViewById(R.id.tv_destination);
        icCopy = findViewById(R.id.ic_copy);
        cardPhoto = findViewById(R.id.card_photo);
        cardVoice = findViewById(R.id.card_voice);


        recylerTranslation = findViewById(R.id.recyler_translation);
        tvClearhistory = findViewById(R.id.tv_clearhistory);

        recylerTranslation.setLayoutManager(new LinearLayoutManager(DashboardActivity.this));
        recylerTranslation.setAdapter(new HistoryAdapter(this));

        tvLanFirst.setSelected(true);
        tvLanSecond.setSelected(true);

        cardPhoto.setOnClickListener(this);
        tvClearhistory.setOnClickListener(this);
        cardVoice.setOnClickListener(this);
        tvLanFirst.setOnClickListener(this);
        tvLanSecond.setOnClickListener(this);
        tvTranslate.setOnClickListener(this);
        ivReplace.setOnClickListener(this);
        icCopy.setOnClickListener(this);
    }

    /**
     * Indexes into langList for the source and target language; lang_1 and lang_2 hold the entries
     * they point at once changeLang has run.
     */
    int frompos, topos;
    Custom lang_1, lang_2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.card_photo:
                if (checkIfAlreadyhavePermission()) {
                    NBranch.Event(this, "photo_translation_click");
                    // Free use passes while the counter is 0 or 1; at 2, without the purchased
                    // flag, the payment dialog opens instead. The counter is raised before the
                    // screen starts.
                    if (tinyDB.getBoolean("purchased") || App.PHOTO_TRANSLATE < 2) {
                        App.PHOTO_TRANSLATE++;
                        startActivity(new Intent(DashboardActivity.this, PhotoTranslationActivity.class));
                    } else {
                        openPaymentDilog();
                    }
                } else {
                    // Without both checked permissions, only the request is made with code 101;
                    // the photo screen is not opened on this tap.
                    ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE}, 101);
                }

                break;
            case R.id.tv_clearhistory:
                openDeleteDilog();
                break;
            case R.id.card_voice:
                NBranch.Event(this, "voice_translation_click");
                // Uses the same rule as the photo card, with two free uses before the paywall, but
                // needs no runtime permission check.
                if (tinyDB.getBoolean("purchased") || App.VOICE_TRANSLATE < 2) {
                    App.VOICE_TRANSLATE++;
                    startActivity(new Intent(DashboardActivity.this, VoiceTranslationActivity.class));
                } else {
                    openPaymentDilog();
                }
                break;
            case R.id.tv_lan_first:
                // Request code 1 marks a source-language pick and 2 a target pick;
                // onActivityResult uses these codes to know which side to update.
                startActivityForResult(new Intent(DashboardActivity.this, ChooseLangActivity.class), 1);

                break;
            case R.id.tv_lan_second:
                startActivityForResult(new Intent(DashboardActivity.this, ChooseLangActivity.class), 2);
                break;
            case R.id.tv_translate:
                doTranslate();
                NBranch.Event(this, "text_translation_click");

                hideKeyboard();
                break;
            case R.id.iv_replace:
                // Swaps only the two indexes; changeLang then reloads lang_1 and lang_2 from
                // langList and stores the new pair.
                int position = frompos;
                frompos = topos;
                topos = position;
                changeLang(true);

                break;
            case R.id.ic_copy:
                setClipboard(this, tvDestination.getText().toString());
                break;
        }

    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so only the two buttons close it.
     */
    private void openDeleteDilog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dilog_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvCancel, tvDelete;
        tvCancel = dialog.findViewById(R.id.tv_cancle);
        tvDelete = dialog.findViewById(R.id.tv_delete);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Removes every saved history row, then attaches a fresh adapter so the list
                // re-reads the now empty table.
                SQLite.delete(Histroy.class).execute();
                recylerTranslation.setAdapter(new HistoryAdapter(DashboardActivity.this));
            }
        });
        dialog.show();
    }

    private void setClipboard(Context context, String text) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Before Honeycomb only the older text clipboard exists; later versions take a labelled
        // ClipData instead.
        if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(context, "Text Coppied Successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * The keyboard is hidden using the input field's window token, so this works while that field
     * is attached to the window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    private void doTranslate() {
        try {
            // Text translation gets two free uses like the other features. The counter rises only
            // after translate() returns, so an encoding exception leaves the free count unchanged.
            if (tinyDB.getBoolean("purchased") || App.TRANSLATE < 2) {
                translate();
                App.TRANSLATE++;
            } else {
                openPaymentDilog();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first subscription offer. Its close button appears after 3000 ms and leads to the
     * second offer, and a two-minute countdown closes the dialog by itself.
     */
    private void openPaymentDilog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_TranslationMaster);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);


        dialog.setContentView(R.layout.dilog_repay);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        NBranch.Event(this, "subscribe_view3");
        ImageView iv_shimmer=dialog.findViewById(R.id.iv_shimmer);
        ImageView iv_close=dialog.findViewById(R.id.iv_close);

        TextView tvPrice=dialog.findViewById(R.id.tv_price);

        ImageView ivStar=dialog.findViewById(R.id.iv_star);
        Animation ani = AnimationUtils.loadAnimation(DashboardActivity.this,R.anim.anim_fade);
        ivStar.startAnimation(ani);
        billingManager.setprice("com.easy.translation.yearly", tvPrice);

        TextView tvPurchase=dialog.findViewById(R.id.tv_purchase);
        TextView tvDetails=dialog.findViewById(R.id.tv_details);
        TextView tv_min = dialog.findViewById(R.id.tv_min);
        TextView tv_second = dialog.findViewById(R.id.tv_second);
        TextView tv_milsecond = dialog.findViewById(R.id.tv_milsecond);

        Animation right=AnimationUtils.loadAnimation(this,R.anim.anim_right);
        // Restarting the same animation from its own end callback makes the shimmer loop for as
        // long as the dialog is shown.
        right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_shimmer.startAnimation(right);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_shimmer.startAnimation(right);
        // Closing this offer does not end the pitch: it opens the second offer from openRepay.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openRepay();
            }
        });
        // state is set to 1 before the flow starts, so onPurchasesUpdated can credit this offer or
        // show the second offer on failure.
        tvPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                state = 1;
                NBranch.Event(DashboardActivity.this, "subscribe_click3");
                billingManager.startPurchaseFlow("com.easy.translation.yearly");

            }
        });

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_close.setVisibility(View.VISIBLE);
            }
        }, 3000);
        tvDetails.setMovementMethod(new ScrollingMovementMethod());

        // Counts down 2 × 60000 = 120000 ms and ticks every 10 ms, so the last field can show
        // hundredths of a second.
        CountDownTimer countDownTimer = new CountDownTimer(2* 60000, 10) {

            public void onTick(long millisUntilFinished) {

                // Each field is the whole amount minus the larger unit already shown. For 83456 ms
                // left: minutes 1 − 0 = "01", seconds 83 − 60 = "23", and (83456 − 83000) / 10 =
                // "45".
                tv_min.setText(String.format("%1$02d",TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)-
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
                tv_second.setText(String.format("%1$02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                tv_milsecond.setText(String.format("%1$02d",(TimeUnit.MILLISECONDS.toMillis(millisUntilFinished) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)))/10));

            }

            // When time runs out, the dialog is cancelled without opening the second offer.
            public void onFinish() {
                dialog.cancel();
            }
        };
        countDownTimer.start();
        // Stops the timer however the dialog closes, including through cancel in onFinish, so no
        // ticks write to views after the dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Builds the request from the trimmed input and the current language codes, and hands it to a
     * background task, which shows the progress dialog when it is created.
     */
    public void translate() throws UnsupportedEncodingException {
        String text = etInput.getText().toString().trim();
        // Percent-encodes the text for use in a query string, so "hello world" becomes
        // "hello+world".
        String temp = URLEncoder.encode(text, "UTF-8");
        Log.e("TAG", "translate: " + temp);

        // sl and tl carry the codes of lang_1 and lang_2, so changeLang must have run before the
        // first translation.
        new ReadJSONFeedTask().execute(App.TRANSLATE_ADDRESS + "/translate_a/single?client=gtx&sl="
                + lang_1.getLang() + "&tl=" + lang_2.getLang() + "&dt=t&ie=UTF-8&oe=UTF-8&q=" + temp);
    }

    /**
     * The chosen language comes back as a list index in the "lang" extra. A pick equal to the
     * other side's index is refused with a toast, so source and target always differ.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (topos == data.getIntExtra("lang", 1)) {
                Toast.makeText(this, "Both Lang are not Same", Toast.LENGTH_SHORT).show();
            } else {
                frompos = data.getIntExtra("lang", 1);
                changeLang(true);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (frompos == data.getIntExtra("lang", 1)) {
                Toast.makeText(this, "Both Lang are not Same", Toast.LENGTH_SHORT).show();
            } else {
                topos = data.getIntExtra("lang", 2);
                changeLang(true);
            }
        }
    }

    /**
     * Reloads both language entries and labels from the current indexes; when b is true, the pair
     * of ids is stored through LanguageUtil so the next launch restores it.
     */
    private void changeLang(boolean b) {

        lang_1 = langList.get(frompos);
        tvLanFirst.setText(lang_1.getName());

        lang_2 = langList.get(topos);
        tvLanSecond.setText(lang_2.getName());

        if (b) {
            languageUtil.UpdatePositions(lang_1.getId(), lang_2.getId());
        }

    }

    /**
     * Called by billing for purchase updates. Only an OK result that holds a completed purchase
     * sets the stored flag that lifts every free-use limit.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // The follow-up event name depends on which offer set state; state 0 or 2 both log the
        // second name.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (hasCompletedPurchase(purchases)) {
                tinyDB.putBoolean("purchased", true);
                billingManager.acknowledgement(billingResult, purchases);
                Toast.makeText(getApplicationContext(), "Successfully Sbuscribed", Toast.LENGTH_SHORT).show();
                if (state == 1) {
                    NBranch.Event(this, "start_trial3");
                } else {
                    NBranch.Event(this, "start_trial5");
                }
            }
        } else {
            // Any result other than OK, such as the user backing out, opens the second offer, but
            // only when the first offer started the flow.
            if (state == 1) openRepay();
        }
    }

    /**
     * Returns true as soon as one entry is fully purchased. A null list or only pending or null
     * entries give false.
     */
    private boolean hasCompletedPurchase(@Nullable List<Purchase> purchases) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the second subscription offer with the same price lookup and shimmer loop as the
     * first, but with no countdown; its close button just dismisses.
     */
    private void openRepay() {
        final Dialog dialog = new Dialog(this,R.style.Theme_TranslationMaster);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilog_back_repay);
        NBranch.Event(this, "subscribe_view5");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView  tvPrice = dialog.findViewById(R.id.tv_price);
        billingManager.setprice("com.easy.translation.yearly", tvPrice);
        TextView mTxt_Detail = dialog.findViewById(R.id.tv_details);
        mTxt_Detail.setMovementMethod(new ScrollingMovementMethod());
        TextView mBtn_Continue = dialog.findViewById(R.id.tv_free_trial);

        ImageView iv_shimmer=dialog.findViewById(R.id.iv_shimmer);

        ImageView ivStar=dialog.findViewById(R.id.iv_star);
        Animation ani = AnimationUtils.loadAnimation(DashboardActivity.this,R.anim.anim_fade);
        ivStar.startAnimation(ani);
        Animation right=AnimationUtils.loadAnimation(this,R.anim.anim_right);
        right.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_shimmer.startAnimation(right);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        iv_shimmer.startAnimation(right);
        final ImageView iv_close=dialog.findViewById(R.id.iv_close);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_close.setVisibility(View.VISIBLE);
            }
        }, 3000);
        // state becomes 2, so a purchase from here logs the second event name and a failure shows
        // no further offer.
        mBtn_Continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                state = 2;
                NBranch.Event(DashboardActivity.this, "subscribe_click5");
                billingManager.startPurchaseFlow("com.easy.translation.yearly");

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void openErrorDilog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dilog_warning);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
    }

    /**
     * Overriding without calling super makes the back key do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The progress dialog is a field initializer, so it appears when the task is constructed on
     * the UI thread, before execute runs.
     */
    private class ReadJSONFeedTask extends AsyncTask<String, Void, String> {
        Dialog dialog = NikProgress.show(DashboardActivity.this);

        protected String doInBackground(String... urls) {
            Log.e("doInBackground: ", urls[0]);
            return readJSONFeed(urls[0]);
        }

        /**
         * Runs on the UI thread with the raw body from readJSONFeed, and closes the progress
         * dialog before handling it.
         */
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // readJSONFeed returns this exact marker text on a non-200 status or any exception, so
            // it stands for a network failure rather than a reply.
            if (result.equals("[\"ERROR\"]")) {
                Snackbar.make(layRoot, getResources().getString(R.string.connectionfail), Snackbar.LENGTH_LONG).show();
            } else {
                Log.e("onPostExecute: ", result);
                try {
                    JSONArray array = new JSONArray(result);


                    String trans = "";
                    // The reply is a nested array whose first element lists sentence segments; the
                    // first string of each segment is the translated piece. Joining them all
                    // rebuilds the full text, for example ["Hello. ", "Bye."] gives "Hello. Bye.".
                    for (int i = 0; i < array.getJSONArray(0).length(); i++) {
                        trans = trans + array.getJSONArray(0).getJSONArray(i).getString(0);
                    }

                    cardDestination.setVisibility(View.VISIBLE);
                    tvDestination.setText(trans);

                    // History is saved only after a successful parse, pairing the language codes
                    // with the trimmed input and its translation.
                    Histroy histroy = new Histroy(lang_1.getLang(), lang_2.getLang(), etInput.getText().toString().trim(), trans);
                    histroy.save();

                } catch (Exception e) {
                    Log.d("JSONFeedTask", e.getLocalizedMessage());
                    Snackbar.make(layRoot, getResources().getString(R.string.connectionfail), Snackbar.LENGTH_LONG).show();
                }
                // Rebuilt after a success or a parse failure, so the history list shows what is
                // now stored.
                recylerTranslation.setAdapter(new HistoryAdapter(DashboardActivity.this));
            }
        }
    }

    /**
     * Blocking HTTP GET used from doInBackground. It returns the body with line breaks dropped, or
     * the error marker text.
     */
    public static String readJSONFeed(String URL) {
        StringBuilder stringBuilder = new StringBuilder();

        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(URL);
            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only status 200 is read as a reply; any other status gives the error marker instead
            // of the body.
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
                stringBuilder.append("[\"ERROR\"]");
                Log.d("JSON", "Failed to download file");
            }
        } catch (Exception e) {
            Log.d("readJSONFeed", String.valueOf(e.getLocalizedMessage()));
            // Exceptions are not thrown on; they turn into the same marker, so onPostExecute has
            // one failure check.
            stringBuilder.append("[\"ERROR\"]");
        } finally {
            // Shuts down the client's connections whether the request succeeded or failed, since a
            // new client is made on every call.
            httpClient.getConnectionManager().shutdown();
        }
        return stringBuilder.toString();
    }

    /**
     * Checks only write storage and camera, and both must be granted for the photo card to
     * proceed.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }


}
