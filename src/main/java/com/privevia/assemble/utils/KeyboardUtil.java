/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the activity's
 * focused view.
 */
package com.privevia.assemble.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtil {

    /**
     * Hides the soft keyboard for the focused view; does nothing when nothing has focus.
     */
    public static void hideInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            // Flags of 0 hide the keyboard however it was opened.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
