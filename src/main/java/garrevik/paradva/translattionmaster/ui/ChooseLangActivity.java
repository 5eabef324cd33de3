/*
 * Shows a scrollable list of languages read through LanguageUtil and leaves the screen when the
 * back image is tapped. onCreate inflates the layout and calls initView, which opens the language
 * store and fills the RecyclerView; onDestroy closes that store again.
 */
package garrevik.paradva.translattionmaster.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garrevik.paradva.translattionmaster.R;
import garrevik.paradva.translattionmaster.adapter.LanguageAdapter;
import garrevik.paradva.translattionmaster.db.LanguageUtil;
import garrevik.paradva.translattionmaster.model.Custom;

public class ChooseLangActivity extends AppCompatActivity{

    private RecyclerView recyclerview;
    private ImageView backButton;

    List<Custom> langList;

    LanguageUtil languageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lang);
        initView();
        // The back image only triggers the normal back handling, so it finishes this activity the
        // same way the system back key does.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void initView() {
        backButton = findViewById(R.id.back_button);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(ChooseLangActivity.this));
        languageUtil = new LanguageUtil(ChooseLangActivity.this);
        // createDatabase runs before open, and open runs before the queries below; the store stays
        // open for the activity's lifetime and is closed in onDestroy.
        languageUtil.createDatabase();
        languageUtil.open();
        // The full list from getAllLanguages goes through getHeaderListLatter, and that result is
        // what the adapter shows.
        langList = languageUtil.getHeaderListLatter(languageUtil.getAllLanguages());
        LanguageAdapter langAdapter = new LanguageAdapter(ChooseLangActivity.this,langList);
        recyclerview.setAdapter(langAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        languageUtil.close();
        super.onDestroy();
    }
}
