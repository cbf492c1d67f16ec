/*
 * Offers two choices, opening an app or searching the web, and reports the chosen
 * SearchProcessor.SearchType to a ChooseCallback the host sets. The view is inflated once and
 * cached in fragmentView, so later onCreateView calls return the same view with its listeners
 * already attached. Clicks made while no callback is set do nothing.
 */
package com.privevia.voice_laucher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privevia.voice_laucher.R;
import com.privevia.voice_laucher.utils.SearchProcessor;

public class ChooseFragment extends Fragment implements View.OnClickListener {
    private View fragmentView;
    private View tv_search_web;
    private View tv_open_app;
    private ChooseCallback callBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires the buttons only on the first call, so listeners are never attached
        // twice to the cached view.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_choose, container, false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        tv_search_web = fragmentView.findViewById(R.id.tv_search_web);
        tv_open_app = fragmentView.findViewById(R.id.tv_open_app);
        tv_search_web.setOnClickListener(this);
        tv_open_app.setOnClickListener(this);
    }

    /**
     * May be called before or after the view exists, and passing null turns clicks into no-ops.
     */
    public void setChooseCallback(ChooseCallback callBack) {
        this.callBack = callBack;
    }

    public interface ChooseCallback {
        void onChooseType(SearchProcessor.SearchType searchType);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // tv_open_app reports OPEN_APP and tv_search_web reports WEB_SEARCH; each case checks
            // for a callback first.
            case R.id.tv_open_app:
                if (callBack != null) {
                    callBack.onChooseType(SearchProcessor.SearchType.OPEN_APP);
                }
                break;
            case R.id.tv_search_web:
                if (callBack != null) {
                    callBack.onChooseType(SearchProcessor.SearchType.WEB_SEARCH);
                }
                break;
            default:
                break;
        }
    }
}
