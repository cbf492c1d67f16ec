/*
 * Tests the settings screen and the screens its rows open. The covered screens are the version
 * dialog, the about page in the web screen, history clearing, the history-size spinner, the voice
 * choice and the first-install guide. click presses a row, drains the looper and returns the
 * intent that was started, which a test may then build into its own activity. Stored values are
 * read back through SharePrefUtil and WordQueue.
 */
package com.privevia.voice_laucher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.privevia.assemble.base.H5WebviewActivity;
import com.privevia.voice_laucher.ui.*;
import com.privevia.voice_laucher.utils.SharePrefUtil;
import com.privevia.voice_laucher.utils.WordQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the screens it opens. */
public class SettingsTest extends AppTestBase {
    private final SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();

    /**
     * Returns null when the click started nothing.
     */
    private Intent click(int id) {
        setup.findViewById(id).performClick();
        idle();
        return shadowOf(setup).getNextStartedActivity();
    }

    private ComponentName screen(Class<?> type) {
        return new ComponentName(setup, type);
    }

    @Test
    public void versionLabelAndItsDialog() {
        assertEquals("当前版本：1.0", ((TextView) setup.findViewById(R.id.btn_version)).getText().toString());
        click(R.id.btn_version);
        assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aboutOpensTheAboutPageInTheWebScreen() {
        // The web screen's WebView is the first child of its content view.
        Activity web = Robolectric.buildActivity(H5WebviewActivity.class, click(R.id.btn_about)).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://cms.example/index.php/Home/Index/page.html?id=34", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void clearHistoryAfterConfirming() {
        WordQueue.getInst().push("天气");
        click(R.id.btn_clear_history);
        // The history is cleared only after the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("历史记录已清除", ShadowToast.getTextOfLatestToast());
        WordQueue.getInst().push("新闻"); // a word searched after the clear is the only one kept
        // load re-reads storage, so a size of 1 shows that the earlier word was removed from
        // storage too.
        WordQueue.getInst().load();
        assertEquals(1, WordQueue.getInst().size());
        assertEquals("新闻", WordQueue.getInst().get(0));
    }

    @Test
    public void rowsOpenHistorySizeGuideAndPermissionGuide() {
        assertEquals(screen(SetWordsSizeActivity.class), click(R.id.btn_set_words).getComponent());
        assertEquals(screen(GuideActivity.class), click(R.id.btn_guide).getComponent());
        // The flag is set first so the check below shows that opening the permission row resets it
        // to false.
        SharePrefUtil.setAllPermissionGranted(true);
        assertEquals(screen(PermissionActivity.class), click(R.id.btn_permission).getComponent());
        assertFalse(SharePrefUtil.isAllPermissionGranted());
    }

    @Test
    public void historySizeIsStoredAndLimitsRecentWords() {
        // The stored 15 must come up preselected. Selecting position 0 and saving stores 5.
        SharePrefUtil.saveWordSize(15);
        SetWordsSizeActivity sizes = Robolectric.buildActivity(SetWordsSizeActivity.class).setup().get();
        Spinner spinner = sizes.findViewById(R.id.spinner_set_words_size);
        String entries = "";
        for (int i = 0; i < spinner.getCount(); i++) entries += spinner.getItemAtPosition(i) + " ";
        assertEquals("5 10 15 20 ", entries);
        assertEquals("15", spinner.getSelectedItem().toString());
        spinner.setSelection(0);
        idle();
        sizes.findViewById(R.id.btn_set).performClick();
        assertEquals(5, SharePrefUtil.getWordSize());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Eight pushes against a stored size of 5 leave exactly five words.
        for (int i = 0; i < 8; i++) WordQueue.getInst().push("词" + i);
        assertEquals(5, WordQueue.getInst().size());
    }

    @Test
    public void voiceChoiceIsStoredAndRestored() {
        VioceSetActivity voices = Robolectric.buildActivity(VioceSetActivity.class).setup().get();
        assertEquals(5, ((RadioGroup) voices.findViewById(R.id.rg_voice)).getChildCount());
        // Choosing the third button stores 3, and a freshly built screen reads it back as checked.
        voices.findViewById(R.id.rb_voice3).performClick();
        assertEquals(3, SharePrefUtil.getSpeakerVoice());
        voices = Robolectric.buildActivity(VioceSetActivity.class).setup().get();
        assertTrue(((RadioButton) voices.findViewById(R.id.rb_voice3)).isChecked());
    }

    @Test
    public void guideOpensOnFirstInstallOnly() {
        // Both builds happen in one test, so the first launch records that the app is installed
        // and the second launch opens no guide.
        for (boolean first : new boolean[]{true, false}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            boolean guide = false;
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                guide |= screen(GuideActivity.class).equals(i.getComponent());
            }
            assertEquals(first, guide);
        }
    }
}
