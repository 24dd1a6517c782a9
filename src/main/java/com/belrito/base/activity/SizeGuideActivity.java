package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;

import com.belrito.base.util.AppUtils;
import com.belrito.base.view.ObservableWebView;

import java.util.ArrayList;

import app.handlers.SizeGuideWebViewClient;
import app.res.R;

/** A product's size guide page (extra "url") in a web view; store links open the native screens. */
public class SizeGuideActivity extends BelritoBaseActivity {

    /** Links that were handed to a native screen and failed: they load in the page instead. */
    public ArrayList<String> handledUrls = new ArrayList<>();
    public ObservableWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_page);
        // The layout's loading view is not used; the client is given its own loading dialog.
        findViewById(R.id.loadingView).setVisibility(View.GONE);
        webView = findViewById(R.id.webView);
        // JavaScript is on for the guide page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SizeGuideWebViewClient(this, AppUtils.createLoadingDialog(this), webView));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
