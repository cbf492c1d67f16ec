/*
 * Routes one spoken or typed word to an action: a choice screen, opening an installed app, or a
 * web search. Callers chain setSearchWord, setContext and setSearchType, then call startSearch.
 * startSearch first records the word in WordQueue and then branches on whether the context is
 * MainActivity. Inside it, the result appears as a fragment in fl_search_result. Elsewhere the
 * work goes to MainActivity.start, except that apps are opened directly and a word equal to the
 * context's app name only opens the main screen. The ALL choice screen calls startSearch again
 * with the type the user picks.
 */
package com.privevia.voice_laucher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.privevia.assemble.utils.AppNamesUtil;
import com.privevia.assemble.utils.FragmentUtil;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.utils.PackageUtil;
import com.privevia.assemble.utils.ToastUtil;
import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.ui.MainActivity;
import com.privevia.voice_laucher.ui.fragment.ChooseFragment;
import com.privevia.voice_laucher.ui.fragment.WebFragment;

import java.util.List;

public class SearchProcessor {
    private String mWord;
    private Context mContext;
    private SearchType mSearchType;

    public SearchProcessor setContext(Context context) {
        this.mContext = context;
        return this;
    }

    boolean isFromMainActivity() {
        return mContext instanceof MainActivity;
    }

    public SearchProcessor setSearchType(SearchType type) {
        this.mSearchType = type;
        return this;
    }

    public SearchProcessor setSearchWord(String word) {
        this.mWord = word;
        return this;
    }

    public void startSearch() {
        if (TextUtils.isEmpty(mWord)) {
            ToastUtil.show("搜索内容不能为空");
            return;
        }
        // The word is recorded before the context check, so a search that then stops on a null
        // context still appears among the recent words.
        WordQueue.getInst().push(mWord);
        if (mContext == null) {
            ToastUtil.show("context不能为null");
            return;
        } else if (mContext instanceof MainActivity) {// 在主界面内
            // 模式1，直接选择界面
            if (mSearchType == SearchType.ALL) {
                choose(mContext);
            } else if (mSearchType == SearchType.OPEN_APP) {
                if (!openApp()) {
                    ToastUtil.show("打开失败，请确认有没有安装此应用");
                }
            } else if (mSearchType == SearchType.WEB_SEARCH) {
                searchWeb();
            }
        } else {// 不在主界面内
            // 拿到应用名称
            String appName = PackageUtil.getAppName(mContext);
            if (appName.equals(mWord)) {
                MainActivity.start(mContext);
            } else if (mSearchType == SearchType.ALL) {
                MainActivity.start(mContext, mWord, SearchType.ALL);
            } else if (mSearchType == SearchType.WEB_SEARCH) {
                MainActivity.start(mContext, mWord, SearchType.WEB_SEARCH);
            } else if (mSearchType == SearchType.OPEN_APP) {
                if (!openApp()) {
                    ToastUtil.show("打开失败，请确认有没有安装此应用");
                }
            }
        }
    }


    /**
     * Tags under which the choose and web fragments are added, used again later to remove them.
     */
    public static String mChooseFragmentTag = "choosefragment_tag";
    public static String mWebFragmentTag = "webfragment_tag";

