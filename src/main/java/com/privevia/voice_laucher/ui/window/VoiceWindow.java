/*
 * Shows a floating, draggable logo over other apps as one shared window, rebuilt by each show()
 * and removed by dismiss(). The constructor fixes the overlay type, flags and right-centered
 * placement. show() inflates the view through getView(), adds it, starts a slow fade and creates
 * the speech recognizer. Tapping the logo restores full opacity and toggles two rows of
 * recent-word tags. Long-pressing starts recognition, and lifting the finger snaps the window to a
 * side and stops recognition. A recognized phrase or a tapped tag goes through search(), which
 * hands it to SearchProcessor with the application context.
 */
package com.privevia.voice_laucher.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.ai.baidu.recognize.Recognizer;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.PackageUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.VoiceApplication;
import com.privevia.voice_laucher.ui.MainActivity;
import com.privevia.voice_laucher.utils.OsUtil;
import com.privevia.voice_laucher.utils.SearchProcessor;
import com.privevia.voice_laucher.utils.WordQueue;

/**
 * 描述：语音窗口
 */
public class VoiceWindow {

    /**
     * Created eagerly when the class loads, so the application context must already exist, since
     * the window manager field reads it during construction.
     */
    static VoiceWindow instance = new VoiceWindow();

    private LinearLayout ll_words_bottom;
    private LinearLayout ll_words_top;
    /**
     * Current window opacity: mAlphaTask lowers it on the main thread, and startAlpha and
     * restartAlpha reset it to 1.
     */
    volatile float alpha = 1f;
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fade step: each run lowers alpha by 0.01 and reposts itself one second later. Going from 1
     * to the 0.1 floor therefore takes about 90 runs, roughly a minute and a half. Once alpha is
     * at or below 0.1 the chain stops and the view keeps its last opacity.
     */
    Runnable mAlphaTask = new Runnable() {
        @Override
        public void run() {
            alpha -= 0.01;
            LogUtil.d("setAlpha alpha:" + alpha);
            if (alpha > 0.1) {
                mView.setAlpha(alpha);
                mHandler.postDelayed(this, 1000);
            } else {
                mHandler.removeCallbacks(mAlphaTask);
            }
        }
    };

    // 主窗口的布局
    private View mView;
    // 屏幕宽度
    private int screenWidth;
    // 屏幕高度
    private int screenHeight;

    private long clickTime;
    private Recognizer mRecognizer;


    /**
     * Static, so the shown state is shared by every VoiceWindow instance. show() checks it to
     * avoid adding the view twice, and dismiss() clears it.
     */
    private static boolean mWindowShow;

    /**
     * Label added as the last tag of the top row. Tapping it searches this name, and
     * SearchProcessor, given the application context, answers that by opening the main screen.
     */
    String appName = PackageUtil.getAppName(VoiceApplication.getAppContext());

    public static VoiceWindow getInst() {
        return instance;
    }

    // 窗口管理器
    private final WindowManager mWindowManager = (WindowManager) VoiceApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    // 各种窗口参数，如长宽，位置，像素等
    private final WindowManager.LayoutParams mWindowLayout = new WindowManager.LayoutParams();

    /**
     * 窗口的构造函数
     */
    public VoiceWindow() {
        // 初始化屏幕数据
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // 设置悬浮窗布局参数
        mWindowLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayout.x = 0;
        mWindowLayout.y = 0;
        // With RIGHT gravity, x is the distance from the right edge and y is the offset from the
        // vertical center. This is why the drag code subtracts horizontal moves and adds vertical
        // ones.
        mWindowLayout.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Android O and newer require TYPE_APPLICATION_OVERLAY for app overlays. Older releases
        // use TYPE_SYSTEM_ERROR, except vivo and oppo devices, which are switched to
        // TYPE_SYSTEM_ALERT below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowLayout.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(OsUtil.MANUFACTOR_VIVO) || Build.MANUFACTURER.equalsIgnoreCase(OsUtil.MANUFACTOR_OPPO)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWindowLayout.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mWindowLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, so the overlay only takes
        // touches on its own area. SHOW_WHEN_LOCKED lets the window appear above the lock screen.
        mWindowLayout.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        mWindowLayout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mWindowLayout.format = PixelFormat.RGBA_8888;
    }

