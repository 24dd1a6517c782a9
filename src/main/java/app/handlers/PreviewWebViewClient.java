/*
 * Controls the preview screen's WebView. Links that match product, order or discount patterns open
 * in the app as deep links, and all other links use default loading. Each page start shows the
 * loading bar.
 */
package app.handlers;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.activity.CommonPreviewWebViewActivity;
import com.belrito.base.util.AppUtils;

public class PreviewWebViewClient extends WebViewClient {

    public final CommonPreviewWebViewActivity activity;

    public PreviewWebViewClient(CommonPreviewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(
            WebView view, WebResourceRequest url) {
        // A match returns true, so the WebView does not load the URL and the deep link opens
        // instead. Any other URL gets the default decision from super.
        if (UrlMatcher.matches(url, "product") ||
                UrlMatcher.matches(url, "order") ||
                UrlMatcher.matches(url, "discount")) {
            AppUtils.openDeepLink(activity, url.getUrl().toString());
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingProgressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The injected script calls onUrlChange on a JavaScript interface named "android", so one
        // must be registered on the WebView for the current address to reach the app.
        view.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
    }

}
