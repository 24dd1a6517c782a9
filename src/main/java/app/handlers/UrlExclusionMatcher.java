package app.handlers;

import android.webkit.WebResourceRequest;

import java.util.List;

/** Whether a web view request's URL contains one of the URLs that must stay in the web view. */
public final class UrlExclusionMatcher {
    private UrlExclusionMatcher() {
    }

    public static boolean matches(WebResourceRequest request, List<String> excluded) {
        // A missing list keeps nothing in the web view.
        if (excluded == null) {
            return false;
        }
        String url = request.getUrl().toString();
        for (String part : excluded) {
            // Null and empty entries are skipped, because an empty one would match every URL.
            if (part != null && !part.isEmpty() && url.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
