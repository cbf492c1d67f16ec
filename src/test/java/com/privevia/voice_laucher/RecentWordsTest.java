/*
 * Tests the recent-word tags on the main screen and the WordQueue behind them. WordQueue keeps the
 * newest word first, moves a repeated word to the front, caps its length at the stored word size,
 * and persists, so a new WordQueue reads back the same list. The helpers render a queue or the tag
 * layout as space-joined text for comparison.
 */
package com.privevia.voice_laucher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.privevia.voice_laucher.ui.MainActivity;
import com.privevia.voice_laucher.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.stream.*;

/** Recent words on the main screen, and the WordQueue rules. */
public class RecentWordsTest extends AppTestBase {

    static String words(WordQueue q) {
        return IntStream.range(0, q.size()).mapToObj(q::get).collect(Collectors.joining(" "));
    }

    static String tags(MainActivity main) {
        ViewGroup g = main.findViewById(R.id.flowLayout);
        return IntStream.range(0, g.getChildCount()).mapToObj(i -> "" + ((TextView) g.getChildAt(i)).getText()).collect(Collectors.joining(" "));
    }

    @Test
    public void searchedWordsShowAsTagsAcrossRestartAndATagTapSearchesIt() throws Exception {
        SharePrefUtil.saveWordSize(3);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // With no history the screen shows these default tags.
        assertEquals("打开微信 打开支付宝 搜索蔡徐坤", tags(main));
        // With a size of 3 the queue goes c, then b c, then 搜索天气 b c, then a 搜索天气 b, then 搜索天气 a
        // b.
        for (String w : "c b 搜索天气 a 搜索天气".split(" ")) {
            ((EditText) main.findViewById(R.id.et_search)).setText(w);
            main.findViewById(R.id.btn_search).performClick();
        }
        // Pausing and resuming is what refreshes the tags with the new words.
        c.pause().resume();
        assertEquals("搜索天气 a b", tags(main));
        // A new WordQueue must load the words from storage, which shows they survive a restart.
        setStatic(WordQueue.class, "instance", new WordQueue());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("搜索天气 a b", tags(main));
        ((ViewGroup) main.findViewById(R.id.flowLayout)).getChildAt(0).performClick();
        idle();
        assertEquals("搜索天气", ((TextView) main.findViewById(R.id.tv_recog_result)).getText().toString());
        WebView web = main.getSupportFragmentManager().findFragmentByTag(SearchProcessor.mWebFragmentTag).getView().findViewById(R.id.progressWebview);
        assertEquals("http://www.baidu.com/s?word=%E5%A4%A9%E6%B0%94", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void wordQueueRules() throws Exception {
        WordQueue q = WordQueue.getInst();
        SharePrefUtil.saveWordSize(3);
        // Pushing a, b, a gives a, then b a, then a b: the repeated word moves to the front
        // without being duplicated.
        for (String w : "a b a".split(" ")) q.push(w);
        assertEquals("a b", words(q));
        q.push("c");
        q.push("d");
        // With a cap of 3, pushing c gives c a b, and pushing d drops the oldest word, leaving d c
        // a.
        assertEquals("d c a", words(q));
        SharePrefUtil.saveWordSize(2);
        q.push("e");
        // The new cap of 2 applies on the next push, which trims the queue to e d.
        assertEquals("e d", words(q));
        assertEquals("e d", words(new WordQueue()));
        q.clear();
        assertEquals("", words(new WordQueue()));
    }
}
