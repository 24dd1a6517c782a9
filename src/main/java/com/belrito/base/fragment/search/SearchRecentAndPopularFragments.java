/*
 * Builds a column of two product lists: products the application reports as recently viewed, then
 * up to ten Product rows read from the default Realm, under a heading. Both lists use
 * ProductAdapter rows, whose holders open a stored product's detail screen at once. A product not
 * stored yet gets a progress dialog and is fetched by id. The popular list's holder posts the
 * fetch result to the UI thread as a CallbackResultTask, while the recent list's SearchViewHolder
 * hands it to CallbackDispatcher instead.
 */
package com.belrito.base.fragment.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.adapter.ProductCellHolder;
import com.belrito.base.fragment.BelritoBaseFragment;
import com.belrito.base.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.callback.RealmQueries;
import app.callback2.CallbackDispatcher;
import app.dispatch2.CallbackResultTask;
import app.model.Product;
import app.res.R;
import app.shopify.ProductHelper;
import io.realm.Realm;
import q9.ID;

/**
 * The search screen before a search is typed: the products viewed recently, then popular
 * products. A tap opens the product; one not stored yet is fetched first behind a progress dialog.
 */
public class SearchRecentAndPopularFragments extends BelritoBaseFragment {

    /** Tag of the screen's network requests. */
    public static final int requestTag = 1001;
    /**
     * Upper bound on rows in the second list; the query applies no sort, so it takes the first
     * rows in Realm's own order.
     */
    private static final int POPULAR_COUNT = 10;

    /** A row of the screen: its text and what it stands for (a Product). */
    public static class SearchItem {
        public final String title;
        public final Object value;

        public SearchItem(String title, Object value) {
            this.title = title;
            this.value = value;
        }
    }

    public ProductAdapter popularAdapter;
    public SearchAdapter recentAdapter;

    /** The screen's activity. */
    public Context getFragmentContext() {
        // Returns null when the fragment is not attached to an activity, as getActivity() does
        // then.
        return getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<SearchItem> recent = new ArrayList<>();
        for (Product product : BelritoApplication.instance.getRecentlyViewedProducts()) {
            recent.add(new SearchItem(product.getTitle(), product));
        }
        List<SearchItem> popular = new ArrayList<>();
        // limit keeps at most ten results; with fewer stored products the list is shorter, and
        // with none the heading shows above an empty list.
        for (Product product : Realm.getDefaultInstance().where(Product.class).limit(POPULAR_COUNT).findAll()) {
            popular.add(new SearchItem(product.getTitle(), product));
        }
        // Recent rows get SearchAdapter so their missing products are fetched through
        // CallbackDispatcher; popular rows use the plain ProductAdapter.
        recentAdapter = new SearchAdapter(recent);
        popularAdapter = new ProductAdapter(popular);
        LinearLayout column = column();
        column.addView(list(recentAdapter));
        TextView popularTitle = new TextView(getSafeContext());
        popularTitle.setText(R.string.search_popular_title);
        column.addView(popularTitle);
        column.addView(list(popularAdapter));
        return scrolling(column);
    }

    /**
     * Each list gets its own vertical LinearLayoutManager, since one layout manager cannot be
     * shared between RecyclerViews.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(getSafeContext());
        list.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        list.setAdapter(adapter);
        return list;
    }

    /** Product rows; a tap opens the product (fetched first when not stored). */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        /**
         * The outer fragment, kept so holders reach its context when opening or fetching a
         * product.
         */
        public final SearchRecentAndPopularFragments fragment = SearchRecentAndPopularFragments.this;
        public final List<SearchItem> items;

        public ProductAdapter(List<SearchItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the platform's one-line list item layout; onBindViewHolder writes the title
            // into its android.R.id.text1 view.
            return createHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        /**
         * Hook for subclasses to return their own holder type, as SearchAdapter does, without
         * rewriting onCreateViewHolder.
         */
        protected ProductViewHolder createHolder(View view) {
            return new ProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            // The holder keeps the bound item, so after recycling onClick acts on the row this
            // view currently shows.
            holder.item = items.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(holder.item.title);
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final ProductAdapter adapter = ProductAdapter.this;
            public SearchItem item;

            public ProductViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // A null or non-Product value makes the tap do nothing.
                if (!(item.value instanceof Product)) {
                    return;
                }
                String productId = ((Product) item.value).getId();
                Context context = fragment.getSafeContext();
                // Already stored: open the detail screen at once, with no dialog and no network
                // call.
                if (RealmQueries.findProductById(Realm.getDefaultInstance(), productId) != null) {
                    context.startActivity(ProductCellHolder.detailIntent(context, productId));
                    return;
                }
                // Not stored: the dialog is shown before the fetch starts and is passed along to
                // the fetch's completion handling.
                AlertDialog dialog = AppUtils.createProgressDialog(context);
                dialog.show();
                fetch(productId, dialog);
            }

            /**
             * Posts a CallbackResultTask holding this holder, the dialog and the success flag to
             * the UI thread; the cast requires getSafeContext() to be an Activity.
             */
            protected void fetch(String productId, AlertDialog dialog) {
                ProductHelper.fetchProductById(new ID(productId), success ->
                        ((Activity) fragment.getSafeContext()).runOnUiThread(new CallbackResultTask(this, dialog, success)));
            }
        }
    }

    /** The recently viewed products' rows. */
    public class SearchAdapter extends ProductAdapter {
        public final SearchRecentAndPopularFragments searchFragment = SearchRecentAndPopularFragments.this;

        public SearchAdapter(List<SearchItem> items) {
            super(items);
        }

        @Override
        protected ProductViewHolder createHolder(View view) {
            return new SearchViewHolder(view);
        }

        public class SearchViewHolder extends ProductViewHolder {
            public final SearchAdapter searchAdapter = SearchAdapter.this;

            public SearchViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            protected void fetch(String productId, AlertDialog dialog) {
                // Recent rows pass this holder and the dialog to CallbackDispatcher rather than
                // posting a CallbackResultTask themselves.
                ProductHelper.fetchProductById(new ID(productId), new CallbackDispatcher(this, dialog));
            }
        }
    }
}
