/*
 * Shows the basket as a list: one row per basket line, then one featured-products row that is
 * always last. With two lines, positions 0 and 1 are lines and position 2 is the featured row; an
 * empty basket still has the featured row at position 0. Line rows bind the item's text and wire
 * the quantity and remove taps to the dialog helper and to the activity. The featured row fetches
 * its collection at most once per adapter, caches the result in featuredProducts and hands it to
 * FeaturedProductsTask. That task fills the row through bindFeaturedProducts. The context is cast
 * to CommonBasketActivity, so it must be one.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.activity.CommonBasketActivity;
import com.belrito.base.util.AppUtils;

import app.callback.AlertDialogHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.BasketItem;
import app.model.Product;

/**
 * The basket's rows: one per basket line (title, variant, price, quantity, remove), then the featured
 * products row, filled by bindFeaturedProducts.
 */
public class CommonBasketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types that split line rows from the trailing featured row.
     */
    private static final int LINE = 0;
    private static final int FEATURED = 1;

    public final Context context;
    public final List<BasketItem> items;
    /** The basket widget's products once loaded (null before). */
    private List<?> featuredProducts;
    /**
     * Set once the featured collection query is sent, so rebinds made before the reply do not send
     * it again.
     */
    private boolean featuredRequested;

    public CommonBasketAdapter(Context context, List<BasketItem> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // The extra row is the featured row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the last basket line is the featured row.
        return position < items.size() ? LINE : FEATURED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FEATURED) {
            // The featured row is built in code: a vertical section with the title view as child 0
            // and the horizontal product list as the last child. bindFeaturedRow and
            // bindFeaturedProducts find these children by index, so this child order must not
            // change.
            RecyclerView row = new RecyclerView(parent.getContext());
            row.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            LinearLayout section = new LinearLayout(parent.getContext());
            section.setOrientation(LinearLayout.VERTICAL);
            section.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            section.addView(new com.belrito.base.view.BelritoTextView(parent.getContext()));
            section.addView(row);
            return new FeaturedProductHolder(section);
        }
        return new LineHolder(android.view.LayoutInflater.from(parent.getContext())
                .inflate(app.res.R.layout.item_basket_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeaturedProductHolder) {
            bindFeaturedRow((FeaturedProductHolder) holder);
        }
        if (holder instanceof LineHolder) {
            // Only line holders reach this block, so the position is always within items.
            BasketItem item = items.get(position);
            LineHolder line = (LineHolder) holder;
            line.title.setText(item.getTitle());
            line.variant.setText(AppUtils.isEmptyValue(item.getVariantTitle()) ? "" : item.getVariantTitle());
            line.price.setText(AppUtils.formatPrice(item.getPrice(), null, null, null, false, false));
            line.quantity.setText("× " + item.getQuantity());
            // A tap on the quantity opens the quantity dialog; remove takes the line out.
            if (item.getVariantId() != null) {
                // The quantity dialog is wired only for a line that has a variant id.
                line.quantity.setOnClickListener(v -> new AlertDialogHelper(context).showQuantityDialog(item));
            }
            line.remove.setOnClickListener(v -> ((CommonBasketActivity) context).removeLine(item));
        }
    }

    /**
     * The featured row shows the basket widget: the products of the collection the theme config names,
     * loaded once (ShopifyCheckoutActions, then FeaturedProductsTask); hidden when the config names none.
     */
    private void bindFeaturedRow(FeaturedProductHolder holder) {
        // This reads the theme config from Realm on every bind of the featured row.
        io.swagger.client.model.ThemeConfigDTO theme = app.callback.RealmQueries.getThemeConfig(io.realm.Realm.getDefaultInstance());
        com.belrito.base.view.BelritoTextView title = (com.belrito.base.view.BelritoTextView) ((ViewGroup) holder.itemView).getChildAt(0);
        // Once the products are cached, each rebind redraws the row from the cache with no new
        // request.
        if (featuredProducts != null) {
            new app.background.FeaturedProductsTask(this, featuredProducts, theme.getBasketWidgetTitle(), title, holder).run();
            return;
        }
        // The row stays hidden until the products arrive, and for good when the config names no
        // collection.
        holder.itemView.setVisibility(View.GONE);
        if (theme.getBasketWidgetCollectionId() == null || featuredRequested) {
            return;
        }
        // The flag is set before the request goes out, so a rebind during the request sends no
        // second query.
        featuredRequested = true;
        com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.c(AppUtils.getContextDirectives(), root -> root.e(
                new q9.ID(theme.getBasketWidgetCollectionId()), new app.shopify.CollectionQuery(null, null, new app.model.SearchParams(), 0)));
        com.belrito.BelritoApplication.instance.getGraphClient().c(query).e(new app.shopify.ShopifyCheckoutActions(query,
                (app.listener.CategoryProductsListener) (products, collection) -> {
                    // A null result is cached as an empty list, which counts as loaded, so the row
                    // is not fetched again and later shows as hidden.
                    featuredProducts = products == null ? new ArrayList<>() : (List<?>) products;
                    ((CommonBasketActivity) context).runOnUiThread(new app.background.FeaturedProductsTask(this, featuredProducts,
                            theme.getBasketWidgetTitle(), title, holder));
                }, (CommonBasketActivity) context));
    }

    /** Shows the featured products in the featured row (its horizontal list inside itemView). */
    public void bindFeaturedProducts(List<?> products, View itemView) {
        // Only Product entries are kept; any other object in the list is skipped.
        List<Product> featured = new ArrayList<>();
        for (Object product : products) {
            if (product instanceof Product) {
                featured.add((Product) product);
            }
        }
        // The last child of the section is the horizontal list built in onCreateViewHolder.
        RecyclerView row = (RecyclerView) ((ViewGroup) itemView).getChildAt(((ViewGroup) itemView).getChildCount() - 1);
        row.setAdapter(new BasketWidgetAdapter(context, featured));
        // If no products remain after filtering, the whole section is hidden, title included.
        itemView.setVisibility(featured.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A basket line: title, variant, price, quantity and remove. */
    public static class LineHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView variant;
        final TextView price;
        final TextView quantity;
        final TextView remove;

        LineHolder(@NonNull View itemView) {
            super(itemView);
            // The item_basket_line layout must contain all five of these ids.
            title = itemView.findViewById(app.res.R.id.titleTv);
            variant = itemView.findViewById(app.res.R.id.variantTv);
            price = itemView.findViewById(app.res.R.id.priceTv);
            quantity = itemView.findViewById(app.res.R.id.quantityTv);
            remove = itemView.findViewById(app.res.R.id.removeTv);
        }
    }

    /** The featured products row. */
    public static class FeaturedProductHolder extends RecyclerView.ViewHolder {
        public FeaturedProductHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
