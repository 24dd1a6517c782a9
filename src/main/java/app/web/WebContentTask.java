/*
 * Loads the first of a set of result values into a web view as an HTML page, resolving its
 * relative links against the stored shop domain.
 */
package app.web;

import android.webkit.WebView;

import com.belrito.base.util.AppUtils;

import app.callback.RealmQueries;
import io.realm.Realm;
import store.StoreSettings;

/** Shows loaded page text (values[0], HTML) in a web view, against the store's domain. */
public final class WebContentTask implements Runnable {
    private final WebView webView;
    private final Object[] values;

    public WebContentTask(WebView webView, Object[] values) {
        this.webView = webView;
        this.values = values;
    }

    @Override
    public void run() {
        // A null array, an empty one or a null first value gives an empty page rather than an
        // exception; any other value is used through toString.
        String text = values != null && values.length > 0 && values[0] != null ? values[0].toString() : "";
        StoreSettings store = RealmQueries.getStoreSettings(Realm.getDefaultInstance());
        // Without stored settings the base URL is null, so relative links have no shop host.
        String baseUrl = store == null ? null : "https://" + store.getDomain();
        webView.loadDataWithBaseURL(baseUrl, AppUtils.wrapHtml(text), "text/html", "utf-8", null);
    }
}
