/*
 * Builds search, suggestion and filter URLs for three hosted search back ends and sends JSON GET
 * requests to them through one shared Volley queue. Each builder checks the AppSession flags in a
 * fixed order, isSearchspringEnabled, then isBcFilterEnabled, then isSearchaniseEnabled, so the
 * first flag that is set picks the back end, and an empty string comes back when none is set. Page
 * size and shop domain are read from the default Realm instance while the URL is built.
 * enqueueRequest checks the same flags again to choose the callback kinds for the response.
 */
package app.shopify;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrito.BelritoApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import app.model.AppSession;
import app.dispatch.CartRequestTags;
import app.dispatch.FilterRequestTags;
import app.dispatch.SearchRequestTags;

public class SearchRequests {
    /**
     * Shared queue, created lazily by getRequestQueue; because the field is public and static, a
     * queue assigned here from outside is used instead.
     */
    public static RequestQueue requestQueue;

    /**
     * Wraps the callback and url twice in SearchCallback, once per constructor argument order,
     * with a kind number that is even for the success listener and odd for the error listener:
     * 0/1, 2/3 or 4/5 by back end. When no flag is set nothing is queued and the callback is never
     * called.
     */
    public static void enqueueRequest(String url, ResultCallback callback) {
        if (AppSession.isSearchspringEnabled()) {
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    new SearchCallback(callback, url, 0),
                    new SearchCallback(url, callback, 1)
            );
            // Cancels queued requests carrying CartRequestTags.TAG before the new request is
            // added; each branch cancels a different tag.
            getRequestQueue().cancelAll(CartRequestTags.TAG);
            getRequestQueue().add(request);
        }
        else if (AppSession.isBcFilterEnabled()) {
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    new SearchCallback(callback, url, 2),
                    new SearchCallback(url, callback, 3));
            getRequestQueue().cancelAll(SearchRequestTags.TAG);
            getRequestQueue().add(request);
        }
        else if (AppSession.isSearchaniseEnabled()) {
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.GET,
                    url,
                    null,
                    new SearchCallback(callback, url, 4),
                    new SearchCallback(url, callback, 5));
            getRequestQueue().cancelAll(FilterRequestTags.TAG);
            getRequestQueue().add(request);
        }
    }

    public static String buildSearchUrl(@Nullable String query, @Nullable String collectionId, ArrayList<app.filters.SearchFilter> filters, int page, app.model.SearchParams sort) {
        if (AppSession.isSearchspringEnabled()) {
            // Results per page come from catalog settings in the default Realm, and
            // bgfilter.ss_hidden=0 is sent on every request from this branch.
            String url = "https://api.searchspring.net/api/search/autocomplete.json?siteId=" + AppSession.getSearchspringSiteId() + "&resultsFormat=native" + "&resultsPerPage=" + (app.callback.RealmQueries.getCatalogSettings(io.realm.Realm.getDefaultInstance()).getResultsPerPage()) + "&bgfilter.ss_hidden=0";
            if (!TextUtils.isEmpty(query)) {
                url += ("&q=" + encode(query));
            }
            if (!TextUtils.isEmpty(collectionId)) {
                // The collection id is appended without URL encoding, unlike the query and the
                // filters.
                url += ("&bgfilter.collection_id=" + collectionId);
            }
            if (filters != null) {
                if (filters.size() > 0) {
                    for (app.filters.SearchFilter filter : filters) {
                        // Each filter becomes filter.<key>=<value>, both encoded; repeated keys
                        // give repeated parameters, e.g. two color filters give
                        // filter.color=red&filter.color=blue.
                        url += ("&" + "filter." + encode(filter.key) + "=" + encode(filter.value));
                    }
                }
            }
            // The page number is passed through unchanged; no shift between 0- and 1-based pages
            // is done for this back end.
            url += ("&page=" + page);
            if (sort != null && sort.sortKey != null) {
                // sortKey is appended as is after 'sort.', with the direction taken from
                // descending, e.g. key price with descending true gives &sort.price=desc.
                url += ("&" + "sort." + sort.sortKey + "=" + (sort.descending ? "desc" : "asc"));
            }
            return url;
        }
        else if (AppSession.isBcFilterEnabled()) {
            // Starts with shop domain, page and limit; build_filter_tree=true is requested on
            // every call.
            String url = "https://services.mybcapps.com/bc-sf-filter/search?shop=" + app.callback.RealmQueries.getShopSettings(io.realm.Realm.getDefaultInstance()).getShopDomain() + "&page=" + page + "&limit=" + ((app.callback.RealmQueries.getCatalogSettings(io.realm.Realm.getDefaultInstance()).getResultsPerPage())) + "&build_filter_tree=true";
            // Any exception in this block is swallowed and the URL built up to that point is
            // returned, so a failure drops every parameter that would have followed it.
            try {
                if (!TextUtils.isEmpty(query)) {
                    url += ("&q=" + URLEncoder.encode(query, "utf-8"));
                }
                if (filters != null) {
                    if (filters.size() > 0) {
                        for (app.filters.SearchFilter filter : filters) {
                            // A collection-type filter adds no parameter of its own but overwrites
                            // collectionId, so the last such filter wins and its value is sent as
                            // collection_scope after the loop.
                            if (filter.type != null && filter.type.equals("collection")) {
                                collectionId = filter.value;
                            }
                            else if (!TextUtils.isEmpty(filter.type) && "review_ratings".equals(filter.type)) {
                                // Rating filters send an explicit true or false flag, then the key
                                // with a whole star count from ratingStars instead of the raw
                                // range, e.g. value 3.5:5 sends 4.
                                if (filter.showExactRating) {
                                    url += ("&" + "pf_r_review_ratings_show_exact_rating=true");
                                }
                                else {
                                    url += ("&" + "pf_r_review_ratings_show_exact_rating=false");
                                }
                                url += ("&" + URLEncoder.encode(filter.key, "utf-8") + "=" + ratingStars(filter));

                            }
                            else {
                                url += ("&" + URLEncoder.encode(filter.key, "utf-8") + "=" + URLEncoder.encode(filter.value, "utf-8"));
                            }
                        }
                    }
                }
                // Appended only after the loop, so a collection filter can replace the
                // collectionId argument first.
                if (!TextUtils.isEmpty(collectionId)) {
                    url += ("&collection_scope=" + collectionId);
                }
                // Only a non-empty String sortKey is sent; a sortKey of any other type is ignored
                // in this branch.
                if (sort != null && sort.sortKey instanceof String && !TextUtils.isEmpty((String) sort.sortKey)) {
                    url += ("&sort=" + sort.sortKey);
                }
                if (com.belrito.base.util.AppUtils.isMultiCurrency()) {
                    // Locale.ENGLISH keeps the lowercased currency code independent of the device
                    // locale, whose lowercasing rules, such as the Turkish dotted and dotless i,
                    // could change letters.
                    url = url + ("&currency=" + BelritoApplication.instance.getCurrency().code.toLowerCase(Locale.ENGLISH));
                }
                // Both availability parameters are always sent, true when
                // AppSession.isAvailableOnly is set and false otherwise.
                if (AppSession.isAvailableOnly()) {
                    url += ("&product_available=true");
                    url += ("&variant_available=true");
                }
                else {
                    url += ("&product_available=false");
                    url += ("&variant_available=false");
                }
            } catch (Exception e) {
            }
            return url;
        }
        else if (AppSession.isSearchaniseEnabled()) {
            String api_key = AppSession.getSearchaniseApiKey();
            // Offsets step by ten results: page 0 or 1 gives index 0 and no startIndex, while page
            // 3 gives index 2 and startIndex=20.
            int index = page - 1 == -1 ? 0 : page - 1;

            String url = "https://searchserverapi.com/getwidgets?apiKey=" + api_key + "&maxResults=10&facets=true&suggestions=true";
            if (index > 0) {
                url += ("&startIndex=" + 10 * index);
            }
            try {
                if (!TextUtils.isEmpty(query)) {
                    url += ("&q=" + URLEncoder.encode(query, "utf-8"));
                }
                if (!TextUtils.isEmpty(collectionId)) {
                    url += ("&restrictBy[collections]=" + collectionId);
                }
                // Holds the key of the last typed filter so that consecutive values under the same
                // key join into one restrictBy parameter with '|'.
                String lastFilterKey = "";
                if (filters != null) {
                    if (filters.size() > 0) {
                        for (app.filters.SearchFilter filter : filters) {
                            if (filter.type != null) {
                                if (filter.type.equals("price")) {
                                    // Price values are sent unencoded with colons turned into
                                    // commas, e.g. key price and value 10:50 give
                                    // &restrictBy[price]=10,50.
                                    url += ("&" + "restrictBy[" + filter.key + "]=" + filter.value.replace(":", ","));
                                }
                                else if (lastFilterKey.equals(filter.key)) {
                                    // Same key as the previous typed filter: red then blue under
                                    // key color give &restrictBy[color]=red|blue. The check looks
                                    // only at typed filters, since untyped ones never update
                                    // lastFilterKey.
                                    url += ("|" + URLEncoder.encode(filter.value, "utf-8"));
                                }
                                else {
                                    url += ("&" + "restrictBy[" + filter.key + "]=" + URLEncoder.encode(filter.value, "utf-8"));
                                }
                                lastFilterKey = filter.key;
                            }
                            else {
                                // Filters without a type become a plain encoded key=value pair.
                                url += ("&" + URLEncoder.encode(filter.key, "utf-8") + "=" + URLEncoder.encode(filter.value, "utf-8"));
                            }
                        }
                    }
                }
                if (sort != null && sort.sortKey instanceof String && !TextUtils.isEmpty((String) sort.sortKey)) {
                    // The sort key is appended after '&' with no parameter name of its own, so it
                    // is sent as a complete query fragment.
                    url += ("&" + sort.sortKey);
                }
                if (AppSession.isInStockOnly()) {
                    // Sent only when AppSession.isInStockOnly is set; nothing is added otherwise.
                    url += ("&restrictBy[stock_status]=In Stock");
                }
            } catch (Exception e) {
            }
            return url;
        }
        else {
            return "";
        }
    }

    public static String buildSuggestUrl(String query, @Nullable String collectionId) {
        if (AppSession.isSearchspringEnabled()) {
            // Returns the bare endpoint; neither query nor collectionId is added here.
            return "https://suggest.searchspring.net/api/suggest/query";
        }
        else if (AppSession.isBcFilterEnabled()) {
            String url = "";
            String shopId = app.callback.RealmQueries.getShopSettings(io.realm.Realm.getDefaultInstance()).getShopDomain();
            // If anything in this block throws, for example URLEncoder.encode on a null query, url
            // stays empty and the empty string is returned.
            try {
                url = "https://services.mybcapps.com/bc-sf-filter/search/suggest?shop=" + shopId + "&q=" + URLEncoder.encode(query, "utf-8") + "&build_filter_tree=true";
                if (!TextUtils.isEmpty(collectionId)) {
                    url += ("&collection_scope=" + collectionId);
                }
                if (AppSession.isAvailableOnly()) {
                    url += ("&product_available=true");
                    url += ("&variant_available=true");
                }
                else {
                    url += ("&product_available=false");
                    url += ("&variant_available=false");
                }
            } catch (Exception e) {
            }
            return url;
        }
        else if (AppSession.isSearchaniseEnabled()) {
            String api_key = AppSession.getSearchaniseApiKey();

            // Unlike buildSearchUrl, this asks for suggestions without facets and never sends
            // startIndex.
            String url = "https://searchserverapi.com/getwidgets?apiKey=" + api_key + "&maxResults=10&suggestions=true&";
            try {
                if (!TextUtils.isEmpty(query)) {
                    url += ("&q=" + URLEncoder.encode(query, "utf-8"));
                }
                if (!TextUtils.isEmpty(collectionId)) {
                    url += ("&restrictBy[collections]=" + collectionId);
                }
                if (AppSession.isInStockOnly()) {
                    url += ("&restrictBy[stock_status]=In Stock");
                }
            } catch (Exception e) {
            }
            return url;
        }
        else {
            return "";
        }
    }

    /**
     * Follows buildSearchUrl's back-end order and parameter rules but takes no text query: the
     * isSearchspringEnabled branch calls search.json instead of autocomplete.json, the
     * isBcFilterEnabled branch calls /filter instead of /search, and the isSearchaniseEnabled
     * branch asks for no suggestions.
     */
    public static String buildFilterUrl(@Nullable String collectionId, ArrayList<app.filters.SearchFilter> filters, int page, app.model.SearchParams sort) {
        if (AppSession.isSearchspringEnabled()) {
            String url = "https://api.searchspring.net/api/search/search.json?siteId=" + AppSession.getSearchspringSiteId() + "&resultsFormat=native" + "&resultsPerPage=" + (app.callback.RealmQueries.getCatalogSettings(io.realm.Realm.getDefaultInstance()).getResultsPerPage()) + "&bgfilter.ss_hidden=0";
            if (!TextUtils.isEmpty(collectionId)) {
                url += ("&bgfilter.collection_id=" + collectionId);
            }
            if (filters != null) {
                if (filters.size() > 0) {
                    for (app.filters.SearchFilter filter : filters) {
                        url += ("&" + "filter." + encode(filter.key) + "=" + encode(filter.value));
                    }
                }
            }
            url += ("&page=" + page);
            if (sort != null && sort.sortKey != null) {
                url += ("&" + "sort." + sort.sortKey + "=" + (sort.descending ? "desc" : "asc"));
            }
            return url;
        }
        else if (AppSession.isBcFilterEnabled()) {
            String url = "https://services.mybcapps.com/bc-sf-filter/filter?shop=" + app.callback.RealmQueries.getShopSettings(io.realm.Realm.getDefaultInstance()).getShopDomain() + "&page=" + page + "&limit=" + ((app.callback.RealmQueries.getCatalogSettings(io.realm.Realm.getDefaultInstance()).getResultsPerPage())) + "&build_filter_tree=true";
            try {
                if (filters != null) {
                    if (filters.size() > 0) {
                        for (app.filters.SearchFilter filter : filters) {
                            if (filter.type != null && filter.type.equals("collection")) {
                                collectionId = filter.value;
                            }
                            else if (!TextUtils.isEmpty(filter.type) && "review_ratings".equals(filter.type)) {
                                if (filter.showExactRating) {
                                    url += ("&" + "pf_r_review_ratings_show_exact_rating=true");
                                }
                                else {
                                    url += ("&" + "pf_r_review_ratings_show_exact_rating=false");
                                }
                                url += ("&" + URLEncoder.encode(filter.key, "utf-8") + "=" + ratingStars(filter));
                            }
                            else {
                                url += ("&" + URLEncoder.encode(filter.key, "utf-8") + "=" + URLEncoder.encode(filter.value, "utf-8"));
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(collectionId)) {
                    url += ("&collection_scope=" + collectionId);
                }
                if (sort != null && sort.sortKey instanceof String && !TextUtils.isEmpty((String) sort.sortKey)) {
                    url += ("&sort=" + sort.sortKey);
                }
                if (com.belrito.base.util.AppUtils.isMultiCurrency()) {
                    url = url + ("&currency=" + BelritoApplication.instance.getCurrency().code.toLowerCase(Locale.ENGLISH));
                }
                if (AppSession.isAvailableOnly()) {
                    url += ("&product_available=true");
                    url += ("&variant_available=true");
                }
                else {
                    url += ("&product_available=false");
                    url += ("&variant_available=false");
                }
            } catch (Exception e) {
            }
            return url;
        }
        else if (AppSession.isSearchaniseEnabled()) {
            String api_key = AppSession.getSearchaniseApiKey();

            String url = "https://searchserverapi.com/getwidgets?apiKey=" + api_key + "&maxResults=10&facets=true";
            // As in buildSearchUrl, page 1 (or 0) is the first: page 3 gives startIndex 20.
            if (page > 1) {
                url += ("&startIndex=" + 10 * (page - 1));
            }
            try {
                if (!TextUtils.isEmpty(collectionId)) {
                    url += ("&restrictBy[collections]=" + collectionId);
                }
                String lastFilterKey = "";
                if (filters != null) {
                    if (filters.size() > 0) {
                        for (app.filters.SearchFilter filter : filters) {
                            if (filter.type != null) {
                                if (filter.type.equals("price")) {
                                    url += ("&" + "restrictBy[" + filter.key + "]=" + filter.value.replace(":", ","));
                                }
                                else if (lastFilterKey.equals(filter.key)) {
                                    url += ("|" + URLEncoder.encode(filter.value, "utf-8"));
                                }
                                else {
                                    url += ("&" + "restrictBy[" + filter.key + "]=" + URLEncoder.encode(filter.value, "utf-8"));
                                }
                                lastFilterKey = filter.key;
                            }
                            else {
                                url += ("&" + URLEncoder.encode(filter.key, "utf-8") + "=" + URLEncoder.encode(filter.value, "utf-8"));
                            }
                        }
                    }
                }
                // Here the in-stock restriction is appended before the sort fragment, the reverse
                // of the order in buildSearchUrl.
                if (AppSession.isInStockOnly()) {
                    url += ("&restrictBy[stock_status]=In Stock");
                }
                if (sort != null && sort.sortKey instanceof String && !TextUtils.isEmpty((String) sort.sortKey)) {
                    url += ("&" + sort.sortKey);
                }
            } catch (Exception e) {
            }
            return url;
        }
        else {
            return "";
        }
    }

    /** A query's part in UTF-8 URL encoding. */
    private static String encode(String value) {
        // Only UnsupportedEncodingException is caught, returning the raw value; a null value
        // throws out of this method, and the isSearchspringEnabled branches that call it have no
        // try of their own.
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    // Maps the lower bound of a rating range ("x:y" or "x-y") to a whole star count.
    public static int ratingStars(app.filters.SearchFilter filter) {
        // Stays 0.0, and so yields 1 star, when the value contains neither ':' nor '-'; ':' is
        // checked first.
        double filterRange = 0.0;
        if (filter.value.contains(":")) {
            filterRange = com.belrito.base.util.AppUtils.toDouble(filter.value.split(":")[0]);
        }
        else if (filter.value.contains("-")) {
            filterRange = com.belrito.base.util.AppUtils.toDouble(filter.value.split("-")[0]);
        }
        int rating = 1;
        // Rounds the lower bound half up to whole stars: 1.49 gives 1, 1.5 gives 2, 3.5 gives 4,
        // and anything from 4.5 upward gives 5.
        if (filterRange < 1.5) {
            rating = 1;
        }
        else if (filterRange > 1.49 && filterRange < 2.5) {
            rating = 2;
        }
        else if (filterRange > 2.49 && filterRange < 3.5) {
            rating = 3;
        }
        else if (filterRange > 3.49 && filterRange < 4.5) {
            rating = 4;
        }
        else if (filterRange > 4.49) {
            rating = 5;
        }
        return rating;
    }

    /**
     * Created on first use from the application context and reused by every later call.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = BelritoApplication.newRequestQueue(BelritoApplication.instance.getApplicationContext());
        }
        return requestQueue;
    }
}
