/*
 * Opens a single URL in a full-screen WebView. start() puts the URL into the intent, and onCreate
 * reads it back under the same extra key.
 */
package com.privevia.assemble.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Screen that shows one web page in a WebView.
 */
public class H5WebviewActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5WebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL extra the screen stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
