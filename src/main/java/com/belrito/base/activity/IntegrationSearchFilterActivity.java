/*
 * Runs product search for its results grid and shows typed-ahead suggestions. Before a search, an
 * overlay with recent and popular products and a suggestion list covers the results. Submitting a
 * query hides the overlay and puts a fresh list fragment in the container; that fragment then
 * calls search(), which pages through Shopify's search with a cursor or through the provider's URL
 * with a page number. The filter screen's answer replaces the chosen filters, sort and category
 * and restarts at page 0. A scanned code is searched and opens the first product found.
 * Suggestions arrive as EventBus events, received only between onStart and onStop.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.belrito.base.adapter.ProductCellHolder;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.fragment.search.SearchRecentAndPopularFragments;
import com.belrito.base.util.AppUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.callback.ProductListCallback;
import app.filters.SearchFilter;
import app.handlers.FilterClickListener;
import app.handlers.PageServicesCallback;
import app.handlers.ResultCallback;
import app.handlers.SearchQueryListener;
import app.handlers.SearchResultForwarder;
import app.model.AppSession;
import app.model.SearchParams;
import app.response.AbstractResponse;
import app.res.R;
import app.shopify.ProductHelper;
import app.shopify.SearchRequests;
import filters.FilterGroup;
import io.realm.RealmList;
import search.PredictiveSearchEvent;
import searchevents.SearchSuggestionEvent;

/**
 * The search screen: the search bar (suggestions while typing), the recently viewed and popular
 * products before a search, and the results grid (the list screen's SEARCH source, for which this
 * screen runs the search: Shopify's or the configured provider's). Its filter button opens the
 * filter screen (request 100), its scan button the code scanner, whose code opens that product.
 */
public class IntegrationSearchFilterActivity extends BelritoBaseActivity implements ResultCallback {
    /**
     * Its query listener is SearchQueryListener; suggestion taps set its query and submit it.
     */
    public SearchView searchView;
    /**
     * Passed to the provider's search URL; replaced only when the filter screen reports a category
     * filter.
     */
    public String categoryId;
    /**
     * Filled only from the filter screen's answer; used as Shopify product filters or as provider
     * URL parameters.
     */
    public ArrayList<SearchFilter> selectedFilterList = new ArrayList<>();
    /**
     * Null until the filter screen returns a SearchParams sort.
     */
    public SearchParams selectedSortKey;
    /** The provider's last answer as parsed; the filter screen is given it. */
    public JSONObject responseJson;
    /** The Storefront filters of the last answer. */
    public List<com.shopify.buy3.Storefront.Filter> allShopifyFilterList;
    /** The filters offered when they are computed here rather than by the provider. */
    public ArrayList<FilterGroup> searchFilters = new ArrayList<>();
    /** Whether maxValue must be computed again from allShopifyFilterList. */
    public boolean calculateMaxValue = true;
    /**
     * Filled elsewhere from allShopifyFilterList whenever calculateMaxValue is true.
     */
    public Double maxValue;
    public int totalSearchCount;
    /**
     * Number of pages already fetched; 0 means the next search call asks for the first page.
     */
    public int page;
    /**
     * Whether the last answer reported more pages.
     */
    public Boolean hasNextPage = Boolean.FALSE;
    /** Whether the recent and popular products (and the suggestions) are shown instead of the results. */
    public boolean overlayVisible;

