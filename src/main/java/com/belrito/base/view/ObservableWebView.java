package com.belrito.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the app's web screens (URL pages, showcase links, pages, size guide). */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    /**
     * Inflation uses this constructor. The class adds nothing to WebView.
     */
    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
