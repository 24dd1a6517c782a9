package androidx.core.widget;

import app.callback2.WebViewValueCallback;

/**
 * The pick-up checkout page has loaded with the pick-up option chosen: its contact step is sent
 * (the page's continue button), and the page goes to the next step, which the page's client
 * follows.
 */
public final class a_2 implements Runnable {
    private final WebViewValueCallback callback;

    public a_2(WebViewValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.outer.fragment.webView.evaluateJavascript(
                "document.querySelector(\"#continue_button\").click()", null);
    }
}
