/*
 * Loads a shop page or a blog article and renders it in a web view. onCreateView inflates the
 * layout, wires the web client, progress reporting and the forward, open and back buttons, then
 * starts a single fetch with this fragment as the callback. onResult moves to the UI thread and
 * builds HTML from the page's title and body, or from the article's title, author and content. It
 * loads that HTML against the store's web URL. When nothing usable arrived, it hides the loading
 * view and shows the empty view instead.
 */
package com.belrito.base.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.belrito.base.util.AppUtils;

import java.util.List;

import app.callback2.PageClickListener;
import app.callback2.PageProgressListener;
import app.handlers.DefaultWebViewClient;
import app.model.Article;
import app.model.Page;
import app.res.R;
import app.shopify.ResponseCallback;
import app.shopify.ShopRequests;
import app.web.PageLoader;

/**
 * One of the shop's pages (argument "handle": a page handle or id, or "url": .../pages/<handle>),
 * or a blog's article (arguments "blogHandle" and "articleHandle"), loaded from the Storefront
 * API and shown in a web view; a page that can't be had shows a message.
 */
public class CommonPageFragment extends Fragment implements ResponseCallback {

    public View loadingView;
    public boolean isLoading;
    public WebView webView;
    public View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_web_page, container, false);
        loadingView = root.findViewById(R.id.loadingView);
        emptyView = root.findViewById(R.id.emptyView);
        webView = root.findViewById(R.id.webView);
        webView.setWebViewClient(new DefaultWebViewClient());
        // The chrome client passes each progress change to the PageLoader, which reports through
        // PageProgressListener to this fragment.
        PageLoader loader = new PageLoader(new PageProgressListener(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loader.onProgress(newProgress);
            }
        });
        // Forward and open share PageClickListener and are told apart by the flags 1 and 0.
        root.findViewById(R.id.forwardButton).setOnClickListener(new PageClickListener(this, 1));
        root.findViewById(R.id.openButton).setOnClickListener(new PageClickListener(this, 0));
        root.findViewById(R.id.backButton).setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        // Missing arguments count as an empty bundle, so a fragment without arguments asks for a
        // null handle.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        isLoading = true;
        // An article handle takes precedence over page arguments. The blog handle is passed along
        // even when it is absent.
        if (args.getString("articleHandle") != null) {
            ShopRequests.fetchArticle(args.getString("blogHandle"), args.getString("articleHandle"), this);
        } else {
            String handle = args.getString("handle");
            // The URL is used only when no handle is given. For example, .../pages/about-us yields
            // its last path segment, about-us.
            if (TextUtils.isEmpty(handle) && args.getString("url") != null) {
                handle = Uri.parse(args.getString("url")).getLastPathSegment();
            }
            ShopRequests.fetchPage(handle, this);
        }
        return root;
    }

    /** The page or article that was asked for (on the network's thread), or false when it can't be had. */
    @Override
    public void onResult(boolean success, Object... values) {
        // A result that arrives after the fragment has left its activity is dropped. The isAdded
        // check on the UI thread covers removal while the task waited.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (!isAdded()) {
                return;
            }
            // Only the first value of a successful answer is looked at. Any type other than Page
            // or Article counts as nothing found.
            Object value = success && values != null && values.length > 0 ? values[0] : null;
            String html = null;
            if (value instanceof Page) {
                html = "<h1>" + ((Page) value).getTitle() + "</h1>" + ((Page) value).getBody();
            } else if (value instanceof Article) {
                Article article = (Article) value;
                html = "<h1>" + article.title + "</h1>" + (article.author == null ? "" : "<p>" + article.author.name + "</p>")
                        + (article.content == null ? "" : article.content);
            }
            if (html == null) {
                // isLoading is cleared here, on the empty path; the path that renders HTML leaves
                // it as it is.
                isLoading = false;
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // The store's web URL is the base URL, so relative links and images in the body
            // resolve against the shop's domain.
            String domain = app.callback.RealmQueries.getStoreSettings(io.realm.Realm.getDefaultInstance()).getWebUrl();
            webView.loadDataWithBaseURL(domain, AppUtils.wrapHtml(requireContext(), html), "text/html", "utf-8", null);
        });
    }
}
