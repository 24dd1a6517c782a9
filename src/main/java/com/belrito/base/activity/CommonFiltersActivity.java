package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.callback.BooleanCallback;
import app.filters.SearchFilter;
import app.model.Product;
import app.model.SearchParams;
import app.res.R;
import app.shopify.SearchRequests;
import filters.FilterGroup;
import parsers.ProductJsonParser;

/**
 * The filter screen of a product list or search: the filter pages in its container, the chosen
 * filter values, and the result (extras "selectedFilterList", "categoryId", "selectedSortKey",
 * "categoryFilterApplied") handed back when the user applies them.
 */
public class CommonFiltersActivity extends BelritoBaseActivity {

    /** The chosen filter values (each a SearchFilter whose key is its filter group's id). */
    public final ArrayList<SearchFilter> selectedFilterValues = new ArrayList<>();
    /** The filter groups offered (id, values). */
    public final ArrayList<FilterGroup> filterGroups = new ArrayList<>();
    /** The products the current filters match. */
    public final ArrayList<Product> products = new ArrayList<>();
    /** The category chosen on the categories page (an id or handle). */
    public String selectedCategory;
    /**
     * From "selectedSortKey", else "searchParams"; handed back as "selectedSortKey".
     */
    public SearchParams sortParams;
    /** The search provider's last answer, which the filter pages read. */
    public JSONObject filterJson;
    /** The categories offered, parsed from filterJson. */
    public List<?> categoryFilters;
    public boolean isLoading;
    public boolean filtersChanged;
    public boolean categoryFilterApplied;
    /** The filter data loaded for the page (FilterApplyTask): the values offered, those chosen, the sort, the query. */
    public List items;
    public List selectedItems;
    public List<SearchFilter> parsedSelection;
    public int sortOrder;
    public String query;
    public Boolean enabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_filters);
        Intent intent = getIntent();
        selectedCategory = intent.getStringExtra("categoryId");
        Serializable selected = intent.getSerializableExtra("selectedFilterList");
        // Only SearchFilter entries are taken. A missing extra or other objects leave the
        // selection empty.
        if (selected instanceof List) {
            for (Object value : (List<?>) selected) {
                if (value instanceof SearchFilter) {
                    selectedFilterValues.add((SearchFilter) value);
                }
            }
        }
        // "selectedSortKey" wins whenever present, even if it holds no SearchParams; sortParams
        // then stays null.
        Serializable sort = intent.hasExtra("selectedSortKey")
                ? intent.getSerializableExtra("selectedSortKey") : intent.getSerializableExtra("searchParams");
        if (sort instanceof SearchParams) {
            sortParams = (SearchParams) sort;
        }
        String response = BelritoApplication.instance.preferences.getString("responseObject", null);
        if (response != null) {
            // A failed parse is only logged and leaves filterJson null, as does nothing stored.
            try {
                filterJson = new JSONObject(response);
            } catch (JSONException e) {
                Log.w("CommonFiltersActivity", "unreadable filter response", e);
            }
        }
        findViewById(R.id.applyFilterButton).setOnClickListener(v -> applyFilters());
        // Only on first creation. After recreation the fragment manager restores the page, and
        // adding again would stack a second one.
        if (savedInstanceState == null) {
            Fragment page = AppUtils.createFragment("filters", false, this, intent.getExtras());
            if (page != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
            }
        }
    }

    /**
     * Asks the search provider for the collection's filters and products under the chosen filters, in the sort; they
     * replace filterGroups and products, then done is told whether the request succeeded.
     */
    public void loadProviderFilters(BooleanCallback done) {
        // Always page 1. The lists are replaced only on a successful answer; on error they keep
        // their content and done gets false.
        BelritoApplication.newRequestQueue(this).add(new JsonObjectRequest(SearchRequests.buildFilterUrl(
                AppUtils.resolveCategoryId(selectedCategory), selectedFilterValues, 1, sortParams), null, answer -> {
            filterGroups.clear();
            filterGroups.addAll(ProductJsonParser.parseSearchFilters(answer));
            products.clear();
            products.addAll(ProductJsonParser.parseProducts(answer));
            done.onResult(true);
        }, error -> done.onResult(false)));
    }

    /** Removes the chosen values of a filter group. */
    public void clearFilter(FilterGroup filter) {
        if (filter != null) {
            // Values match by key against the group's id. A group with a null id removes nothing.
            selectedFilterValues.removeIf(value -> filter.id != null && filter.id.equals(value.key));
        }
    }

    /** Hands the chosen filters, category and sort back to the list and closes. */
    public void applyFilters() {
        Intent result = new Intent();
        // Handed over as an ArrayList copy, which is Serializable.
        result.putExtra("selectedFilterList", new ArrayList<>(selectedFilterValues));
        result.putExtra("categoryId", selectedCategory);
        result.putExtra("categoryFilterApplied", categoryFilterApplied);
        // Without a sort the extra is left out rather than sent as null.
        if (sortParams != null) {
            result.putExtra("selectedSortKey", sortParams);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first pops a filter page. On the first page, changed filters or an applied category
        // are applied rather than dropped; otherwise the screen just leaves.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (filtersChanged || categoryFilterApplied) {
            applyFilters();
        } else {
            super.onBackPressed();
        }
    }
}
