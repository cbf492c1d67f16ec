/*
 * Builds the settings hub, where initView finds each row and attaches a click listener to it. Most
 * rows just open another screen: PermissionActivity through forceStart, SetWordsSizeActivity,
 * GuideActivity, or a CMS page in H5WebviewActivity. The version row shows the installed version
 * name and, when tapped, a dialog with a fixed message. Clearing history asks for confirmation in
 * a TipsDialog and only then empties the WordQueue instance. The activity keeps no state beyond
 * its view references.
 */
package com.privevia.voice_laucher.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.assemble.utils.PackageUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.assemble.views.dialog.CustomDialog;
import com.privevia.assemble.views.dialog.TipsDialog;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.utils.WordQueue;

/**
 * 设置页面
 * Settings hub: each row either opens another screen or acts in place.
 */
public class SetupActivity extends BaseActivity {
    private View btn_about;
    private View btn_clear_history;
    private Button btn_version;
    private View btn_set_words;
    private View btn_guide;
    private View btn_permission;

    /**
     * Static launcher so callers need not build the intent; any Context may be passed, and a
     * non-activity context would need FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        showToolbar("设置");
        initView();
    }

    private void initView() {
        btn_about = findViewById(R.id.btn_about);
        btn_version = findViewById(R.id.btn_version);
        btn_permission = findViewById(R.id.btn_permission);

        btn_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionActivity.forceStart(SetupActivity.this);
            }
        });

        // The version name comes from PackageUtil at screen creation and is shown after the
        // "当前版本：" prefix, so the label reflects the installed package.
        String versionName = PackageUtil.getVersionName(SetupActivity.this);
        btn_version.setText("当前版本：" + versionName);

        btn_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text is a constant and no lookup is made, so tapping always shows the
                // same message; setCancelable(true) lets the user close it without pressing the
                // button.
                new CustomDialog.Builder(SetupActivity.this)
                        .setMessage("当前已是最新版本")
                        .setTitle("版本检查")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show();
            }
        });
        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed CMS page in the app's own web view screen rather than an external
                // browser.
                H5WebviewActivity.start(SetupActivity.this, "http://cms.example/index.php/Home/Index/page.html?id=34");
            }
        });

        btn_clear_history = findViewById(R.id.btn_clear_history);
        btn_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });

        btn_set_words = findViewById(R.id.btn_set_words);
        btn_set_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetWordsSizeActivity.start(SetupActivity.this);
            }
        });
        btn_guide = findViewById(R.id.btn_guide);
        btn_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideActivity.start(SetupActivity.this);
            }
        });
    }

    /**
     * Clearing happens only inside the confirm button's callback, so dismissing the dialog any
     * other way leaves the history untouched.
     */
    private void clearHistory() {
        new TipsDialog.Builder(this)
                .setMessage("确定清除历史记录吗？")
                .setButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // WordQueue is reached through getInst(), so this clears the same instance
                        // any other getInst() caller holds, not a copy local to this screen.
                        WordQueue.getInst().clear();
                        ToastUtil.show("历史记录已清除");
                    }
                })
                .create()
                .show();
    }
}
