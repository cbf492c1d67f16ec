/*
 * Lets the user choose one of five speaker voices, numbered 0 to 4 and stored through
 * SharePrefUtil. Each radio button id maps to the matching index, both when saving and when
 * restoring. The change listener is attached before the stored value is restored, so restoring
 * also fires the listener and saves the same index again. A stored value outside 0 to 4 leaves
 * every button unchecked until the user picks one.
 */
package com.privevia.voice_laucher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.utils.SharePrefUtil;

public class VioceSetActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VioceSetActivity.class);
        context.startActivity(intent);
    }

    private RadioButton rb_voice0;
    private RadioButton rb_voice1;
    private RadioButton rb_voice2;
    private RadioButton rb_voice3;
    private RadioButton rb_voice4;
    private RadioGroup rg_voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vioce_set);
        showToolbar("语音设置");
        initView();
    }

    private void initView() {
        rb_voice0 = findViewById(R.id.rb_voice0);
        rb_voice1 = findViewById(R.id.rb_voice1);
        rb_voice2 = findViewById(R.id.rb_voice2);
        rb_voice3 = findViewById(R.id.rb_voice3);
        rb_voice4 = findViewById(R.id.rb_voice4);
        rg_voice = findViewById(R.id.rg_voice);
        // Saving happens on every change, with no confirm button, so the choice is stored the
        // moment a button is checked; unknown ids fall through and store nothing.
        rg_voice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_voice0) {
                    SharePrefUtil.saveSpeakerVoice(0);
                } else if (checkedId == R.id.rb_voice1) {
                    SharePrefUtil.saveSpeakerVoice(1);
                } else if (checkedId == R.id.rb_voice2) {
                    SharePrefUtil.saveSpeakerVoice(2);
                } else if (checkedId == R.id.rb_voice3) {
                    SharePrefUtil.saveSpeakerVoice(3);
                } else if (checkedId == R.id.rb_voice4) {
                    SharePrefUtil.saveSpeakerVoice(4);
                }
            }
        });
        // This runs after the listener is set, so setChecked below triggers onCheckedChanged and
        // writes the value just read; e.g. stored 2 checks rb_voice2 and saves 2 again.
        int voice = SharePrefUtil.getSpeakerVoice();
        if (voice == 0) {
            rb_voice0.setChecked(true);
        } else if (voice == 1) {
            rb_voice1.setChecked(true);
        } else if (voice == 2) {
            rb_voice2.setChecked(true);
        } else if (voice == 3) {
            rb_voice3.setChecked(true);
        } else if (voice == 4) {
            // No branch matches values outside 0 to 4, so the group is left with no button
            // checked.
            rb_voice4.setChecked(true);
        }
    }
}
