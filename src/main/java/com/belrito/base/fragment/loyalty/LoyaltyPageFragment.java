package com.belrito.base.fragment.loyalty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import com.belrito.base.fragment.BelritoBaseFragment;

import app.callback.RealmQueries;
import io.realm.Realm;
import store.StoreSettings;

/**
 * Base of the loyalty screens: a web page (argument "url", else the shop's site) in a WebView,
 * loaded again by loadPage(), e.g. after the customer logs in.
 */
public abstract class LoyaltyPageFragment extends BelritoBaseFragment {

    public WebView webView;
    /** Shown while the page loads; the web view client hides it. */
    public View progressView;
    /** Handles already tried natively, which the link routing leaves to the web view. */
    public ArrayList<String> handles = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getSafeContext());
        webView = new WebView(getSafeContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Subclasses choose the client by overriding createWebViewClient().
        webView.setWebViewClient(createWebViewClient());
        // The progress bar is visible from the start. The client hides it.
        progressView = new ProgressBar(getSafeContext());
        frame.addView(webView);
        frame.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // The page loads last, once webView and progressView exist, which overrides of loadPage
        // rely on.
        loadPage();
        return frame;
    }

    /** The client that routes the page's links. */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    public Context getAppContext() {
        return getSafeContext().getApplicationContext();
    }

    /** The page's address. */
    public String getPageUrl() {
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("url");
        // A missing or empty "url" argument falls back to the shop's site.
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        StoreSettings shop = RealmQueries.getStoreSettings(Realm.getDefaultInstance());
        return shop == null || TextUtils.isEmpty(shop.getShopDomain()) ? "about:blank" : "https://" + shop.getShopDomain();
    }

    /** Loads the page (again). */
    public void loadPage() {
        // Before onCreateView has run, the call does nothing.
        if (webView != null) {
            webView.loadUrl(getPageUrl());
        }
    }
}
