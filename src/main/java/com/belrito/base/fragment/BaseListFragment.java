package com.belrito.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.CommonSortListAdapter;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;
import com.belrito.base.view.ShopneyProgressBar;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.shopify.buy3.Storefront.ProductCollectionSortKeys;
import com.shopify.buy3.Storefront.ProductFilter;
import com.shopify.buy3.Storefront.ProductSortKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.callback.ProgressListener;
import app.category.CategoryFilterHandler;
import app.filters.SearchFilter;
import app.callback2.ListLoadCallback;
import app.handlers.ListResultCallback;
import app.model.AppSession;
import app.model.Product;
import app.model.SearchParams;
import app.progress.ListProgressListener;
import app.res.R;
import app.shopify.ProductHelper;
import io.realm.RealmList;

/**
 * Base of the product list screens: what the list shows (category, menu, search text, tags,
 * sort, filters, from the arguments "categoryId", "menuId", "menuName", "tags"), its grid and
 * paging state, and the sort choices.
 */
public class BaseListFragment extends Fragment {

    /** The listing's image shape ("SQUARE" or portrait), read once from the settings. */
    public static String listingViewType;

    public RecyclerView recyclerView;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public BelritoTextView filterView;
    public String categoryId;
    public String categoryTitle;
    public String menuId;
    public String searchText;
    public ArrayList<String> tags;
    public SearchParams sortKey;
    public SearchParams searchParams;
    public CommonSortListAdapter sortAdapter;
    /** 0 search, 1 filter. */
    public int sortMode;
    /** 0 grid, 1 list. */
    public int viewMode;
    public ArrayList<Product> products = new ArrayList<>();
    /** The filters applied from the filter screen (SearchFilter values: the Storefront filter inputs). */
    public ArrayList<Object> filters = new ArrayList<>();

