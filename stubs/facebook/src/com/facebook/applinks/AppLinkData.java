// Stand-in for the Facebook SDK's deferred app link (facebook-applinks' AppLinkData): Facebook's install attribution can't be reached here, so the fetch answers no link, unless a test's own call recorded the link this install came from.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private static Uri installLink;
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /** The link of the ad this install came from (a test's own call). */
    public static void setInstallLink(Uri link) {
        installLink = link;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        // Answers synchronously here, while the SDK answers on a background thread.
        handler.onDeferredAppLinkDataFetched(installLink == null ? null : new AppLinkData(installLink));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
