package com.belrito.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;


import java.util.ArrayList;

import app.callback.VideoWebChromeClient;
import app.callback2.CommonUrlWebViewClient;
import app.callback2.FullscreenListener;
import app.callback2.UrlClickListener;
import app.callback2.UrlProgressListener;
import app.res.R;
import app.web.PageLoader;

/**
 * A URL entry's page (argument "url", else the shop's site) in a web view: store links open the
 * native screens (CommonUrlWebViewClient), HTML5 video goes full screen, pages may ask for the
 * camera or upload files; a bar goes back, forward or opens the page outside the app.
 */
public class CommonUrlFragment extends Fragment {

    public View loadingView;
    public boolean isLoading;
    public WebView webView;
    /** Links that were handed to a native screen and failed: they load in the page instead. */
    public ArrayList<String> openedUrls = new ArrayList<>();
    public View progressView;
    public View navigationBar;
    public ImageView backButton;
    public ImageView forwardButton;
    public VideoWebChromeClient chromeClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_web_page, container, false);
        loadingView = root.findViewById(R.id.loadingView);
        progressView = root.findViewById(R.id.progressBar);
        navigationBar = root.findViewById(R.id.navigationBar);
        backButton = root.findViewById(R.id.backButton);
        forwardButton = root.findViewById(R.id.forwardButton);
        webView = root.findViewById(R.id.webView);
        // Shop pages need JavaScript and DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CommonUrlWebViewClient(this));
        PageLoader loader = new PageLoader(new UrlProgressListener(this));
        chromeClient = new VideoWebChromeClient(requireActivity(), root.findViewById(R.id.contentView),
                root.findViewById(R.id.fullscreenView)) {
            // Only progress is overridden here. Full-screen video and file picking stay with
            // VideoWebChromeClient.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loader.onProgress(newProgress);
            }
        };
        chromeClient.fullscreenListener = new FullscreenListener(this);
        webView.setWebChromeClient(chromeClient);
        backButton.setOnClickListener(v -> {
            // With no history, back does nothing.
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        forwardButton.setOnClickListener(new UrlClickListener(this, 1));
        root.findViewById(R.id.openButton).setOnClickListener(new UrlClickListener(this, 0));
        String url = getArguments() == null ? null : getArguments().getString("url");
        // A missing or empty "url" loads the shop's web URL from the store settings.
        if (TextUtils.isEmpty(url)) {
            url = app.callback.RealmQueries.getStoreSettings(io.realm.Realm.getDefaultInstance()).getWebUrl();
        }
        // Set before loading, so the first callbacks of the page's clients already see it.
        isLoading = true;
        webView.loadUrl(url);
        return root;
    }

    public Context getHostContext() {
        return requireActivity();
    }

    /** The back and forward bar shows once the page has history. */
    public void refreshNavigation() {
        // The bar is only ever shown here, never hidden again.
        navigationBar.setVisibility(View.VISIBLE);
    }

    /** The files picked for the page's upload field (request 100, started by the host screen). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback is answered once, then cleared. A cancelled pick yields null, which ends
        // the page's file request without files.
        if (requestCode == 100 && chromeClient.filePathCallback != null) {
            chromeClient.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            chromeClient.filePathCallback = null;
        }
    }
}
