package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import realmmodel.Integration;

/**
 * Customizes a product in the Zakeke designer (extra "productId": the numeric product id), shown
 * in a web view. pendingRequests counts the requests still running before the design is complete.
 */
public class CustomizeProductDetailActivity extends BelritoBaseActivity {

    public int pendingRequests;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String designer = Integration.getStringValue("zakeke", "url");
        if (designer != null) {
            webView.loadUrl(designer + "?productId=" + getIntent().getStringExtra("productId"));
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
