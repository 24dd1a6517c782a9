package app.callback2;

/**
 * The pick-up checkout page has loaded with the pick-up option chosen: its contact step is sent
 * (the page's continue button), and the page goes to the next step, which the page's client
 * follows.
 */
public final class PickUpContinueRunnable implements Runnable {
    private final WebViewValueCallback callback;

    public PickUpContinueRunnable(WebViewValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The click's result is not needed, so no callback is given. A page without
        // #continue_button fails in its own script, not here.
        callback.owner.outer.fragment.webView.evaluateJavascript(
                "document.querySelector(\"#continue_button\").click()", null);
    }
}
