/*
 * WebViewClient for the pick-up screen that leaves page-finished handling to the default
 * WebViewClient behaviour.
 */
package app.handlers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrito.base.activity.CommonPickUpActivity;

public class PickUpWebViewClient extends WebViewClient {
    public PickUpWebViewClient(CommonPickUpActivity mainActivity){
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }
}
