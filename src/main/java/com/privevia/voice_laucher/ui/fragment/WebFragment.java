/*
 * Shows a WebView that loads the URL stored under "url" in the fragment arguments, with back,
 * forward, refresh and close buttons. The view is inflated once and cached, so the page is loaded
 * only on first creation and keeps its state when the view is requested again. Back, forward and
 * refresh act on the WebView directly. Close is handed to an OnCloseListener set by the host, and
 * does nothing if none is set.
 */
package com.privevia.voice_laucher.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privevia.voice_laucher.R;

@SuppressLint("ValidFragment")
public class WebFragment extends Fragment implements View.OnClickListener {

    private View fragmentView;
    private WebView progressWebview;
    private String mUrl;
    private View btn_back;
    private View btn_forward;
    private View btn_refresh;
    private View btn_close;

    private GestureDetector mDetector;

    /**
     * The system recreates the fragment through this constructor, after a configuration change or
     * a process restore.
     */
    public WebFragment() {
    }

    /**
     * The url is kept in the fragment arguments, so a recreated fragment loads it too.
     */
    @SuppressLint("ValidFragment")
    public WebFragment(String url) {
        // The key "url" must match the one read in initView.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_web, container, false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        progressWebview = fragmentView.findViewById(R.id.progressWebview);
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must be built with the url constructor or restored by the system, which keeps
        // the arguments.
        mUrl = requireArguments().getString("url");
        // Runs only on first inflation, so returning to the cached view does not reload the page
        // or reset its history.
        progressWebview.loadUrl(mUrl);
        btn_back = fragmentView.findViewById(R.id.btn_back);
        btn_forward = fragmentView.findViewById(R.id.btn_forward);
        btn_refresh = fragmentView.findViewById(R.id.btn_refresh);
        btn_close = fragmentView.findViewById(R.id.btn_close);
        btn_back.setOnClickListener(this);
        btn_forward.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back and forward move through the WebView's own history, not the fragment back
                // stack.
                progressWebview.goBack();
                break;
            case R.id.btn_forward:
                progressWebview.goForward();
                break;
            case R.id.btn_close:
                close();
                break;
            case R.id.btn_refresh:
                // reload fetches the page currently shown, which after navigation may differ from
                // mUrl.
                progressWebview.reload();
                break;
            default:
                break;
        }
    }

    /**
     * Closing is left entirely to the host; with no listener the button has no effect and the
     * fragment stays shown.
     */
    private void close() {
        if (mOnCloseListener != null)
            mOnCloseListener.onClose();
    }

    private OnCloseListener mOnCloseListener;

    public interface OnCloseListener {
        void onClose();

    }

    /**
     * Replaces any earlier listener, and null is accepted, which turns the close button into a
     * no-op.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }
}
