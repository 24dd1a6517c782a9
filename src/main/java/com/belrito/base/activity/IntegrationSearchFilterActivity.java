package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.callback.ProductListCallback;
import app.filters.SearchFilter;
import app.handlers.PageServicesCallback;
import app.model.Product;
import app.model.SearchParams;
import app.res.R;
import app.shopify.SearchRequests;
import filters.FilterGroup;

/**
 * Search through the store's third-party search provider: the query, the result grid with paging
 * state, and the filter screen (request 100) whose choices narrow the next search.
 */
public class IntegrationSearchFilterActivity extends BelritoBaseActivity {
    /** The search screen's filter state (read by the filter result poster). */
    public static int filterState;

    public SearchView searchView;
    public String categoryId;
    public ArrayList<SearchFilter> selectedFilterList = new ArrayList<>();
    public SearchParams selectedSortKey;
    /** The provider's last answer as parsed. */
    public JSONObject responseJson;
    /** The last answer the filter screen is given (set once the products of an answer are shown). */
    public JSONObject responseObject;
    /** The Storefront filters of the last answer. */
    public ArrayList<com.shopify.buy3.b_2.e5_2> allShopifyFilterList;
    /** The filters offered when they are computed here rather than by the provider. */
    public ArrayList<FilterGroup> searchFilters = new ArrayList<>();
    /** Whether maxValue must be computed again from allShopifyFilterList. */
    public boolean calculateMaxValue = true;
    public Double maxValue;
    public int totalSearchCount;
    public int page;
    public Boolean hasNextPage = Boolean.FALSE;

    public final ArrayList<Product> products = new ArrayList<>();
    public Theme1ItemListAdapter adapter;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration_search_filter);
        categoryId = getIntent().getStringExtra("categoryId");
        progressView = findViewById(R.id.progressView);
        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                page = 0;
                performSearch();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        RecyclerView recycler = findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new Theme1ItemListAdapter(this, products, "search");
        recycler.setAdapter(adapter);
        String query = getIntent().getStringExtra("query");
        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, true);
        }
    }

    /** Sends the current query with the chosen filters and sort for the current page. */
    public void performSearch() {
        String url = SearchRequests.buildSearchUrl(searchView.getQuery().toString(), categoryId,
                selectedFilterList, page, selectedSortKey);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        PageServicesCallback callback = new PageServicesCallback(this, new ProductListCallback() {
            @Override
            public void onResult(List<Product> found, String cursor, Integer count, Boolean more,
                                 List<com.shopify.buy3.b_2.e5_2> filters, int selectedSortPosition) {
                if (page == 0) {
                    products.clear();
                    totalSearchCount = 0;
                }
                if (found != null) {
                    products.addAll(found);
                    totalSearchCount += found.size();
                }
                if (filters != null) {
                    allShopifyFilterList = new ArrayList<>(filters);
                }
                adapter.notifyDataSetChanged();
            }
        });
        SearchRequests.enqueueRequest(url, callback::onResult);
    }

    /** The products of an answer are shown: it becomes the answer the filter screen reads. */
    public void onProductsLoaded() {
        responseObject = responseJson;
        calculateMaxValue = true;
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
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
            if (sort instanceof SearchParams) {
                selectedSortKey = (SearchParams) sort;
            }
            page = 0;
            performSearch();
        } else if (resultCode == RESULT_OK && data != null && data.getStringExtra("SCAN_RESULT") != null) {
            // A scanned barcode is searched for as the query.
            searchView.setQuery(data.getStringExtra("SCAN_RESULT"), true);
        }
    }
}
