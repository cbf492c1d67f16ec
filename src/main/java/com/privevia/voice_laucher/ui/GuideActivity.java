/*
 * Static screen that shows the guide layout under a fixed title.
 */
package com.privevia.voice_laucher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.voice_laucher.R;

/**
 * 使用指南: how to talk to the app, search and use the floating window.
 */
public class GuideActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        // Unlike H5WebviewActivity.start, this adds no FLAG_ACTIVITY_NEW_TASK, so the context
        // passed in must be an Activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        showToolbar("使用指南");
    }
}
