/*
 * Adapter for a RecyclerView of product cards: it reads display settings from the default Realm,
 * builds and sizes each card, fills it from the shared items list and routes taps. The constructor
 * reads the sold-out and vendor settings once. onCreateViewHolder inflates a card and sizes its
 * image from the theme name and the listing type cached in a static field on BaseListFragment.
 * Each ItemListHolder styles its own views and reads the quick-add setting, and onBindViewHolder
 * writes one product into a holder. A tap opens the detail screen when the product is already
 * stored in Realm; otherwise the product is fetched first while a progress dialog shows.
 */
package com.belrito.theme1.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.shopify.ProductHelper;

import app.callback.RealmQueries;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrito.BelritoApplication;
import com.belrito.base.adapter.BaseListAdapter;
import com.belrito.base.fragment.BaseListFragment;
import com.belrito.base.model.FontType;
import com.belrito.base.util.AnalyticsManager;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

import app.fonts.SpacedFontStyler;

import listener.QuickAddListener;

import app.callback2.CallbackDispatcher;

import app.res.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import app.callback.TextBinder;

import app.handlers.ButtonLabelHelper;

import image.ImageOptions;

import q9.ID;

import imageloader.ImageRequestBuilder;
import imageloader.ImageRequestFactory;

import app.model.Product;

public class Theme1ItemListAdapter extends BaseListAdapter {

    public Context context;
    /**
     * Backing list, read by position in onBindViewHolder; addItems and clear change this same
     * object in place, so the caller's list changes with it.
     */
    public ArrayList<Product> items;
    /**
     * Passed to the analytics product-click event in ItemListHolder.onClick.
     */
    public String source;

    /**
     * Boxed, so the setting can be null; onBindViewHolder treats null the same as false.
     */
    public Boolean soldOutEnabled;
    public boolean vendorVisible = false;

    public Theme1ItemListAdapter(Context context, ArrayList<Product> items, String source) {
        this.context = context;
        this.items = items;
        this.source = source;
        // Both settings are read once here from a short-lived default Realm instance, so a later
        // settings change only shows up in a newly created adapter.
        Realm realm = Realm.getDefaultInstance();
        this.soldOutEnabled = RealmQueries.getSettings(realm).getSoldOutEnabled();
        this.vendorVisible = RealmQueries.getSettings(realm).isVendorVisible();
        realm.close();
    }

