package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belrito.BelritoApplication;
import com.belrito.base.view.ShopneyProgressBar;

import app.callback.CheckoutWebViewClient;
import app.callback.NavigableCheckoutWebViewClient;
import app.handlers.WebCheckoutClickListener;
import app.handlers.WebCheckoutShareListener;
import app.model.AppSession;
import app.res.R;

/**
 * The store's web checkout of the basket's checkout (its webUrl), in a web view: close and share
 * in the top bar. With the "webcheckout" integration's "navigation" setting the screen shows a bar
 * with back, forward and home, and NavigableCheckoutWebViewClient watches the page; else CheckoutWebViewClient.
 */
public class CommonWebCheckoutActivity extends BelritoBaseActivity {

    public WebView webView;
    public ShopneyProgressBar progressBar;
    public WebViewClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_checkout);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.closeButton).setOnClickListener(new WebCheckoutClickListener(this, 1));
        findViewById(R.id.shareButton).setOnClickListener(new WebCheckoutShareListener(this, 1));
        // A missing setting parses as false, so the plain CheckoutWebViewClient is used.
        if (Boolean.parseBoolean(AppSession.getConfigValue("webcheckout", "navigation"))) {
            findViewById(R.id.navigationBar).setVisibility(View.VISIBLE);
            ImageView backButton = findViewById(R.id.backButton);
            backButton.setOnClickListener(new WebCheckoutClickListener(this, 0));
            findViewById(R.id.homeButton).setOnClickListener(new WebCheckoutShareListener(this, 0));
            client = new NavigableCheckoutWebViewClient(this, progressBar, backButton, findViewById(R.id.forwardButton),
                    findViewById(R.id.rootLayout));
        } else {
            client = new CheckoutWebViewClient(this, progressBar);
        }
        // Set before the load so the first page already goes through the client.
        webView.setWebViewClient(client);
        // Without a checkout, the web view stays blank.
        if (BelritoApplication.instance.checkout != null) {
            webView.loadUrl(String.valueOf(BelritoApplication.instance.checkout.e("webUrl")));
        }
    }
}
