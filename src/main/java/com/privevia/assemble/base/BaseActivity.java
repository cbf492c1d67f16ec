/*
 * Base activity for the app's screens, adding one helper that puts a title on the window.
 */
package com.privevia.assemble.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Common parent of the app's screens.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Shows the title in the window's action bar.
     */
    public void showToolbar(String title) {
        setTitle(title);
    }
}