    /**
     * A null list is ignored; otherwise the products are appended and the whole list is redrawn,
     * not just the inserted range.
     */
    public void addItems(List<Product> products) {
        if (products != null) {
            items.addAll(products);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemListHolder itemListHolder = (ItemListHolder) holder;

        // Reset first because holders are recycled: the badge stays hidden unless the sold-out or
        // final-sale branch below shows it again.
        itemListHolder.stockView.setVisibility(View.INVISIBLE);
        itemListHolder.titleView.setText(items.get(position).getTitle());

        // A null or empty vendor writes blank text, so a recycled holder doesn't keep the previous
        // product's vendor.
        if (TextUtils.isEmpty(items.get(position).getVendor())) {
            itemListHolder.vendorView.setText("");
        } else {
            itemListHolder.vendorView.setText(items.get(position).getVendor());
        }

        // Stored on the holder so that onClick can reach the product bound at this position.
        itemListHolder.product = items.get(position);
        if (itemListHolder.product.getImageUrl() != null) {
            // Placeholder and error image are the same icon, so a slow or failed load looks like a
            // product with no image; DATA caches the fetched source data on disk.
            ImageRequestBuilder request = ImageRequestFactory.with(context).load(itemListHolder.product.getImageUrl());
            request.apply(ImageOptions.DEFAULT);
            request.placeholderId = R.drawable.no_product_icon;
            request.cacheStrategy = DiskCacheStrategy.DATA;
            request.errorId = R.drawable.no_product_icon;
            request.into(itemListHolder.imageView);
        } else {
            // With no URL, the fallback icon is loaded directly.
            ImageRequestFactory.with(context).load(R.drawable.no_product_icon).into(itemListHolder.imageView);
        }

        itemListHolder.priceView.setText(AppUtils.formatPrice(itemListHolder.product.getPrice(), itemListHolder.product.getComparePrice(), null, null, true, false));

        // Hidden only when both price and compare price are empty; either one on its own keeps the
        // formatted text visible.
        if (TextUtils.isEmpty(itemListHolder.product.getPrice()) && TextUtils.isEmpty(itemListHolder.product.getComparePrice())) {
            itemListHolder.priceView.setVisibility(View.GONE);
        } else {
            itemListHolder.priceView.setVisibility(View.VISIBLE);
        }

        // Sold-out takes priority over the final-sale badge, and it needs both an unavailable
        // product and the setting explicitly true.
        if (!itemListHolder.product.isAvailable() && soldOutEnabled != null && soldOutEnabled) {
            itemListHolder.stockView.setVisibility(View.VISIBLE);
            itemListHolder.stockView.setBackgroundColor(context.getResources().getColor(R.color.color_39));
            itemListHolder.stockView.setTextColor(Color.WHITE);
            ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.product_list_text_sold_out, itemListHolder.stockView);
        } else {
            // Only an exact, case-sensitive "finalsale" tag shows the badge, in the primary
            // colors; tags without it leave the badge hidden by the reset above.
            if (itemListHolder.product.getTags() != null && itemListHolder.product.getTags().size() > 0) {
                boolean finalSaleTagApplied = false;
                for (String tag : itemListHolder.product.getTags()) {
                    if ("finalsale".equals(tag)) {
                        finalSaleTagApplied = true;
                    }
                }
                if (finalSaleTagApplied) {
                    itemListHolder.stockView.setVisibility(View.VISIBLE);
                    itemListHolder.stockView.setBackgroundColor(AppUtils.getPrimaryColor());
                    itemListHolder.stockView.setTextColor(AppUtils.getPrimaryTextColor());
                    ButtonLabelHelper.setLabel(BelritoApplication.instance.getResources(), R.string.product_badge_final_sale, itemListHolder.stockView);
                }
            } else {
                itemListHolder.stockView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_product_theme1, parent, false);

        // Two columns are assumed for every width computed below, the default included.
        int spanCount = 2;
        View itemImage = view.findViewById(R.id.item_img);
        ViewGroup.LayoutParams imgParams = itemImage.getLayoutParams();

        String theme = BelritoApplication.instance.getThemeName();
        // The listing type is cached in a static field on BaseListFragment, so Realm is queried
        // only while that field is still null.
        if (BaseListFragment.listingViewType == null) {
            BaseListFragment.listingViewType = RealmQueries.getListingViewType();
        }
        boolean squareListing = BaseListFragment.listingViewType.equals("SQUARE");

        // Image size depends on the active theme; theme7 also fixes the image width
        int width = AppUtils.getScreenWidth(BelritoApplication.instance) / spanCount;
        // Integer division truncates before the multiply: a 1080 px screen gives width 540 and
        // height 270 * 3 = 810, and width 541 also gives 810, not 811.
        int height = width / 2 * 3;
        switch (theme) {
            case "theme3":
                // Three 10 dp gaps are removed before the split: at 3 px per dp on a 1080 px
                // screen, (1080 - 90) / 2 = 495 wide and 495 / 5 * 7 = 693 tall.
                width = (AppUtils.getScreenWidth(BelritoApplication.instance) - 3 * AppUtils.dpToPx(BelritoApplication.instance, 10)) / spanCount;
                height = width / 5 * 7;
                break;
            case "theme4":
                // Four 4 dp gaps are removed: at 12 px per gap on a 1080 px screen, (1080 - 48) /
                // 2 = 516 wide and 516 / 5 * 6 = 618 tall.
                width = (AppUtils.getScreenWidth(BelritoApplication.instance) - 4 * AppUtils.dpToPx(BelritoApplication.instance, 4)) / spanCount;
                height = width / 5 * 6;
                break;
            case "theme5":
                width = (AppUtils.getScreenWidth(BelritoApplication.instance) - 3 * AppUtils.dpToPx(BelritoApplication.instance, 10)) / spanCount;
                height = width / 5 * 7;
                break;
            case "theme6":
                // One full-width card at 16:9: 1080 / 16 = 67, times 9 gives 603 px tall.
                width = AppUtils.getScreenWidth(BelritoApplication.instance);
                height = width / 16 * 9;
                break;
            case "theme7":
                // Sizes start from a fixed 125 dp height instead of the screen width: at 3 px per
                // dp that is 375 tall, and 375 wide for square listings or 375 / 3 * 2 = 250
                // otherwise.
                height = AppUtils.dpToPx(BelritoApplication.instance, 125);
                width = squareListing ? height : height / 3 * 2;
                // Two extra dp of 8 are added to both sides whenever the inflated view's id
                // differs from R.id.item_img.
                if (itemImage.getId() != R.id.item_img) {
                    width = width + AppUtils.dpToPx(itemImage.getContext(), 8);
                    height = height + AppUtils.dpToPx(itemImage.getContext(), 8);
                }
                // Only this theme sets the image width; the other themes keep the layout's width
                // and change only the height.
                imgParams.width = width;
                break;
            case "theme8":
                width = (AppUtils.getScreenWidth(BelritoApplication.instance) - 3 * AppUtils.dpToPx(BelritoApplication.instance, 10)) / spanCount;
                height = width / 5 * 7;
                break;
        }

        // Square listings make the height equal to the width, except theme4, which takes off
        // another four 4 dp gaps (516 - 48 = 468). Other listings use the theme height, and an
        // unlisted theme keeps the two-column 2:3 defaults.
        imgParams.height = squareListing ? (theme.equals("theme4") ? width - 4 * AppUtils.dpToPx(BelritoApplication.instance, 4) : width) : height;
        view.setBackground(context.getResources().getDrawable(R.drawable.item_product_bg));
        return new ItemListHolder(view);
    }

    /**
     * Holds one card's views and the product last bound to it; its click handling uses this
     * adapter's context and source.
     */
    public class ItemListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BelritoTextView titleView, priceView, vendorView, stockView, quickAddView;
        public ImageView imageView;
        public Product product;
        public View quickAddContainer;
        public final Theme1ItemListAdapter adapter = Theme1ItemListAdapter.this;
        /**
         * Sent as the position extra, so the detail screen always receives 0.
         */
        public static final int ZERO = 0;

        public ItemListHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.itemTitleTv);
            imageView = itemView.findViewById(R.id.item_img);
            quickAddView = itemView.findViewById(R.id.quickAddToCartTv);
            quickAddContainer = itemView.findViewById(R.id.quickAddToCartView);
            // Quick-add visibility is fixed per holder when it is created: the button shows while
            // its container stays invisible.
            Realm realm = Realm.getDefaultInstance();
            // Read on each holder creation from a short-lived Realm instance, unlike the adapter's
            // settings, which are read once.
            boolean quickAddEnabled = RealmQueries.getSettings(realm).isQuickAddEnabled();
            realm.close();
            if (quickAddEnabled) {
                quickAddView.setVisibility(View.VISIBLE);
                quickAddContainer.setVisibility(View.INVISIBLE);
            } else {
                quickAddView.setVisibility(View.GONE);
                quickAddContainer.setVisibility(View.GONE);
            }
            quickAddView.setTextColor(AppUtils.getPrimaryColor());
            AppUtils.tintDrawable(context, quickAddView.getBackground(), AppUtils.getPrimaryColor(), 1);
            AppUtils.applyBackgroundColor(quickAddView, AppUtils.getPrimaryTextColor());
            SpacedFontStyler.apply(FontType.MEDIUM, context, quickAddView, context, 0.075f);
            // The listener is given this holder itself rather than a product.
            quickAddView.setOnClickListener(new QuickAddListener(this));
            BaseListFragment.setupItemImage(imageView);

