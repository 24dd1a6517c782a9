package com.belrito.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.handlers.PreviewWebViewClient;
import app.res.R;

/**
 * A page of the previewed store's dashboard. Its product, order and discount links open as deep
 * links (PreviewWebViewClient); the page reports its URL changes through the "android" interface.
 */
public class CommonPreviewWebViewActivity extends BelritoBaseActivity {

    public WebView webView;
    public View loadingProgressBar;
    /** The URL the page last reported. */
    public String currentUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_preview_web_view);
        webView = findViewById(R.id.webView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        // Without this, the page's script cannot call the "android" interface at all.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PreviewWebViewClient(this));
        // The activity itself is the interface, and the page can reach only its
        // @JavascriptInterface methods. It is registered before the first load so the page sees it
        // from the start.
        webView.addJavascriptInterface(this, "android");
        currentUrl = getIntent().getStringExtra("url");
        webView.loadUrl(currentUrl);
    }

    /** Called by the page (on the web view's thread) when it has loaded a URL. */
    @JavascriptInterface
    public void onUrlChange(String url) {
        // The field and the view are touched only on the UI thread.
        runOnUiThread(() -> {
            currentUrl = url;
            loadingProgressBar.setVisibility(View.GONE);
        });
    }
}
