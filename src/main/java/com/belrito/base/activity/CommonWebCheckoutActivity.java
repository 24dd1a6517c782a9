package com.belrito.base.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.belrito.BelritoApplication;

/** The store's web checkout of the basket's checkout (its webUrl), in a web view. */
public class CommonWebCheckoutActivity extends BelritoBaseActivity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        if (BelritoApplication.instance.checkout != null) {
            webView.loadUrl(String.valueOf(BelritoApplication.instance.checkout.e("webUrl")));
        }
    }
}
