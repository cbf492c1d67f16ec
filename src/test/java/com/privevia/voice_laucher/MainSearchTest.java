/*
 * Drives the main screen's search box through its button, its Enter key and its mode drop-down,
 * and checks the outcome. The outcome is a result chooser, a web fragment loading a Baidu query, a
 * launched app, or a toast. Helpers build the screen and drain the intents started during launch,
 * so later getNextStartedActivity checks see only the action under test. install registers fake
 * launchable apps with the shadow package manager. The last test calls SearchProcessor's
 * classification and search directly from the application context.
 */
package com.privevia.voice_laucher;

import static com.privevia.voice_laucher.utils.SearchProcessor.SearchType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.privevia.voice_laucher.ui.MainActivity;
import com.privevia.voice_laucher.utils.SearchProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Searches from the main screen, and the SearchProcessor rules. */
public class MainSearchTest extends AppTestBase {
    static final String WEB = SearchProcessor.mWebFragmentTag, CHOOSE = SearchProcessor.mChooseFragmentTag;
    static final String BAIDU = "http://www.baidu.com/s?word=";
    MainActivity main;
    String started;

    /**
     * The intent may be null for a plain launch. idle runs the work posted during setup before the
     * started intents are collected.
     */
    ActivityController<MainActivity> open(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = c.get();
        idle();
        started = ""; // guide / permission screens, and an app that the start opened
        // ComponentName's toString has the form ComponentInfo{package/class}, which is why a later
        // check looks for "{a.weixin/".
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) started += i.getComponent() + " ";
        return c;
    }

    /**
     * type submits through the search button; enter submits through the Enter key. Both drain the
     * main looper afterwards.
     */
    void type(String word) {
        ((EditText) main.findViewById(R.id.et_search)).setText(word);
        main.findViewById(R.id.btn_search).performClick();
        idle();
    }

    void enter(String word) {
        EditText et = main.findViewById(R.id.et_search);
        et.setText(word);
        // Both the key-down and the key-up event are sent, as a real key press would send them.
        // The caller checks that the pair causes exactly one launch.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /**
     * Opens the mode drop-down from ll_icon. An item of 0 only opens it and returns the popup
     * still showing; any other id clicks that entry.
     */
    PopupWindow mode(int item) {
        main.findViewById(R.id.ll_icon).performClick();
        PopupWindow p = shadowOf(main.getApplication()).getLatestPopupWindow();
        if (item != 0) p.getContentView().findViewById(item).performClick();
        return p;
    }

    Fragment frag(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    ShadowWebView web() {
        return shadowOf((WebView) frag(WEB).getView().findViewById(R.id.progressWebview));
    }

    /**
     * Registers an app with an ACTION_MAIN/CATEGORY_LAUNCHER activity, so queries for launchable
     * apps return it. nonLocalizedLabel gives it a label that needs no resources.
     */
    static void install(String pkg, String label) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(p);
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, f);
    }

    @Test
    public void allModeOpensChooserWhoseWebChoiceSearchesTheWord() {
        ActivityController<MainActivity> c = open(null);
        type("天气");
        // Changing the qualifiers and then calling configurationChange rebuilds the activity with
        // landscape configuration while the chooser is open.
        RuntimeEnvironment.setQualifiers("+land"); // the phone is turned with the chooser open
        main = c.configurationChange().get();
        Fragment chooser = frag(CHOOSE);
        assertEquals(R.id.fl_search_result, chooser.getId());
        assertTrue(chooser.isVisible());
        chooser.getView().findViewById(R.id.tv_search_web).performClick();
        idle();
        assertNull(frag(CHOOSE));
        // The query is the Baidu prefix followed by the typed word in percent-encoded UTF-8.
        assertEquals(BAIDU + "%E5%A4%A9%E6%B0%94", web().getLastLoadedUrl());
        // recreate destroys and rebuilds the activity, so the same URL afterwards shows that the
        // web fragment was restored.
        main = c.recreate().get(); // the system rebuilds the screen and its result
        assertEquals(BAIDU + "%E5%A4%A9%E6%B0%94", web().getLastLoadedUrl());
    }

    @Test
    public void webModeLoadsBaiduAndItsButtonsDriveTheWebView() {
        open(null);
        mode(R.id.tv_web_search);
        type("搜索天气");
        ShadowWebView w = web();
        assertEquals(BAIDU + "%E5%A4%A9%E6%B0%94", w.getLastLoadedUrl());
        View v = frag(WEB).getView();
        // Two history entries are added before the buttons are pressed. The invocation counts show
        // that each button reaches its WebView call exactly once.
        w.pushEntryToHistory(BAIDU + "%E5%A4%A9%E6%B0%94");
        w.pushEntryToHistory("http://a/link"); // the user followed a link
        v.findViewById(R.id.btn_back).performClick();
        v.findViewById(R.id.btn_forward).performClick();
        v.findViewById(R.id.btn_refresh).performClick();
        assertEquals(1, w.getGoBackInvocations());
        assertEquals(1, w.getGoForwardInvocations());
        assertEquals(1, w.getReloadInvocations());
        v.findViewById(R.id.btn_close).performClick();
        idle();
        assertNull(frag(WEB));
    }

    @Test
    public void openAppLaunchesTheAppWithThatExactLabel() {
        // The two labels share a prefix, so a launch of a.weixin shows that the label must match
        // exactly.
        install("a.weixin", "微信");
        install("b.weread", "微信读书");
        open(null);
        mode(R.id.tv_open_app);
        enter("打开微信"); // one Enter press, one launch
        assertEquals("a.weixin", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(main).getNextStartedActivity());
        // No app has this label, so nothing starts and a toast is shown instead.
        type("打开微博");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("打开失败，请确认有没有安装此应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyInputDoesNothing() {
        open(null);
        // An empty word from the button or from Enter adds no fragment, starts nothing and shows
        // no toast there. Only the direct SearchProcessor call below shows the empty-word toast.
        main.findViewById(R.id.btn_search).performClick();
        enter("");
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
        new SearchProcessor().setContext(main).setSearchType(ALL).setSearchWord("").startSearch();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dropDownChoiceSetsModeAndCloses() {
        open(null);
        PopupWindow p = mode(0);
        assertTrue(p.isShowing());
        View c = p.getContentView();
        // isShown is true only when the view and all its ancestors are visible and attached.
        for (int id : new int[]{R.id.tv_all, R.id.tv_open_app, R.id.tv_web_search}) assertTrue(c.findViewById(id).isShown());
        assertEquals("全部打开应用搜索网页", "" + ((TextView) c.findViewById(R.id.tv_all)).getText()
                + ((TextView) c.findViewById(R.id.tv_open_app)).getText() + ((TextView) c.findViewById(R.id.tv_web_search)).getText());
        c.findViewById(R.id.tv_open_app).performClick();
        assertFalse(p.isShowing());
        assertEquals("打开应用", ((EditText) main.findViewById(R.id.et_search)).getHint().toString());
        assertEquals("打开应用", ((TextView) main.findViewById(R.id.btn_search)).getText().toString());
        ImageView icon = main.findViewById(R.id.icon_search);
        // getCreatedFromResId reports which drawable resource the icon was loaded from.
        assertEquals(R.drawable.icon_menu_app, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startWithWordSearchesInNewAndReusedInstance() {
        Context app = RuntimeEnvironment.getApplication();
        install("a.weixin", "微信");
        // The start intent is sent through the application, so it is read back from the
        // application's shadow. The launch it causes opens a.weixin, which open records in
        // started.
        MainActivity.start(app, "微信", OPEN_APP);
        ActivityController<MainActivity> c = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(started.contains("{a.weixin/"));
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
        MainActivity.start(app, "新闻", WEB_SEARCH);
        // newIntent hands the second start to the same instance, which is the reused-instance
        // path.
        c.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle();
        assertEquals(BAIDU + "%E6%96%B0%E9%97%BB", web().getLastLoadedUrl());
    }

    @Test
    public void backClearsResultsThenASecondPressWithinASecondSendsTaskBack() {
        open(null);
        type("天气");
        main.onBackPressed(); // the code reads System.currentTimeMillis(), not faked here: the presses are ms apart
        main.onBackPressed();
        idle();
        assertNull(frag(CHOOSE));
        assertEquals("在按一次退出应用", ShadowToast.getTextOfLatestToast());
        // The first press clears the chooser and shows the toast. The second press, within the
        // same second, shows no further toast and moves the task back without finishing the
        // activity.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void searchTypeRulesAndSearchesOutsideMainActivity() {
        // As these cases show, a leading 打开 gives OPEN_APP, a leading 搜索 gives WEB_SEARCH, and
        // anything else, including the empty string, gives ALL.
        assertEquals(OPEN_APP, SearchProcessor.judgeSearchType("打开相机"));
        assertEquals(WEB_SEARCH, SearchProcessor.judgeSearchType("搜索天气"));
        assertEquals(ALL, SearchProcessor.judgeSearchType("天气"));
        assertEquals(ALL, SearchProcessor.judgeSearchType(""));
        Context app = RuntimeEnvironment.getApplication();
        install("a.weixin", "微信");
        // From a non-activity context, ALL and WEB_SEARCH start MainActivity with the word and
        // type as extras. The word 语音启动器 starts MainActivity with neither extra.
        String[][] cases = {{"语音启动器", "ALL"}, {"天气", "ALL"}, {"搜索天气", "WEB_SEARCH"}};
        for (String[] k : cases) {
            new SearchProcessor().setContext(app).setSearchType(SearchProcessor.SearchType.valueOf(k[1])).setSearchWord(k[0]).startSearch();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
            boolean appName = k[0].equals("语音启动器");
            assertEquals(appName ? null : k[0], i.getStringExtra(MainActivity.EXTRA_WORD));
            assertEquals(appName ? null : SearchProcessor.SearchType.valueOf(k[1]), i.getSerializableExtra(MainActivity.EXTRA_SEARCHTYPE));
        }
        // OPEN_APP with a matching label launches that package directly instead of MainActivity.
        new SearchProcessor().setContext(app).setSearchType(OPEN_APP).setSearchWord("打开微信").startSearch();
        assertEquals("a.weixin", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }
}
