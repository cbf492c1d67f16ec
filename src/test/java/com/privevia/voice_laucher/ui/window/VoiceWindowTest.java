/*
 * Exercises the floating voice window that appears while MainActivity is stopped and goes away
 * when it resumes. Windows are found through the shadow window manager and told apart by their
 * logo view. Intents started from the window are read back one at a time from the application
 * shadow, so leaveMainScreen first drains those the main screen itself started. One test covers
 * the word rows, the fade, expanding on click, and drag-then-snap. The other covers tags and
 * long-press recognition starting MainActivity with the word and search type as extras.
 */
package com.privevia.voice_laucher.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.privevia.assemble.utils.PackageUtil;
import com.privevia.voice_laucher.AppTestBase;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.ui.MainActivity;
import com.privevia.voice_laucher.utils.SearchProcessor;
import com.privevia.voice_laucher.utils.WordQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;

/** Floating voice window. */
public class VoiceWindowTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The floating window among the added windows (the screens' own windows are there too), or null. */
    private View window() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.stream().filter(v -> v.findViewById(R.id.logo) != null).findFirst().orElse(null);
    }

    /** Main screen left: the window shows; the intents the main screen started are dropped. */
    private View leaveMainScreen(ActivityController<MainActivity> main) {
        main.pause().stop();
        // getNextStartedActivity removes the intent it returns, so the empty loop body is enough
        // to empty the queue.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return window();
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void shownWhileMainScreenIsAwayWithRecentWordsFadingAndSnapping() {
        for (int i = 0; i < 12; i++) {
            WordQueue.getInst().push("词" + i);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(window());
        View window = leaveMainScreen(main);
        ViewGroup top = window.findViewById(R.id.ll_words_top);
        ViewGroup bottom = window.findViewById(R.id.ll_words_bottom);
        // Twelve words were pushed but only ten appear: five in the top row followed by the app
        // name, and five in the bottom row. The rows begin with the newest and second-newest word.
        assertEquals(6, top.getChildCount());
        assertEquals(5, bottom.getChildCount());
        assertEquals("词11", ((TextView) top.getChildAt(0)).getText());
        assertEquals("词10", ((TextView) bottom.getChildAt(0)).getText());
        assertEquals(PackageUtil.getAppName(app), ((TextView) top.getChildAt(5)).getText());
        assertEquals(View.GONE, top.getVisibility());

        // After 3.5 s of idle time the window has faded to alpha 0.97; the logo click below
        // restores it to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(0.97f, window.getAlpha(), 0.001f);
        View logo = window.findViewById(R.id.logo);
        logo.performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(1f, window.getAlpha(), 0.001f);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        touch(logo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(logo, MotionEvent.ACTION_MOVE, 70, 120);
        // Dragging from (100,100) to (70,120): x grows by 100 − 70 = 30 as the finger moves left,
        // and y grows by 120 − 100 = 20.
        assertEquals(30, params.x);
        assertEquals(20, params.y);
        touch(logo, MotionEvent.ACTION_UP, 70, 120);
        // Releasing snaps x back to 0; y is not checked.
        assertEquals(0, params.x);

        // Bringing the main screen back removes the window again.
        main.restart().start().resume();
        assertNull(window());
    }

    @Test
    public void tagsAndRecognizedWordsAreSearchedOutsideTheMainScreen() {
        WordQueue.getInst().push("搜索天气");
        View window = leaveMainScreen(Robolectric.buildActivity(MainActivity.class).setup());
        ViewGroup top = window.findViewById(R.id.ll_words_top);

        // Child 0 is the pushed word, so clicking it asks MainActivity for a web search of that
        // word.
        top.getChildAt(0).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("搜索天气", search.getStringExtra(MainActivity.EXTRA_WORD));
        assertEquals(SearchProcessor.SearchType.WEB_SEARCH, search.getSerializableExtra(MainActivity.EXTRA_SEARCHTYPE));

        // The tag after the single word opens MainActivity with no word extra.
        top.getChildAt(1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertNull(open.getStringExtra(MainActivity.EXTRA_WORD));

        assertTrue(window.findViewById(R.id.logo).performLongClick());
        // A result after the long press shows the word in a toast and starts a search of type ALL.
        // The recognizer is left undestroyed afterwards.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(speech("天气"));
        assertEquals("天气", ShadowToast.getTextOfLatestToast());
        Intent spoken = shadowOf(app).getNextStartedActivity();
        assertEquals("天气", spoken.getStringExtra(MainActivity.EXTRA_WORD));
        assertEquals(SearchProcessor.SearchType.ALL, spoken.getSerializableExtra(MainActivity.EXTRA_SEARCHTYPE));
        assertFalse(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }
}
