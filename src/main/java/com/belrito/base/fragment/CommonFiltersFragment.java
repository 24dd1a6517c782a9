package com.belrito.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.adapter.TextRowAdapter;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterColorTypeFragment;
import com.belrito.base.fragment.filters.FilterHierarchyTypeFragment;
import com.belrito.base.fragment.filters.FilterListTypeFragment;
import com.belrito.base.fragment.filters.FilterRangeTypeFragment;
import com.belrito.base.fragment.filters.FilterRatingTypeFragment;
import com.belrito.base.fragment.filters.FilterValuesFragment;
import com.belrito.base.fragment.filters.FilterVendorTypeFragment;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront.ProductFilter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.filters.SearchFilter;
import app.model.Product;
import app.res.R;
import app.model.AppSession;
import app.response.AbstractResponse;
import app.shopify.ProductHelper;
import filters.FilterGroup;
import filters.FilterUtils;
import parsers.ProductJsonParser;

/**
 * The filter screen's first page: the filters on offer as groups (FilterGroup, values with their
 * counts) and the count of products the chosen ones match; a group opens its page (range, vendor,
 * colour, rating, hierarchy, list). A list's filters (extra "type", from AppUtils.openFilterPage) are the
 * Storefront's filters of the collection's products under the chosen ones (with a search provider
 * on, the provider's filter answer), asked for again each time the page shows; its request failing
 * shows the error view. A search hands in its
 * Storefront filters ("allShopifyFilterList") or its provider's answer (filterJson).
 */
public class CommonFiltersFragment extends BelritoBaseFragment {

    public ProgressBar progressBar;
    public TextView countText;
    public View errorView;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CommonFiltersActivity. The groups, the chosen values and the products
        // live on it, so they outlast this view.
        CommonFiltersActivity activity = (CommonFiltersActivity) requireActivity();
        LinearLayout column = column();
        progressBar = progress(column);
        countText = new TextView(getSafeContext());
        column.addView(countText);
        errorView = new TextView(getSafeContext());
        ((TextView) errorView).setText(R.string.connection_error);
        errorView.setVisibility(View.GONE);
        column.addView(errorView);
        recyclerView = new RecyclerView(getSafeContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        // Rows come from activity.filterGroups. This class only ever refills that list in place
        // (clear, then add).
        recyclerView.setAdapter(new TextRowAdapter<FilterGroup>(getSafeContext(), activity.filterGroups) {
            @Override
            protected CharSequence title(FilterGroup group) {
                return group.title;
            }

            @Override
            protected CharSequence subtitle(FilterGroup group) {
                // A group's subtitle lists the chosen values whose key is the group's id, joined
                // by ", ". None chosen gives an empty subtitle, and a group with a null id never
                // matches.
                ArrayList<String> chosen = new ArrayList<>();
                for (SearchFilter value : activity.selectedFilterValues) {
                    if (group.id != null && group.id.equals(value.key)) {
                        chosen.add(value.toString());
                    }
                }
                return TextUtils.join(", ", chosen);
            }

            @Override
            protected void onItemClick(FilterGroup group, int position) {
                openGroup(group);
            }
        });
        column.addView(recyclerView);
        // A handed-in Storefront list wins even when "type" is also set. It is shown with null
        // products, so the count text is left as it is.
        Object shopifyFilters = activity.getIntent().getSerializableExtra("allShopifyFilterList");
        if (shopifyFilters instanceof List) {
            showFilters(null, (List<?>) shopifyFilters);
        } else if (activity.getIntent().hasExtra("type")) {
            loadFilters();
        } else {
            activity.filterGroups.clear();
            activity.filterGroups.addAll(ProductJsonParser.parseSearchFilters(activity.filterJson));
        }
        return column;
    }

