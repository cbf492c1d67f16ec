/*
 * Guides the user to grant the overlay permission, showing one of four vendor panels chosen
 * through OsUtil. tryStart limits automatic launches to one a day until the granted flag is set,
 * while forceStart clears the flag and the saved time and always launches. The flag is set either
 * by the user's confirm button or, on Huawei and the fallback branch, automatically when
 * PermissionGuideUtil reports the overlay as granted. onRestart re-runs initView after the user
 * returns from a settings page, so the panel shows the new state.
 */
package com.privevia.voice_laucher.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.utils.OsUtil;
import com.privevia.voice_laucher.utils.PermissionGuideUtil;
import com.privevia.voice_laucher.utils.SharePrefUtil;
import com.privevia.voice_laucher.utils.VivoUtil;

public class PermissionActivity extends BaseActivity {
    private View rl_permission_xiaomi;
    private View ll_overlays_xiaomi;
    private View ll_background_alert_xiaomi;
    private View btn_open_permission_xiaomi;
    private View btn_all_permission_granted;
    private View rl_permission_huawei;
    private View ll_overlays_huawei;
    private View btn_open_permission_huawei;
    private View rl_permission_vivo;
    private View ll_overlays_vivo;
    private View btn_open_permission_vivo;
    private View rl_permission_others;
    private View ll_overlays_others;
    private View btn_open_permission_others;
    private View ll_background_alert;

    /**
     * Nothing happens once the granted flag is set. A saved time of 0, as left by forceStart,
     * always passes the one-day check. The time is saved only when the guide is actually
     * started.
     */
    public static void tryStart(Context context){
        if (SharePrefUtil.isAllPermissionGranted()){
            return;
        }
        long currentTime = System.currentTimeMillis();
        // show the guide at most once a day
        if (currentTime - SharePrefUtil.getPermissionStartTime() > DateUtils.DAY_IN_MILLIS){
            context.startActivity(new Intent(context, PermissionActivity.class));
            SharePrefUtil.savePermissionStartTime(currentTime);
        }
    }

    /**
     * Clears the flag and saves a time of 0, so later tryStart calls also show the guide again.
     */
    public static void forceStart(Context context){
        SharePrefUtil.setAllPermissionGranted(false);
        SharePrefUtil.savePermissionStartTime(0);
        context.startActivity(new Intent(context, PermissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initView();
    }

    /**
     * initView hides the confirm button, so it is made visible only after initView runs; the
     * button appears only once the user has left this screen and come back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initView();
        btn_all_permission_granted.setVisibility(View.VISIBLE);
    }

    private void initView(){
        btn_all_permission_granted = findViewById(R.id.btn_all_permission_granted);
        // Hidden on each initView call so a first visit offers only the settings buttons.
        btn_all_permission_granted.setVisibility(View.GONE);
        rl_permission_xiaomi = findViewById(R.id.rl_permission_xiaomi);
        ll_overlays_xiaomi = findViewById(R.id.ll_overlays_xiaomi);
        ll_background_alert_xiaomi = findViewById(R.id.ll_background_alert_xiaomi);
        btn_open_permission_xiaomi = findViewById(R.id.btn_open_permission_xiaomi);

        rl_permission_huawei = findViewById(R.id.rl_permission_huawei);
        ll_overlays_huawei = findViewById(R.id.ll_overlays_huawei);
        btn_open_permission_huawei = findViewById(R.id.btn_open_permission_huawei);

        rl_permission_vivo = findViewById(R.id.rl_permission_vivo);
        ll_overlays_vivo = findViewById(R.id.ll_overlays_vivo);
        btn_open_permission_vivo = findViewById(R.id.btn_open_permission_vivo);

        rl_permission_others = findViewById(R.id.rl_permission_others);
        ll_overlays_others = findViewById(R.id.ll_overlays_others);
        btn_open_permission_others = findViewById(R.id.btn_open_permission_others);

        btn_all_permission_granted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefUtil.setAllPermissionGranted(true);
                finish();
            }
        });

        // Below Android M the screen just finishes, since the overlay settings action it opens
        // needs API 23. When the overlay is granted, only the overlay row is hidden, and the flag
        // and the background alert row are left for the user's confirm button.
        if (OsUtil.isXiaomi()){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                finish();
            }else{
                rl_permission_xiaomi.setVisibility(View.VISIBLE);
                if (PermissionGuideUtil.isOverLaysGranted(this)){
                    ll_overlays_xiaomi.setVisibility(View.GONE);
                }

                btn_open_permission_xiaomi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // The package URI opens the overlay settings for this app.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
            }
        }else if (OsUtil.isHuawei()){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                finish();
            }else{
                rl_permission_huawei.setVisibility(View.VISIBLE);
                if (PermissionGuideUtil.isOverLaysGranted(this)){
                    ll_overlays_huawei.setVisibility(View.GONE);
                    // When the overlay is already granted, the flag is saved and the screen
                    // closes, so tryStart does nothing from then on.
                    SharePrefUtil.setAllPermissionGranted(true);
                    finish();
                }

                btn_open_permission_huawei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
            }
        }else if (OsUtil.isVivo()){
            // The check goes through VivoUtil and has no SDK version check. A granted overlay
            // closes the screen without setting the flag, so tryStart can still open it again
            // after a day.
            if (VivoUtil.isOverLaysPermissionOpen(this)){
                finish();
            }else{
                rl_permission_vivo.setVisibility(View.VISIBLE);
                btn_open_permission_vivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the user to the permission manager page that VivoUtil opens.
                        VivoUtil.goPermissionManager(PermissionActivity.this);
                    }
                });
            }
        }else{
            // The fallback branch behaves like Huawei: below M it finishes, and when the overlay
            // is granted it saves the flag and finishes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                finish();
            }else{
                rl_permission_others.setVisibility(View.VISIBLE);
                if (PermissionGuideUtil.isOverLaysGranted(this)){
                    ll_overlays_others.setVisibility(View.GONE);
                    SharePrefUtil.setAllPermissionGranted(true);
                    finish();
                }
                btn_open_permission_others.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
            }
        }

    }
}