    /**
     * 选择view
     */
    public void choose(Context context) {
        try {
            // The cast fails for a context that is not an activity. That failure, and a layout
            // without fl_search_result, are caught and only printed.
            final FragmentActivity activity = (FragmentActivity) context;
            View vWebSearchResult = activity.findViewById(R.id.fl_search_result);
            vWebSearchResult.setVisibility(View.VISIBLE);
            ChooseFragment fragment = new ChooseFragment();
            // Picking a type removes the choose screen, stores the type on this same processor and
            // runs startSearch again. That second run pushes the word to WordQueue a second time
            // before acting on the new type.
            fragment.setChooseCallback(new ChooseFragment.ChooseCallback() {
                @Override
                public void onChooseType(SearchType type) {
                    removeFragmentByTag(activity.getSupportFragmentManager(), mChooseFragmentTag);
                    mSearchType = type;
                    startSearch();
                }
            });
            FragmentUtil.addFragment(activity.getSupportFragmentManager(), fragment, mChooseFragmentTag, R.id.fl_search_result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchWeb() {
        try {
            final FragmentActivity activity = (FragmentActivity) mContext;
            View vWebSearchResult = activity.findViewById(R.id.fl_search_result);
            vWebSearchResult.setVisibility(View.VISIBLE);
            // replace removes every occurrence, not just the prefix, so 搜索天气 becomes 天气.
            // Uri.encode then percent-escapes the word for the query string.
            if (mWord.startsWith("搜索")) {
                mWord = mWord.replace("搜索", "");
            }
            String url = String.format("http://www.baidu.com/s?word=%s", Uri.encode(mWord));
            WebFragment fragment = new WebFragment(url);
            FragmentUtil.addFragment(activity.getSupportFragmentManager(), fragment, mWebFragmentTag, R.id.fl_search_result);
            fragment.setOnCloseListener(new WebFragment.OnCloseListener() {
                @Override
                public void onClose() {
                    removeFragmentByTag(activity.getSupportFragmentManager(), mWebFragmentTag);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开应用
     */
    private boolean openApp() {
        Intent exactIntent = null;
        Intent partialIntent = null;

        // Scans every installed package. An exact name match, ignoring case, wins over a partial
        // match, where either name contains the other. Among matches of the same kind, the last
        // package in the list is used.
        List<PackageInfo> list = PackageUtil.getAppList(mContext);
        for (PackageInfo packageInfo : list) {
            String packageName = packageInfo.packageName;
            String appName = AppNamesUtil.getName(mContext, packageName);
            LogUtil.d("packageName:" + packageName + ",appName:" + appName);
            // Stripping 打开 sits inside the loop, so it takes effect on the first pass. A word left
            // empty, such as a bare 打开, ends the scan with false.
            if (mWord.startsWith("打开")) {
                mWord = mWord.replace("打开", "");
            }
            String word = mWord.toLowerCase();
            if (TextUtils.isEmpty(mWord)) {
                return false;
            }
            String appNameLower = appName.toLowerCase();
            if (word.equals(appNameLower)) {
                LogUtil.d("openApp equals word:" + word + ",appName:" + appNameLower);
                try {
                    exactIntent = PackageUtil.getLauncherIntent(mContext, packageName);
                    // continue skips the partial check for this package. If getting the launcher
                    // intent throws, the package is still tried as a partial match.
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(e.getMessage());
                }
            }
            if (word.contains(appNameLower) || appNameLower.contains(word)) {
                LogUtil.d("openApp contains word:" + word + ",appName:" + appNameLower);
                try {
                    partialIntent = PackageUtil.getLauncherIntent(mContext, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(e.getMessage());
                }
            }
        }
        if (exactIntent != null) {
            mContext.startActivity(exactIntent);
            return true;
        } else if (partialIntent != null) {
            mContext.startActivity(partialIntent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Classifies by prefix: 打开相机 gives OPEN_APP, 搜索天气 gives WEB_SEARCH, and anything else, empty
     * included, gives ALL.
     */
    public static SearchType judgeSearchType(String word) {
        if (TextUtils.isEmpty(word)) {
            return SearchType.ALL;
        } else if (word.startsWith("打开")) {
            return SearchType.OPEN_APP;
        } else if (word.startsWith("搜索")) {
            return SearchType.WEB_SEARCH;
        } else {
            return SearchType.ALL;
        }
    }

    public enum SearchType {
        ALL, OPEN_APP, WEB_SEARCH,
    }

    public static void removeFragmentByTag(FragmentManager fragmentManager, String tag) {
        FragmentUtil.removeFragment(fragmentManager, tag);
    }
}
