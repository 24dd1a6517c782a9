package app.handlers;

import android.webkit.WebResourceRequest;

/** Whether a web view request's URL contains a piece of text. */
public final class UrlMatcher {
    private UrlMatcher() {
    }

    public static boolean matches(WebResourceRequest request, String part) {
        // Case-sensitive substring test on the whole URL; an empty part matches every request.
        return request.getUrl().toString().contains(part);
    }
}
