package com.belrito.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import app.handlers.JsValueCallback;
import app.handlers.PickUpWebViewClient;

/** A pick-up location's page (extra "url"), in a web view with the page's scripts on. */
public class CommonPickUpActivity extends BelritoBaseActivity {

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PickUpWebViewClient(this));
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** Runs a script of the page; its answer goes to JsValueCallback. */
    public void runScript(String script) {
        webView.evaluateJavascript(script, new JsValueCallback(this));
    }
}
