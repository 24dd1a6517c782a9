package com.belrito.base.fragment.loyalty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getSafeContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        loadPage();
        return webView;
    }

    /** The page's address. */
    public String getPageUrl() {
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        StoreSettings shop = RealmQueries.getStoreSettings(Realm.getDefaultInstance());
        return shop == null || TextUtils.isEmpty(shop.getShopDomain()) ? "about:blank" : "https://" + shop.getShopDomain();
    }

    /** Loads the page (again). */
    public void loadPage() {
        if (webView != null) {
            webView.loadUrl(getPageUrl());
        }
    }
}