    /**
     * 显示窗口
     */
    public void show() {
        // Returns early while a view is attached, so repeated calls never add a second window.
        if (mWindowShow) {
            return;
        }
        // A failure here, such as a denied overlay permission when adding the view, is only
        // printed. mWindowShow then stays false, so a later call can try again.
        try {

            mView = getView();
            mWindowManager.addView(mView, mWindowLayout);
            startAlpha();
            mWindowShow = true;
            // Created once the view is attached, and kept until dismiss() releases it.
            if (mRecognizer == null) {
                mRecognizer = new Recognizer(VoiceApplication.getAppContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAlpha() {
        alpha = 1;
        LogUtil.d("setAlpha startSchedule");
        // The first fade step runs one second after the window appears.
        mHandler.postDelayed(mAlphaTask, 1000);
    }

    /**
     * Runs on each logo tap. It restores full opacity at once and removes any pending fade step
     * before posting a new one, so only one fade chain runs at a time.
     */
    private void restartAlpha() {
        alpha = 1;
        mView.setAlpha(alpha);
        stopAlpha();
        startAlpha();
    }

    private void stopAlpha() {
        mHandler.removeCallbacks(mAlphaTask);
    }


    private View getView() {
        // 获取当前屏幕信息
        Display display = mWindowManager.getDefaultDisplay();
        Point outSize = new Point();
        // getRealSize includes the system bar areas, giving the full physical width that the
        // release snap compares against.
        display.getRealSize(outSize);
        screenWidth = outSize.x;
        screenHeight = outSize.y;
        //加载view
        View view = View.inflate(VoiceApplication.getAppContext(), R.layout.layout_vioce_window, null);
        //获取自定义控件的实例
        ll_words_bottom = view.findViewById(R.id.ll_words_bottom);
        ll_words_top = view.findViewById(R.id.ll_words_top);
        //清空已有的词标签
        ll_words_bottom.removeAllViews();
        ll_words_top.removeAllViews();
        // Shows up to 10 recent words, placed by index: even positions go to the top row, odd ones
        // to the bottom. An empty word is skipped but still uses up its position. With words at 0,
        // 1 and 2, the top row gets 0 and 2 and the bottom row gets 1.
        int count = WordQueue.getInst().size();
        //最多显示10个
        if (count > 10) {
            count = 10;
        }
        for (int i = 0; i < count; i++) {
            String key = WordQueue.getInst().get(i);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            TextView tv = createWordTag(key);
            if (i % 2 == 0) {
                ll_words_top.addView(tv);
            } else {
                ll_words_bottom.addView(tv);
            }
        }
        // The app name always ends the top row, after the recent words.
        ll_words_top.addView(createWordTag(appName));

        // Both rows start hidden and are shown together by a logo tap.
        ll_words_bottom.setVisibility(View.GONE);
        ll_words_top.setVisibility(View.GONE);

        View iv_logo = view.findViewById(R.id.logo);
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartAlpha();
                toogleWordTags();
            }
        });
        // 长按开始语音识别
        iv_logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                startRecognize();
                return true;
            }
        });
        // Every branch returns false, so the logo's click and long-click handlers still receive
        // the gesture; this listener only moves the window.
        iv_logo.setOnTouchListener(new View.OnTouchListener() {
            private float rawX, rawY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.d("onTouch------------------------------ACTION_DOWN: ");
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        LogUtil.d("onTouch------------------------------ACTION_MOVE: ");
                        // Moves by the change since the last event. x is subtracted because it
                        // counts from the right edge, so dragging 30 px to the right lowers x by
                        // 30.
                        int dx = (int) (event.getRawX() - rawX);
                        int dy = (int) (event.getRawY() - rawY);
                        mWindowLayout.x -= dx;
                        mWindowLayout.y += dy;
                        mWindowManager.updateViewLayout(view, mWindowLayout);
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        return false;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("onTouch------------------------------ACTION_UP: ");
                        // On release the window snaps to a side. On a screen 1080 px wide, x 400
                        // becomes 0 (flush right), while x 600 becomes 1080, pushing the window
                        // toward the left edge.
                        if (mWindowLayout.x < screenWidth / 2) {
                            mWindowLayout.x = 0;
                        } else {
                            mWindowLayout.x = screenWidth;
                        }
                        mWindowManager.updateViewLayout(view, mWindowLayout);

                        // Lifting the finger ends any recognition started by a long press. This
                        // also runs after plain taps and drags.
                        stopRecognize();
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });
        return view;
    }


    /**
     * Reads only the bottom row's visibility, which is enough because both rows are always changed
     * together.
     */
    private void toogleWordTags() {
        if (ll_words_bottom.getVisibility() == View.GONE) {
            ll_words_bottom.setVisibility(View.VISIBLE);
            ll_words_top.setVisibility(View.VISIBLE);
        } else {
            ll_words_bottom.setVisibility(View.GONE);
            ll_words_top.setVisibility(View.GONE);
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context rather than from an activity.
     */
    private void startMainActivity() {
        Intent mainIntent = new Intent(VoiceApplication.getAppContext(), MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        VoiceApplication.getAppContext().startActivity(mainIntent);
    }


    /**
     * A word longer than 15 characters is cut to its first 14, so a 16-character word shows 14 and
     * a 15-character word stays whole. A tap searches the whole word.
     */
    protected TextView createWordTag(final String key) {
        String text = key;
        if (key.length() > 15) {
            text = key.substring(0, 14);
        }
        //创建TextView的对象
        TextView tv = new TextView(VoiceApplication.getAppContext());
        //设置相关属性
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.bg_tips2);
        // Text size is in scaled pixels, and long text wraps to at most two lines.
        tv.setTextSize(8);
        tv.setMaxLines(2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 10;
        tv.setLayoutParams(params);
        tv.setTextColor(Color.WHITE);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(key);
            }
        });

        return tv;
    }

    /**
     * 隐藏弹出框
     */
    public void dismiss() {
        // Clears the shown flag and the fade before removing the view, so show() can run again
        // even if the removal throws.
        try {
            mWindowShow = false;
            stopAlpha();
            mWindowManager.removeView(mView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The recognizer is released and dropped on each dismiss, and show() builds a fresh one.
        if (mRecognizer != null) {
            mRecognizer.release();
            mRecognizer = null;
        }
    }


    private void startRecognize() {
        LogUtil.d("startRecognize");
        // Each long press starts recognition and then installs a new listener. A success is shown
        // as a toast and then searched; a failure only asks the user to speak again.
        mRecognizer.start();
        mRecognizer.setListener(new Recognizer.RecogListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                ToastUtil.show(result);
                search(result);
            }

            @Override
            public void onFail(String reason) {
                ToastUtil.show("识别失败，请您重说一遍");
            }
        });
    }

    /**
     * Ignores null or empty input. Otherwise the search type is picked from the word's prefix.
     * Because the application context is passed rather than MainActivity, SearchProcessor takes
     * its outside-the-main-screen path, which opens MainActivity or launches an app.
     */
    void search(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        new SearchProcessor().setSearchWord(key)
                .setContext(VoiceApplication.getAppContext())
                .setSearchType(SearchProcessor.judgeSearchType(key)).startSearch();
    }

    private void stopRecognize() {
        LogUtil.d("stopRecognize");
        mRecognizer.stop();
    }
}
