/*
 * The main screen runs searches in two ways: a push-to-talk voice recognizer and a typed query,
 * with history tags as a third way in. Each search is handed to a new SearchProcessor. Typed
 * searches use the mode chosen from a drop-down popup and kept in mSearchType. Voice and tag
 * searches instead let SearchProcessor.judgeSearchType choose the mode from the word. onCreate has
 * to build the views before parseIntent, because parseIntent clicks the mode views and the search
 * button. onResume and onStop hide and show the VoiceWindow singleton, so that window appears only
 * while this screen is not visible.
 */
package com.privevia.voice_laucher.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.privevia.ai.baidu.recognize.Recognizer;
import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.permission.PermissionUtil;
import com.privevia.assemble.utils.KeyboardUtil;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.NotificationUtil;
import com.privevia.assemble.utils.PackageUtil;
import com.privevia.assemble.utils.ThreadUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.shell.advertisement.api.AdApi;
import com.privevia.shell.advertisement.api.domain.AdControlDO;
import com.privevia.shell.advertisement.base.LionAdManager;
import com.privevia.shell.appconfig.AppConfigApi;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.env.AdConstant;
import com.privevia.voice_laucher.ui.window.VoiceWindow;
import com.privevia.voice_laucher.utils.LottieAnimUtil;
import com.privevia.voice_laucher.utils.SearchProcessor;
import com.privevia.voice_laucher.utils.SharePrefUtil;
import com.privevia.voice_laucher.utils.WordQueue;
import com.google.android.material.internal.FlowLayout;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_recog;
    private TextView tv_recog_result;
    private FlowLayout flowLayout;
    private EditText et_search;
    private TextView btn_search;
    private Recognizer mRecognizer;
    private View ll_search, ll_icon;
    private ImageView icon_search;
    private LottieAnimationView lottieAnimationView;
    private View iv_setup;
    /**
     * Time in milliseconds of the last back press that did not leave the app; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mClickTime;

    private FrameLayout fl_search_result;

    /**
     * Replaced by a new PopupWindow on every showPopupWindow call and null until the first one,
     * which is why dissmissPopupWindow checks it for null.
     */
    private PopupWindow mDropDownPopupWindow;
    /**
     * Inflated once in initView and reused as the content of every popup, so the three mode views
     * exist and can be clicked even when no popup is showing.
     */
    private View layoutPopDropDown;
    private TextView tv_all;
    private View tv_web_search;
    private View tv_open_app;

    public static final String EXTRA_WORD = "extra_word";
    public static final String EXTRA_SEARCHTYPE = "extra_searchtype";

    /**
     * Mode used only by typed searches from btn_search; it is changed only by the three mode
     * branches of onClick.
     */
    public SearchProcessor.SearchType mSearchType = SearchProcessor.SearchType.ALL;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a receiver or
     * service, start this screen.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts the word and mode in the extras that parseIntent reads, either from onCreate or through
     * onNewIntent when the intent reaches a running instance.
     */
    public static void start(Context context, String word, SearchProcessor.SearchType searchType){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_WORD, word);
        intent.putExtra(MainActivity.EXTRA_SEARCHTYPE, searchType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from inflation is printed and onCreate goes on to the later steps.
        try {
            setContentView(R.layout.activity_main);
        }catch (Exception e){
            e.printStackTrace();
        }
        loadAppConfig();
        requestPermission();
        initView();
        init();
        sendNotifation();
        PermissionActivity.tryStart(this);
        checkAdControl();
        // Must come after initView, because parseIntent clicks tv_all, tv_web_search or
        // tv_open_app and writes to et_search and btn_search.
        parseIntent(getIntent());
        // The guide starts on top of this screen whenever SharePrefUtil reports a first install.
        if (SharePrefUtil.isFirstInstall()){
            GuideActivity.start(this);
        }
    }

    /**
     * A null type, as from start(Context), keeps the current mode. The mode click must come before
     * the search click so the search uses the new mode. A null or empty word leaves the field
     * empty, so no search runs.
     */
    private void parseIntent(Intent intent){
        String word = intent.getStringExtra(EXTRA_WORD);
        SearchProcessor.SearchType searchType = (SearchProcessor.SearchType) intent.getSerializableExtra(EXTRA_SEARCHTYPE);
        // The enum is compared by identity, so a null or unknown type matches none of the three
        // branches and no mode view is clicked.
        if (searchType == SearchProcessor.SearchType.ALL){
            tv_all.performClick();
        }else if (searchType == SearchProcessor.SearchType.WEB_SEARCH){
            tv_web_search.performClick();
        }else if (searchType == SearchProcessor.SearchType.OPEN_APP){
            tv_open_app.performClick();
        }
        et_search.setText(word);
        btn_search.performClick();
    }

    private void loadAppConfig() {
        new AppConfigApi().loadAppConfig();
    }

    /**
     * The insert ad is loaded whether the control call succeeds or fails; adControl is not read.
     */
    private void checkAdControl(){
        new AdApi().getAdControl(new AdApi.ApiAdControlCallBack() {
            @Override
            public void onSuccess(AdControlDO adControl) {
                loadAd();
            }

            @Override
            public void onFail() {
                LogUtil.d("checkAdControl onFail");
                loadAd();
            }
        });
    }

    private void loadAd(){
        // Both networks' insert positions are passed to the builder before loadInsertAd runs.
        new LionAdManager(this).setGdtAdPosition(AdConstant.Gdt.POSITION_INSERT_AD)
                .setTtAdPosition(AdConstant.TT.POSITION_INSERT_AD)
                .loadInsertAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    private void init() {
        // The null check means a second call reuses the existing recognizer; onDestroy releases
        // it.
        if (mRecognizer == null) {
            mRecognizer = new Recognizer(this);
        }
    }

    private void requestPermission() {
        // All of these permissions are requested in one call at startup, before the views are
        // built.
        PermissionUtil.requestPermission(this, new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,});
    }

    private void initView() {
        btn_recog = findViewById(R.id.btn_recog);
        // Pressing the button starts recording, lifting the finger stops it, and a cancel gesture
        // cancels it. Returning false leaves the event to the button's normal touch handling.
        btn_recog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (MotionEvent.ACTION_DOWN == action) {
                    LogUtil.d("ACTION_DOWN");
                    startRecognize();
                } else if (MotionEvent.ACTION_UP == action) {
                    LogUtil.d("ACTION_UP");
                    stopRecognize();
                } else if (MotionEvent.ACTION_CANCEL == action) {
                    LogUtil.d("ACTION_CANCEL");
                    cancelRecognize();
                }
                return false;
            }
        });
        tv_recog_result = findViewById(R.id.tv_recog_result);
        flowLayout = findViewById(R.id.flowLayout);

        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Routes Enter through the search button once per press (on the key-up) so the
                // same empty check applies, and consumes both halves of the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    if (event.getAction() == KeyEvent.ACTION_UP) btn_search.performClick();
                    return true;
                }
                return false;
            }
        });
        icon_search = findViewById(R.id.icon_search);
        btn_search = findViewById(R.id.btn_search);
        // An empty field is ignored. Otherwise the keyboard is hidden and the text is searched
        // with the current mSearchType, which is why parseIntent sets the mode first.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_search.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    KeyboardUtil.hideInput(MainActivity.this);
                    search(content, mSearchType);
                }
            }
        });

        iv_setup = findViewById(R.id.iv_setup);
        iv_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetupActivity.start(MainActivity.this);
            }
        });

        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        ll_search = findViewById(R.id.ll_search);
        ll_icon = findViewById(R.id.ll_icon);
        // The icon area opens the mode drop-down through this activity's onClick.
        ll_icon.setOnClickListener(this);
        fl_search_result = findViewById(R.id.fl_search_result);

        layoutPopDropDown = LayoutInflater.from(this).inflate(R.layout.layout_pop_drop_down, null);
        tv_all = layoutPopDropDown.findViewById(R.id.tv_all);
        tv_web_search = layoutPopDropDown.findViewById(R.id.tv_web_search);
        tv_open_app = layoutPopDropDown.findViewById(R.id.tv_open_app);

        // All three mode views share this activity's onClick, which tells them apart by view id.
        tv_all.setOnClickListener(this);
        tv_open_app.setOnClickListener(this);
        tv_web_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each mode branch sets mSearchType, the icon, the hint and the button label, then closes
        // the popup. For example, tapping the web search item sets WEB_SEARCH, so typing a word
        // and pressing Enter sends it to SearchProcessor as a web search.
        if (v.getId() == R.id.tv_all){
            mSearchType = SearchProcessor.SearchType.ALL;
            icon_search.setImageResource(R.drawable.icon_menu_all);
            et_search.setHint("全部");
            btn_search.setText("搜索全部");
            dissmissPopupWindow();
        }else if (v.getId() == R.id.tv_open_app){
            icon_search.setImageResource(R.drawable.icon_menu_app);
            mSearchType = SearchProcessor.SearchType.OPEN_APP;
            et_search.setHint("打开应用");
            btn_search.setText("打开应用");
            dissmissPopupWindow();
        }else if (v.getId() == R.id.tv_web_search){
            icon_search.setImageResource(R.drawable.icon_menu_search);
            mSearchType = SearchProcessor.SearchType.WEB_SEARCH;
            et_search.setHint("搜索网页");
            btn_search.setText("网页搜索");
            dissmissPopupWindow();
        }else if (v.getId() == R.id.ll_icon){
            showPopupWindow();
        }
    }

    /**
     * A new focusable window is built each time, so a touch outside dismisses it. The drop-down
     * background is applied 220 ms after showing if it still shows, and dismissal restores the input
     * background.
     */
    void showPopupWindow(){
        // The popup is sized to full width and wrap height and opened under ll_search.
        mDropDownPopupWindow = new PopupWindow(layoutPopDropDown, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mDropDownPopupWindow.showAsDropDown(ll_search);
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped when the drop-down was dismissed within the delay.
                if (mDropDownPopupWindow.isShowing())
                    ll_search.setBackgroundResource(R.drawable.bg_query_drop_down);
            }
        }, 220);
        mDropDownPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ll_search.setBackgroundResource(R.drawable.bg_query_input);
            }
        });
    }

    /**
     * The input background is reset before the null check, so it is restored even when parseIntent
     * picks a mode before any popup has been shown.
     */
    void dissmissPopupWindow(){
        ll_search.setBackgroundResource(R.drawable.bg_query_input);
        if (null != mDropDownPopupWindow)
            mDropDownPopupWindow.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tags are rebuilt on every resume, so words that WordQueue saved while this screen
        // was away show up. The floating window is hidden while this screen is in front.
        initWordTag();
        VoiceWindow.getInst().dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shows the floating window once this screen is no longer visible; onResume hides it
        // again.
        VoiceWindow.getInst().show();
    }

    /**
     * Clears the previous result and starts the recognizer, then installs a new listener on each
     * press, replacing the old one. On success the spoken word is shown and searched with a mode
     * chosen from the word itself; on failure a retry prompt is shown.
     */
    private void startRecognize() {
        startRecordingAnim();
        tv_recog_result.setText("");
        mRecognizer.start();
        mRecognizer.setListener(new Recognizer.RecogListener() {
            @Override
            public void onSuccess(String word) {
                tv_recog_result.setText(word);
                search(word, SearchProcessor.judgeSearchType(word));
            }
            @Override
            public void onFail(String error) {
                tv_recog_result.setText("识别失败，请您重新说一下");
            }
        });
    }

    /**
     * A new SearchProcessor is built for each search; context, type and word are set before
     * startSearch.
     */
    private void search(String word, SearchProcessor.SearchType searchType){
        new SearchProcessor().setContext(this)
                .setSearchType(searchType)
                .setSearchWord(word).startSearch();
    }

    private void saveWord(String word) {
        WordQueue.getInst().push(word);
    }

    /**
     * Stops the animation, then stops the recognizer; a recognition result, if any, arrives
     * through the listener that startRecognize set.
     */
    private void stopRecognize() {
        stopRecordingAnim();
        mRecognizer.stop();
    }

    /**
     * Stops the animation, then cancels the recognizer.
     */
    private void cancelRecognize() {
        stopRecordingAnim();
        mRecognizer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer is released only if init created it.
        if (mRecognizer != null) {
            mRecognizer.release();
        }
    }

    private void sendNotifation() {
        NotificationUtil.sendNotification(this, R.drawable.ic_launcher, PackageUtil.getAppName(this), "打开" + PackageUtil.getAppName(this), new Intent(this, MainActivity.class));
    }

    /**
     * Reloads WordQueue and rebuilds the tags from it, skipping empty entries. For example, a
     * queue of "a", "" and "b" gives two tags. If the queue is empty, three fixed sample tags are
     * shown instead.
     */
    private void initWordTag() {
        WordQueue.getInst().load();
        if (WordQueue.getInst().size() > 0) {
            flowLayout.removeAllViews();
            for (int i = 0; i < WordQueue.getInst().size(); i++) {
                String word = WordQueue.getInst().get(i);
                if (TextUtils.isEmpty(word)) {
                    continue;
                }
                TextView tv_word = createWordTag(word);
                flowLayout.addView(tv_word);
            }
        } else {
            flowLayout.removeAllViews();
            if (flowLayout.getChildCount() == 0) {
                flowLayout.addView(createWordTag("打开微信"));
                flowLayout.addView(createWordTag("打开支付宝"));
                flowLayout.addView(createWordTag("搜索蔡徐坤"));
            }
        }
    }

    /**
     * Builds a small black 12sp tag. Tapping it reads its current text, shows that text as the
     * result and searches with a mode judged from the word, ignoring mSearchType.
     */
    protected TextView createWordTag(String word) {
        TextView tv_word = new TextView(MainActivity.this);
        tv_word.setText(word);
        tv_word.setBackgroundResource(R.drawable.bg_tips);
        tv_word.setTextSize(12);
        tv_word.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_word.setTextColor(Color.BLACK);
        tv_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = tv_word.getText().toString();
                tv_recog_result.setText(word);
                search(word, SearchProcessor.judgeSearchType(word));
            }
        });
        return tv_word;
    }

    public void startRecordingAnim() {
        // Plays the recording wave animation from the given asset path in a loop until
        // stopRecordingAnim cancels it.
        LottieAnimUtil.startLottieAnim(lottieAnimationView, "lottie_anim/racording_wave", true);
    }


    public void stopRecordingAnim() {
        LottieAnimUtil.cancelLottieAnim(lottieAnimationView);
    }

    @Override
    public void onBackPressed() {
        // A press more than 1000 ms after the last recorded one shows the toast, records the time
        // and closes any search result fragments. A press within 1000 ms moves the task to the
        // back. For example, presses at 5000 and 5600 leave the app, while presses at 5000 and
        // 6200 show the toast twice.
        if (System.currentTimeMillis() - mClickTime > 1000) {
            ToastUtil.show("在按一次退出应用");
            mClickTime = System.currentTimeMillis();
            removeSearchResultFragment();
        } else {
            try {
                // The task moves to the back instead of finishing, so the activity and its
                // recognizer stay alive; finish is used only if that call throws.
                moveTaskToBack(true);
            } catch (Throwable e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Removes both result fragments by the tags SearchProcessor holds, so back returns to the
     * plain search screen.
     */
    private void removeSearchResultFragment(){
        SearchProcessor.removeFragmentByTag(getSupportFragmentManager(), SearchProcessor.mChooseFragmentTag);
        SearchProcessor.removeFragmentByTag(getSupportFragmentManager(), SearchProcessor.mWebFragmentTag);
    }
}
