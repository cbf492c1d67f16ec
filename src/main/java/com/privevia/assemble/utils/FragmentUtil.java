/*
 * Tag-based helpers that keep at most one fragment per tag: the old fragment is removed in the
 * same transaction that adds the new one.
 */
package com.privevia.assemble.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Adds and removes fragments by tag.
 */
public class FragmentUtil {

    /**
     * Replaces any fragment under the tag with the given one in the container.
     */
    public static void addFragment(FragmentManager fm, Fragment fragment, String tag, int containerId) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) {
            ft.remove(old);
        }
        ft.add(containerId, fragment, tag);
        // Commits even after the activity has saved its state; such a change can be lost if the
        // activity is recreated. The commit is applied asynchronously.
        ft.commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fm, String tag) {
        // An unknown tag does nothing.
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
    }
}