            titleView = itemView.findViewById(R.id.itemTitleTv);
            priceView = itemView.findViewById(R.id.priceTv);
            stockView = itemView.findViewById(R.id.stockTv);
            vendorView = itemView.findViewById(R.id.vendorTv);
            // Uses the value the adapter read in its constructor, so vendor visibility is the same
            // for every holder of this adapter.
            if (vendorVisible) {
                vendorView.setVisibility(View.VISIBLE);
            } else {
                vendorView.setVisibility(View.GONE);
            }
            final int horizontalPadding = AppUtils.dpToPx(context, 12);
            final int verticalPadding = AppUtils.dpToPx(context, 4);
            stockView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            TextBinder.bindText(FontType.MEDIUM, context, titleView, context);
            TextBinder.bindText(FontType.MEDIUM, context, priceView, context);
            TextBinder.bindText(FontType.DEFAULT, context, vendorView, context);
            TextBinder.bindText(FontType.DEFAULT, context, stockView, context);
            // Made visible here; onBindViewHolder may hide it again when a product has neither
            // price.
            priceView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Needs onBindViewHolder to have set product first. The Realm instance is closed
            // before any navigation, so only the boolean leaves it.
            Realm realm = Realm.getDefaultInstance();
            boolean stored = RealmQueries.findProductById(realm, product.getId()) != null;
            realm.close();
            if (stored) {
                // Analytics fires only on this path, tagged with the adapter's source.
                AnalyticsManager.getInstance().trackProductClick(source, product);
                // The detail activity class is looked up by name through AppUtils and gets the
                // product id plus the fixed position.
                Intent intent = new Intent(context, AppUtils.getActivityClass("productDetail", true));
                intent.putExtra("productId", product.getId());
                intent.putExtra("position", ZERO);
                context.startActivity(intent);
            } else {
                // Product not stored: the open dialog and this holder are handed to
                // CallbackDispatcher, which gets the result of the fetch.
                final AlertDialog progressDialog = AppUtils.createProgressDialog(context);
                progressDialog.show();
                ProductHelper.fetchProductById(new ID(product.getId()), new CallbackDispatcher(this, progressDialog));
            }
        }
    }
}