    /**
     * The submitted text, used when the grid calls search() without its own text.
     */
    private String searchQuery;
    /**
     * Shopify's cursor for the next page; cleared by performSearch and set from each Shopify
     * answer.
     */
    private String cursor;
    private View overlay;
    private ListView suggestionList;
    /**
     * Backs suggestionAdapter directly, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<String> suggestions = new ArrayList<>();
    private ArrayAdapter<String> suggestionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration_search_filter);
        categoryId = getIntent().getStringExtra("categoryId");
        overlay = findViewById(R.id.overlayLayout);
        searchView = findViewById(R.id.searchView);
        // Opens the search field expanded instead of as an icon.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        findViewById(R.id.filterButton).setOnClickListener(new FilterClickListener(this, 0));
        findViewById(R.id.scanButton).setOnClickListener(new FilterClickListener(this, 1));
        suggestionList = findViewById(R.id.suggestionList);
        suggestionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, suggestions);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener((parent, view, position, id) ->
                searchView.setQuery(suggestions.get(position), true));
        // The overlay starts visible; it is hidden only once a search is performed.
        showOverlay();
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.recentContainer, new SearchRecentAndPopularFragments()).commitNow();
        }
        String text = getIntent().getStringExtra("searchText");
        // Submits the passed text at once, which starts a search the same way a typed submit does.
        if (!TextUtils.isEmpty(text)) {
            searchView.setQuery(text, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so suggestion events are handled only
        // while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Shows the recent and popular products and the suggestions over the results. */
    public void showOverlay() {
        overlayVisible = true;
        overlay.setVisibility(View.VISIBLE);
    }

    public void setSearchQuery(String query) {
        searchQuery = query;
    }

    /** Shows a new results grid for the query, which asks this screen for its products. */
    public void performSearch() {
        // The results grid replaces the overlay; cursor is cleared so Shopify's next page starts
        // from the beginning, while page is reset by the caller.
        overlayVisible = false;
        overlay.setVisibility(View.GONE);
        cursor = null;
        Bundle arguments = new Bundle();
        arguments.putString("from", "SEARCH");
        // The created fragment must be a BaseListFragment, as the next line casts it; "from"
        // SEARCH makes it ask this screen for products through search().
        Fragment results = AppUtils.createFragment("category", true, this, arguments);
        ((BaseListFragment) results).searchText = searchQuery;
        // commitNow makes the replacement happen synchronously, before this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, results).commitNow();
    }

    /** The results grid's search: a page of Shopify's search, or of the provider's when one is on. */
    @Override
    public void search(int sortMode, String searchText, SearchParams searchParams, ProductListCallback callback) {
        // Text passed by the grid wins; otherwise the last submitted query is used.
        String query = searchText != null ? searchText : searchQuery;
        if (AppSession.isShopifySearchEnabled()) {
            // The cursor is sent only when page > 0, so the first page never continues an earlier
            // query's cursor.
            ProductHelper.searchByTitleAndTags(this, query, null, shopifyFilters(), page > 0 ? cursor : null,
                    searchParams != null ? searchParams : new SearchParams(),
                    new SearchResultForwarder(this, query, (products, next, count, more, filters, total) -> {
                        // Each Shopify answer stores the next cursor and advances page before the
                        // grid's callback sees the products.
                        cursor = next;
                        page++;
                        callback.onResult(products, next, count, more, filters, total);
                    }), new RealmList(), null);
        } else {
            // The provider's pages are requested one-based: with page 0 the URL asks for page 1.
            String url = SearchRequests.buildSearchUrl(query, categoryId, selectedFilterList, page + 1, selectedSortKey);
            SearchRequests.enqueueRequest(url, new PageServicesCallback(this, callback));
        }
    }

    /** The chosen Storefront filters (their input JSON) for Shopify's search. */
    private ArrayList<com.shopify.buy3.Storefront.ProductFilter> shopifyFilters() {
        // No chosen filters yields null rather than an empty list.
        if (selectedFilterList.isEmpty()) {
            return null;
        }
        ArrayList<com.shopify.buy3.Storefront.ProductFilter> filters = new ArrayList<>();
        for (SearchFilter filter : selectedFilterList) {
            filters.add(new com.shopify.buy3.Storefront.ProductFilter(filter.value));
        }
        return filters;
    }

    /** The products of an answer are shown; an empty answer with a corrected query offers it ("did you mean"). */
    public void onProductsLoaded() {
        calculateMaxValue = true;
        // Example: an answer whose results array is empty or missing and which carries didYouMean
        // with query "shoes" posts a SearchSuggestionEvent for "shoes"; with any results, nothing
        // is posted.
        JSONObject didYouMean = responseJson == null ? null : responseJson.optJSONObject("didYouMean");
        JSONArray results = responseJson == null ? null : responseJson.optJSONArray("results");
        if (didYouMean != null && (results == null || results.length() == 0)) {
            EventBus.getDefault().post(new SearchSuggestionEvent(didYouMean.optString("query")));
        }
    }

