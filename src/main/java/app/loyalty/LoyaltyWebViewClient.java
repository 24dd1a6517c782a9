/*
 * Routes link taps inside the loyalty fragment's WebView to native screens, and hides the
 * fragment's progress view when a page finishes loading. shouldOverrideUrlLoading tests the URL
 * against an ordered chain of rules and stops at the first match. Login and sign-up open native
 * activities for a result, and social links leave the app. Product, collection and blog links open
 * natively only when the stored settings have loyalty enabled. Returning true keeps the WebView
 * from loading the URL, while unmatched URLs fall through to the default WebViewClient handling.
 */
package app.loyalty;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callback.Navigation;
import app.callback.RealmQueries;

import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.util.AppUtils;

import io.realm.Realm;

import app.handlers.UrlMatcher;
import app.handlers.UrlExclusionMatcher;

public class LoyaltyWebViewClient extends WebViewClient {

    public final LoyaltyLionFragment fragment;

    public LoyaltyWebViewClient(LoyaltyLionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The progress view is hidden whenever any page finishes, whatever its URL.
        fragment.progressView.setVisibility(View.GONE);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Login is checked before register, so this order decides a URL that matches both; the
        // login result returns to the fragment under LoyaltyLionFragment.REQUEST_CODE.
        if (UrlMatcher.matches(request, "/account/login")) {
            Intent intent = new Intent(fragment.getContext(), CommonLoginActivity.class);
            intent.putExtra("from", "loyalty");
            fragment.startActivityForResult(intent, LoyaltyLionFragment.REQUEST_CODE);
            return true;

        } else if (UrlMatcher.matches(request, "/account/register")) {

            Intent intent = new Intent(fragment.getContext(), CommonSignUpActivity.class);
            intent.putExtra("from", "loyalty");
            // Sign-up uses the fixed request code 500, so its result reaches the fragment under
            // 500 rather than REQUEST_CODE.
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

            // Products are tested before collections, so a URL holding both segments opens a
            // product. The last path segment is passed on as the handle, and fragment.handles can
            // exclude a URL from native handling.
            if (AppUtils.containsPathSegment(request.getUrl(), "products")
                    && !UrlExclusionMatcher.matches(request, fragment.handles)) {

                Navigation.openProductByHandle(fragment.getActivity(), request.getUrl().getLastPathSegment(), request.getUrl().toString(), fragment.handles, fragment.webView, false);

                return true;

            } else if (AppUtils.containsPathSegment(request.getUrl(), "collections") &&
                    !UrlExclusionMatcher.matches(request, fragment.handles)) {

                Navigation.openCategoryByHandle(fragment.getActivity(), request.getUrl().getLastPathSegment(), request.getUrl().toString(), fragment.handles, fragment.webView, false);

                return true;

            } else if (UrlMatcher.matches(request, "/blogs")) {

                AppUtils.openBlogUrl(request.getUrl(), fragment.getAppContext(), Boolean.FALSE);

                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }
}
