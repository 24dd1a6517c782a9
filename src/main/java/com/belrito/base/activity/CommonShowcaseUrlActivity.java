package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;

import app.callback.VideoWebChromeClient;
import app.handlers.ShowcaseWebViewClient;
import app.res.R;

/**
 * A web page opened from the app (extra "url"): a showcase URL, a chat or loyalty link. Store
 * links open the native screens when the app config says so, or when the opener asks for it
 * (extra "fromWebToNative"); HTML5 video goes full screen, the page may ask for the camera or
 * upload files (the picked files come back in onActivityResult).
 */
public class CommonShowcaseUrlActivity extends BelritoBaseActivity {

    public View progressBar;
    public boolean handleStoreLinks;
    /** Links that were handed to a native screen and failed: they load in the page instead. */
    public ArrayList<String> handledUrls = new ArrayList<>();
    public WebView webView;
    public View navigationBar;
    public ImageView backButton;
    public ImageView forwardButton;
    public VideoWebChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_page);
        // Only the opener's extra sets this here; when the extra is absent, it is false.
        handleStoreLinks = getIntent().getBooleanExtra("fromWebToNative", false);
        progressBar = findViewById(R.id.progressBar);
        navigationBar = findViewById(R.id.navigationBar);
        backButton = findViewById(R.id.backButton);
        forwardButton = findViewById(R.id.forwardButton);
        findViewById(R.id.loadingView).setVisibility(View.GONE);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages that use local or session storage need this.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new ShowcaseWebViewClient(this));
        chromeClient = new VideoWebChromeClient(this, findViewById(R.id.contentView), findViewById(R.id.fullscreenView));
        webView.setWebChromeClient(chromeClient);
        backButton.setOnClickListener(v -> onBackPressed());
        forwardButton.setOnClickListener(v -> {
            // A forward tap with no forward history does nothing.
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        findViewById(R.id.openButton).setOnClickListener(v -> {
            // Any failure, such as no app for the page or no URL yet, leaves the screen as it is.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(webView.getUrl())));
            } catch (Exception e) {
                // No app opens the page.
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** The back and forward bar shows once the page has history. */
    public void refreshNavigationBar() {
        // This only ever shows the bar; nothing here hides it again.
        navigationBar.setVisibility(View.VISIBLE);
    }

    /** Back goes back in the page first, then leaves a full-screen video, then the screen. */
    @Override
    public void onBackPressed() {
        // A full-screen video is left first, ahead of the page's history. Only when there is
        // neither does back leave the screen.
        if (chromeClient.inFullscreen) {
            chromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** The files picked for the page's upload field (request 100). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && chromeClient.filePathCallback != null) {
            // parseResult gives null on cancel, and the callback needs an answer every time. It is
            // cleared afterwards so a later result can't answer it twice.
            chromeClient.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            chromeClient.filePathCallback = null;
        }
    }
}