    /** The suggestions for the typed text: a provider's answer or Shopify's predictive search. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PredictiveSearchEvent event) {
        // Each event replaces the previous suggestions instead of adding to them.
        suggestions.clear();
        if (event.json != null) {
            // Added first and without a duplicate check, since the list was just cleared.
            JSONObject suggested = event.json.optJSONObject("suggested");
            if (suggested != null) {
                suggestions.add(suggested.optString("text"));
            }
            JSONArray texts = event.json.optJSONArray("suggestions");
            // Duplicates are skipped, so a text keeps the first position it appeared in.
            for (int i = 0; texts != null && i < texts.length(); i++) {
                if (!suggestions.contains(texts.optString(i))) {
                    suggestions.add(texts.optString(i));
                }
            }
            addTexts(event.json.optJSONArray("alternatives"), "text");
            addTexts(event.json.optJSONArray("products"), "title");
            addTexts(event.json.optJSONArray("items"), "title");
        } else if (event.predictiveSearch instanceof AbstractResponse) {
            AbstractResponse answer = (AbstractResponse) event.predictiveSearch;
            // In the Storefront answer, query entries give their "text" and product and collection
            // entries their "title"; each entry of a list must be an AbstractResponse.
            for (String list : new String[]{"queries", "products", "collections"}) {
                Object items = answer.e(list);
                if (items instanceof List) {
                    for (Object item : (List<?>) items) {
                        Object text = ((AbstractResponse) item).e(list.equals("queries") ? "text" : "title");
                        if (text != null && !suggestions.contains(text.toString())) {
                            suggestions.add(text.toString());
                        }
                    }
                }
            }
        }
        // Refreshes the list once, after every source has been merged.
        suggestionAdapter.notifyDataSetChanged();
    }

    private void addTexts(JSONArray items, String field) {
        for (int i = 0; items != null && i < items.length(); i++) {
            // Entries that are not JSON objects, or that lack the field, are skipped because
            // optString returns the given null default.
            String text = items.optJSONObject(i) == null ? null : items.optJSONObject(i).optString(field, null);
            if (text != null && !suggestions.contains(text)) {
                suggestions.add(text);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Parsed for every result; it is used only when the result is not the filter screen's
        // answer.
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // The filter screen's answer replaces the chosen filters entirely; entries that are
            // not SearchFilter are dropped.
            selectedFilterList.clear();
            Serializable chosen = data.getSerializableExtra("selectedFilterList");
            if (chosen instanceof List) {
                for (Object value : (List<?>) chosen) {
                    if (value instanceof SearchFilter) {
                        selectedFilterList.add((SearchFilter) value);
                    }
                }
            }
            Serializable sort = data.getSerializableExtra("selectedSortKey");
            // The earlier sort is kept when the answer carries no SearchParams.
            if (sort instanceof SearchParams) {
                selectedSortKey = (SearchParams) sort;
            }
            if (data.getBooleanExtra("categoryFilterApplied", false)) {
                categoryId = data.getStringExtra("categoryId");
            }
            // page returns to 0 before the new grid is built, so its first search asks for the
            // first page again.
            page = 0;
            performSearch();
        } else if (scan != null && scan.getContents() != null) {
            openScannedProduct(scan.getContents());
        }
    }

    /** Looks the scanned code up in the store's search (it matches variant barcodes) and opens the product found. */
    private void openScannedProduct(String code) {
        // Searches with no filters, cursor or sort and opens only the first product found; the
        // outcome is handled on the UI thread.
        ProductHelper.searchByTitleAndTags(this, code, null, null, null, new SearchParams(),
                (products, next, count, more, filters, total) -> runOnUiThread(() -> {
                    if (products != null && !products.isEmpty()) {
                        startActivity(ProductCellHolder.detailIntent(this, products.get(0).getId()));
                    } else {
                        AppUtils.showErrorMessage(this, getString(R.string.empty_page_title_search_no_result));
                    }
                }), new RealmList(), null);
    }
}