    // Paging state of the loaded pages: whether another page follows, the next page's cursor or
    // number as text, and that number.
    public View headerView;
    /**
     * Null until a page answers, and null again after reloadSorted. PageScrollListener pages only
     * on TRUE.
     */
    public Boolean hasNextPage;
    public String nextPage;
    public int pageNumber;
    public String storeKey;
    /** The search provider's last answer (its products and paging). */
    public org.json.JSONObject jsonResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments all four fields stay null. An empty categoryId later pages through all
        // products.
        if (args != null) {
            categoryId = args.getString("categoryId");
            menuId = args.getString("menuId");
            categoryTitle = args.getString("menuName");
            tags = args.getStringArrayList("tags");
        }
    }

    /** The grid pages from here on: its end asks for the next page (PageScrollListener). */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a recyclerView assigned before this runs gets paging.
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new PageScrollListener());
        }
    }

    /**
     * The page after nextPage's cursor of a collection (categoryId) or, without one, of all
     * products, in the list's sort; ListLoadCallback appends it and hides the progress under
     * the grid. Search results page through the search screen; FAVORITES and RECENTLY_VIEWED don't page.
     */
    public void loadNextPage(PageScrollListener listener) {
        // The screen that opened the list decides how it pages. A missing "from" means the list
        // never pages.
        String from = getArguments() == null ? null : getArguments().getString("from");
        if (getView() != null && "SEARCH".equals(from) && getActivity() instanceof app.handlers.ResultCallback) {
            // The search screen knows the query's next page.
            getView().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            ((app.handlers.ResultCallback) getActivity()).search(sortMode, searchText, sortKey,
                    new ListLoadCallback(this, listener, getView().findViewById(R.id.progressBar), false));
            return;
        }
        if (getView() == null || !("CATEGORY".equals(from) || "SHOWCASE".equals(from)
                || "ALL_COLLECTION".equals(from) || "ALL_PRODUCT".equals(from))) {
            // Clears the listener's loading flag. hasNextPage then decides whether it asks again.
            listener.setLoaded(true);
            return;
        }
        View footer = getView().findViewById(R.id.progressBar);
        footer.setVisibility(View.VISIBLE);
        if (isFilterActive() && !AppSession.isShopifySearchEnabled()) {
            // The search provider's next page of the filtered collection; its answer says whether another follows.
            hasNextPage = false;
            // The provider pages by number: after page 1, this asks for page 2.
            pageNumber++;
            listener.setLoaded(true);
            // Passes false here. reloadSorted passes true for the first page, which replaces the
            // list.
            new ListResultCallback(this, footer, false).onResult(true);
            return;
        }
        ListLoadCallback callback = new ListLoadCallback(this, listener, footer, false);
        // An empty or null categoryId pages through all products.
        if (TextUtils.isEmpty(categoryId)) {
            ProductHelper.searchProducts(getActivity(), nextPage, sortKey, callback, new RealmList());
        } else {
            // Without a sort, the default SearchParams applies. While filters apply, their inputs
            // take the tags' place.
            ProductHelper.loadFilteredProducts(getActivity(), nextPage, categoryId, callback,
                    sortKey == null ? new SearchParams() : sortKey, new RealmList(), isFilterActive() ? filterInputs() : tags);
        }
    }

    /** The chosen filters as the Storefront's ProductFilter inputs (null without filters). */
    public ArrayList<ProductFilter> filterInputs() {
        // Callers pass the result straight on, so no filters means null, not an empty list.
        if (!isFilterActive()) {
            return null;
        }
        ArrayList<ProductFilter> inputs = new ArrayList<>();
        for (Object filter : filters) {
            // An entry that is not a SearchFilter throws ClassCastException. Order is kept: two
            // filters give two inputs.
            inputs.add(new ProductFilter(((SearchFilter) filter).value));
        }
        return inputs;
    }

    /**
     * The filter screen's result (request 100, opened by AppUtils.openFilterPage): its filters
     * replace the list's, which loads again with them in the list's sort (CategoryFilterHandler).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tab bar hands results to all its pages: the list shown is the one that opened the screen.
        if (requestCode != 100 || resultCode != Activity.RESULT_OK || data == null || !isVisible() || !(this instanceof Theme1CategoryFragment)) {
            return;
        }
        // Cleared first, so a result without "selectedFilterList" leaves no filters.
        filters.clear();
        Serializable chosen = data.getSerializableExtra("selectedFilterList");
        if (chosen instanceof List) {
            filters.addAll((List<?>) chosen);
        }
        Serializable sort = data.getSerializableExtra("selectedSortKey");
        // Runs before the reload, so the button's count matches the new filters.
        applyFilterStyle(filterView);
        // The returned sort wins, else the list's own sort, else the default.
        new CategoryFilterHandler((Theme1CategoryFragment) this).onFiltersApplied(
                sort instanceof SearchParams ? (SearchParams) sort : sortKey != null ? sortKey : new SearchParams());
    }

    /** Asks for the next page when the grid is scrolled to its last item, another page follows and none is loading. */
    public class PageScrollListener extends RecyclerView.OnScrollListener implements ProgressListener, ListProgressListener {
        public boolean loading;

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Layout passes give dy 0 and scrolling up gives a negative dy; neither asks for a
            // page. A null hasNextPage counts as no. GridLayoutManager extends
            // LinearLayoutManager, so grids qualify.
            if (dy <= 0 || loading || !Boolean.TRUE.equals(hasNextPage) || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            int last = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
            // With 20 items, a last visible position of 19 triggers the load.
            if (last >= view.getAdapter().getItemCount() - 1) {
                // Set before the request, so further scroll events wait for setLoaded(true).
                loading = true;
                loadNextPage(this);
            }
        }

        @Override
        public void setLoaded(boolean loaded) {
            loading = !loaded;
        }
    }

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Context getSafeContext() {
        return appContext();
    }

    /** True when a filter or search result gave the list its own search parameters. */
    public boolean hasSearchParams() {
        return searchParams != null;
    }

    /** The hosting activity (the application before the fragment is attached). */
    public Context appContext() {
        // Falls back to the application once detached, so sort titles still resolve.
        Context context = getActivity();
        return context != null ? context : BelritoApplication.instance;
    }

    public boolean isFilterActive() {
        // A null filters list counts as no filters.
        return filters != null && !filters.isEmpty();
    }

    /** True when a filter or search result asks the list to load again with searchParams. */
    public boolean needsReload() {
        return searchParams != null;
    }

    /** The filter button in the primary colour while filters apply, else grey, with their count. */
    public void applyFilterStyle(TextView filterButton) {
        if (filterButton == null) {
            return;
        }
        // Fragment.getString needs the fragment attached.
        String title = getString(R.string.filter_title);
        if (isFilterActive()) {
            // With two filters, the button reads the title followed by " (2)".
            filterButton.setText(title + " (" + filters.size() + ")");
            filterButton.setTextColor(AppUtils.getPrimaryColor());
        } else {
            filterButton.setText(title);
            filterButton.setTextColor(Color.DKGRAY);
        }
    }

    /**
     * The sort choices; at least four, the quick sort bar shows entries 0, 3 and 1. Collections
     * sort by ProductCollectionSortKeys, all products and search by ProductSortKeys.
     */
    public ArrayList<SearchParams> buildSortList(Boolean allProducts, Boolean search) {
        ArrayList<SearchParams> list = new ArrayList<>();
        // Null counts as false. With both true, the search choices win.
        if (Boolean.TRUE.equals(allProducts) || Boolean.TRUE.equals(search)) {
            if (Boolean.TRUE.equals(search)) {
                list.add(sort(R.string.sort_relevance, ProductSortKeys.valueOf("RELEVANCE"), false));
            } else {
                list.add(sort(R.string.sort_best_selling, ProductSortKeys.valueOf("BEST_SELLING"), false));
            }
            // In every list, entry 1 is price low to high and entry 3 is newest, which the quick
            // sort bar relies on. Price high to low is the same key reversed.
            list.add(sort(R.string.sort_price_low_high, ProductSortKeys.valueOf("PRICE"), false));
            list.add(sort(R.string.sort_price_high_low, ProductSortKeys.valueOf("PRICE"), true));
            list.add(sort(R.string.sort_newest, ProductSortKeys.valueOf("CREATED_AT"), true));
            list.add(sort(R.string.sort_title_a_z, ProductSortKeys.valueOf("TITLE"), false));
            list.add(sort(R.string.sort_title_z_a, ProductSortKeys.valueOf("TITLE"), true));
        } else {
            // Collections use ProductCollectionSortKeys, whose names differ (CREATED, not
            // CREATED_AT). valueOf throws IllegalArgumentException on a name the enum lacks.
            list.add(sort(R.string.sort_featured, ProductCollectionSortKeys.valueOf("COLLECTION_DEFAULT"), false));
            list.add(sort(R.string.sort_price_low_high, ProductCollectionSortKeys.valueOf("PRICE"), false));
            list.add(sort(R.string.sort_price_high_low, ProductCollectionSortKeys.valueOf("PRICE"), true));
            list.add(sort(R.string.sort_newest, ProductCollectionSortKeys.valueOf("CREATED"), true));
            list.add(sort(R.string.sort_best_selling, ProductCollectionSortKeys.valueOf("BEST_SELLING"), false));
            list.add(sort(R.string.sort_title_a_z, ProductCollectionSortKeys.valueOf("TITLE"), false));
            list.add(sort(R.string.sort_title_z_a, ProductCollectionSortKeys.valueOf("TITLE"), true));
        }
        return list;
    }

    /**
     * key is typed Object because it may be either enum type. The title is resolved at build time.
     */
    private SearchParams sort(int title, Object key, boolean reverse) {
        return new SearchParams(appContext().getString(title), key, reverse);
    }

    /**
     * Starts the list again under the sort: keeps it, forgets the loaded pages, shows the progress
     * and loads the collection's first page with the chosen filters in place of the list's.
     */
    public void reloadSorted(ShopneyProgressBar progressBar, Boolean showProgress, SearchParams sort, Object quickSortListener) {
        sortKey = sort;
        // Set to null, not false, so paging waits until the first page answers.
        hasNextPage = null;
        nextPage = null;
        pageNumber = 0;
        if (Boolean.TRUE.equals(showProgress) && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Without a categoryId or an activity, only the state above is reset and nothing is
        // requested.
        if (!TextUtils.isEmpty(categoryId) && getActivity() != null && isFilterActive() && !AppSession.isShopifySearchEnabled()) {
            // A search provider's filters (its filter screen's): its first page of the filtered
            // collection replaces the list; the collection is a stored category, which ListResultCallback looks up.
            pageNumber = 1;
            new ListResultCallback(this, progressBar, true).onResult(true);
        } else if (!TextUtils.isEmpty(categoryId) && getActivity() != null) {
            // The listener is null because a first load has no scroll request to release.
            ProductHelper.loadFilteredProducts(getActivity(), null, categoryId, new ListLoadCallback(this, null, progressBar, true),
                    sortKey == null ? new SearchParams() : sortKey, new RealmList(), filterInputs());
        }
    }

    public void loadProducts(ShopneyProgressBar progressBar, boolean showProgress, SearchParams sort, Object quickSortListener) {
        // Same as reloadSorted, for callers holding a primitive flag.
        reloadSorted(progressBar, showProgress, sort, quickSortListener);
    }

    public void hideHeader(View header) {
        header.setVisibility(View.GONE);
    }

    /** A grid cell's image fills its frame. */
    public static void setupItemImage(ImageView imageView) {
        // CENTER_CROP with adjustViewBounds off keeps the cell's size and crops the image,
        // whatever its aspect.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(false);
    }
}
