/*
 * Lets the user pick how many history entries to keep from the word_size string array, and stores
 * the pick through SharePrefUtil. initView preselects the entry whose text matches the stored
 * size. The spinner listener keeps the chosen index in mSelectPosition, and the set button calls
 * save and then finish. save parses the chosen text as an int before storing it. If parsing fails,
 * the exception is printed, nothing is stored and no toast appears, but the screen still closes.
 */
package com.privevia.voice_laucher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.utils.SharePrefUtil;

/**
 * 设置搜索历史条数
 * Settings screen for how many search history entries are kept; the choices come from the
 * word_size string array.
 */
public class SetWordsSizeActivity extends BaseActivity {
    private Spinner spinner_set_words_size;
    private View btn_set;
    private String[] wordSizes;
    /**
     * Index into wordSizes, not the size itself; it starts at 0 and is rewritten by initView and
     * by the spinner listener.
     */
    private int mSelectPosition;

    public static void start(Context context) {
        Intent starter = new Intent(context, SetWordsSizeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_words_size);
        showToolbar("设置搜索历史条数");
        initView();
    }

    private void initView() {
        wordSizes = getResources().getStringArray(R.array.word_size);
        // The stored int is compared as text, so a stored 20 matches the entry "20"; if no entry
        // matches, say a stored 7 against entries "10" and "20", mSelectPosition stays 0 and the
        // first entry is preselected.
        int word_size = SharePrefUtil.getWordSize();
        for (int i = 0; i < wordSizes.length; i++) {
            if (wordSizes[i].equals(String.valueOf(word_size))) {
                mSelectPosition = i;
                break;
            }
        }
        spinner_set_words_size = findViewById(R.id.spinner_set_words_size);
        // The index found above is applied before the listener is attached, so the spinner opens
        // on the current setting.
        spinner_set_words_size.setSelection(mSelectPosition, true);
        spinner_set_words_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_set = findViewById(R.id.btn_set);
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                // finish runs whether or not save stored anything, so a failed parse closes the
                // screen silently apart from the printed stack trace.
                finish();
            }
        });
    }

    private void save() {
        // Reads the entry at the last selected index; if the user never touched the spinner this
        // is the preselected stored value, so saving it again changes nothing.
        String word_size = wordSizes[mSelectPosition];
        try {
            // parseInt throws NumberFormatException for any entry that is not a plain integer;
            // that skips both the store and the toast.
            SharePrefUtil.saveWordSize(Integer.parseInt(word_size));
            ToastUtil.show("保存成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
