/*
 * Intercepts link taps inside the Smile loyalty WebView and sends them to native screens, using
 * the same ordered first-match chain as the loyalty client. It differs in a few ways: a different
 * login request code, login and register paths matched without a leading slash, an extra rule for
 * pages, and no WebView passed to product or category navigation. Returning true stops the WebView
 * from loading the URL, while unmatched URLs go to the default WebViewClient handling. Unlike the
 * loyalty client, it doesn't override onPageFinished.
 */
package app.loyalty;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callback.Navigation;
import app.callback.RealmQueries;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import com.belrito.base.util.AppUtils;

import io.realm.Realm;

import app.handlers.UrlMatcher;
import app.handlers.UrlExclusionMatcher;

public class SmileWebViewClient extends WebViewClient {

    public final SmileIOFragment fragment;

    public SmileWebViewClient(SmileIOFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        // Matched as "account/login" without a leading slash; the login result comes back under
        // request code 600, while sign-up below uses 500.
        if (UrlMatcher.matches(request, "account/login")) {
            Intent intent = new Intent(fragment.getContext(), CommonLoginActivity.class);
            intent.putExtra("from", "loyalty");
            fragment.startActivityForResult(intent, 600);
            return true;

        } else if (UrlMatcher.matches(request, "account/register")) {
            Intent intent = new Intent(fragment.getContext(), CommonSignUpActivity.class);
            intent.putExtra("from", "loyalty");
            fragment.startActivityForResult(intent, 500);
            return true;

        } else if (UrlMatcher.matches(request, "twitter")
                || UrlMatcher.matches(request, "facebook")
                || UrlMatcher.matches(request, "instagram")
                || UrlMatcher.matches(request, "whatsapp")
                || UrlMatcher.matches(request, "fb-messenger")) {

            AppUtils.openExternalUrl(fragment.getAppContext(), request.getUrl().toString());
            return true;

        } else if (RealmQueries.getSettings(Realm.getDefaultInstance()).isLoyaltyEnabled()) {
            if (AppUtils.containsPathSegment(request.getUrl(), "products") &&
                    !UrlExclusionMatcher.matches(request, fragment.handles)) {

                // The last path segment is used as the product handle, and null is passed where
                // the loyalty client passes its WebView.
                Navigation.openProductByHandle(fragment.getActivity(), request.getUrl().getLastPathSegment(), request.getUrl().toString(), fragment.handles, null, false);
                return true;
            } else if (AppUtils.containsPathSegment(request.getUrl(), "collections") &&
                    !UrlExclusionMatcher.matches(request, fragment.handles)) {

                Navigation.openCategoryByHandle(fragment.getActivity(), request.getUrl().getLastPathSegment(), request.getUrl().toString(), fragment.handles, null, false);
                return true;
            } else if (AppUtils.containsPathSegment(request.getUrl(), "pages")) {

                String url = request.getUrl().toString();

                Context context = fragment.getAppContext();
                Intent intent = new Intent(context, CommonShowcaseUrlActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("fromWebToNative", true);
                // Started from the fragment's application context, not from its activity: a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return true;
            } else if (UrlMatcher.matches(request, "/blogs")) {
                AppUtils.openBlogUrl(request.getUrl(), fragment.getAppContext(), Boolean.FALSE);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);

    }
}