    /** The collection's products and filters under the chosen filters, in the list's sort. */
    public void loadFilters() {
        CommonFiltersActivity activity = (CommonFiltersActivity) requireActivity();
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (!AppSession.isShopifySearchEnabled()) {
            // A search provider filters the collection: its filter answer gives the groups and the count.
            activity.loadProviderFilters(success -> {
                // A failed provider answer goes through showFilters(null, null), which shows the
                // error view when "type" is set.
                if (!success) {
                    showFilters(null, null);
                } else if (getView() != null) {
                    progressBar.setVisibility(View.GONE);
                    countText.setText(FilterUtils.countProducts(activity.products) + " " + getString(R.string.search_filter_text_items));
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
            return;
        }
        // Each chosen value's value string is sent as a ProductFilter. With none chosen, the
        // filter argument is null rather than an empty list.
        ArrayList<ProductFilter> inputs = new ArrayList<>();
        for (SearchFilter value : activity.selectedFilterValues) {
            inputs.add(new ProductFilter(value.value));
        }
        ProductHelper.fetchCategoryProducts(activity, null, AppUtils.resolveCategoryId(activity.selectedCategory),
                (products, cursor, count, hasNextPage, filters, position) -> activity.runOnUiThread(() -> {
                    if (getView() != null) {
                        showFilters(products, filters);
                    }
                }),
                activity.sortParams, null, inputs.isEmpty() ? null : inputs);
    }

    /**
     * Shows the Storefront's filters (Filter objects) as the screen's groups and, with the products
     * they match, their count; null products from a request are its failure.
     */
    public void showFilters(List<Product> products, List<?> filters) {
        CommonFiltersActivity activity = (CommonFiltersActivity) requireActivity();
        progressBar.setVisibility(View.GONE);
        // Null products mean a failed request only for a "type" list: the error view shows and the
        // previous groups stay. A handed-in list always comes with null products and is shown.
        if (products == null && activity.getIntent().hasExtra("type")) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        activity.filterGroups.clear();
        // Null filters leave no groups at all. Every element must be an AbstractResponse with a
        // "values" list, or the casts throw.
        for (Object filter : filters == null ? new ArrayList<>() : filters) {
            AbstractResponse storefrontFilter = (AbstractResponse) filter;
            // String.valueOf turns a missing field into the text "null", so group ids and types
            // are never null here.
            FilterGroup group = new FilterGroup(String.valueOf(storefrontFilter.e("id")),
                    String.valueOf(storefrontFilter.e("label")), String.valueOf(storefrontFilter.e("type")));
            for (Object item : (List<?>) storefrontFilter.e("values")) {
                AbstractResponse value = (AbstractResponse) item;
                // Each value carries the group's id, which subtitle matches chosen values against.
                // A count that is missing or not a Number counts as 0.
                group.values.add(new SearchFilter(group.id, String.valueOf(value.e("input")), String.valueOf(value.e("label")),
                        group.type, value.e("count") instanceof Number ? ((Number) value.e("count")).intValue() : 0));
            }
            activity.filterGroups.add(group);
        }
        // The product list and the count change only when products are in hand.
        if (products != null) {
            activity.products.clear();
            activity.products.addAll(products);
            countText.setText(FilterUtils.countProducts(activity.products) + " " + getString(R.string.search_filter_text_items));
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Opens a group's page over this one; going back shows this page again. */
    public void openGroup(FilterGroup group) {
        Fragment page;
        // Price ranges go to the range page, with the highest price among the group's value inputs
        // as "maxValue".
        if ("PRICE_RANGE".equals(group.type)) {
            FilterRangeTypeFragment range = new FilterRangeTypeFragment();
            Bundle bounds = new Bundle();
            bounds.putDouble("maxValue", maxPrice(group));
            range.setArguments(bounds);
            range.filter = group;
            page = range;
        } else if (!group.values.isEmpty() && "collection".equals(group.values.get(0).type)) {
            // A search provider's collection filter: the store's collections, one to search within.
            page = new FilterCategoriesFragment();
        } else if ("hierarchy".equals(group.type)) {
            FilterHierarchyTypeFragment hierarchy = new FilterHierarchyTypeFragment();
            hierarchy.filterGroup = group;
            page = hierarchy;
        } else {
            // The page is picked by substring of the id plus the lower-cased title, in this order:
            // "vendor", then "colo" (colour or color), then "rating", else a plain list. E.g.
            // title "Colour" gives "<id> colour", the colour page, unless the id holds "vendor".
            String name = group.id + " " + group.title.toLowerCase();
            FilterValuesFragment values = name.contains("vendor") ? new FilterVendorTypeFragment()
                    : name.contains("colo") ? new FilterColorTypeFragment()
                    : name.contains("rating") ? new FilterRatingTypeFragment() : new FilterListTypeFragment();
            values.filter = group;
            page = values;
        }
        // Replacing this page destroys its view. Going back recreates it, so onCreateView runs
        // again and a "type" list is asked for anew.
        getParentFragmentManager().beginTransaction().replace(R.id.container, page).addToBackStack(null).commit();
    }

    /** The highest price of a price range's values (their inputs' price.max). */
    private static double maxPrice(FilterGroup group) {
        // Starts at 0, so a group with no parsable price gives a maxValue of 0. E.g. inputs with
        // price.max 50 and 120 give 120; one with no "max" counts as 0.
        double max = 0;
        for (SearchFilter value : group.values) {
            try {
                max = Math.max(max, new JSONObject(value.value).getJSONObject("price").optDouble("max", 0));
            } catch (JSONException e) {
                // a value that is no price input has no bound
            }
        }
        return max;
    }
}
