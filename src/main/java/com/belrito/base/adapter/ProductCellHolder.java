/*
 * Builds and fills the fixed-width product cell used in horizontal product rows. createView lays
 * out an image, a title and a price in a column, in that order. The constructor relies on that
 * order, and bind fills the three views and records the product for click handling. detailIntent
 * is the shared way to open one product's detail screen.
 */
package com.belrito.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.util.AppUtils;

import app.model.Product;
import imageloader.ImageRequestFactory;

/** A product cell of the horizontal product rows: image, title and price. */
public class ProductCellHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView titleView;
    public final TextView priceView;
    public Product product;

    public ProductCellHolder(@NonNull View itemView) {
        super(itemView);
        // The cast and the child indexes assume a view built by createView; any other layout
        // throws ClassCastException here.
        LinearLayout cell = (LinearLayout) itemView;
        imageView = (ImageView) cell.getChildAt(0);
        titleView = (TextView) cell.getChildAt(1);
        priceView = (TextView) cell.getChildAt(2);
    }

    /** The cell's view: a column 140dp wide. */
    public static View createView(Context context) {
        int width = AppUtils.dpToPx(context, 140);
        int padding = AppUtils.dpToPx(context, 4);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams, because the cell is a direct child of a RecyclerView.
        cell.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image height equals the content width (width minus both paddings), so the image is
        // square. For example, 280 px wide with 8 px padding gives a 264 × 264 image.
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width - 2 * padding));
        TextView title = new TextView(context);
        title.setMaxLines(2);
        cell.addView(title);
        TextView price = new TextView(context);
        price.setGravity(Gravity.START);
        cell.addView(price);
        return cell;
    }

    public void bind(Product product) {
        // Kept so click handlers of subclasses know which product the recycled cell shows now.
        this.product = product;
        titleView.setText(product.getTitle());
        priceView.setText(product.getFormattedPrice());
        if (product.getImageUrl() != null) {
            ImageRequestFactory.with(itemView.getContext()).load(product.getImageUrl()).into(imageView);
        } else {
            // Cleared so a recycled cell does not keep the previous product's image.
            imageView.setImageDrawable(null);
        }
    }

    /** The detail screen of a product (extras productId, productIdList, position 0). */
    public static Intent detailIntent(Context context, String productId) {
        Intent intent = new Intent(context, AppUtils.getActivityClass("productDetail", true));
        intent.putExtra("productId", productId);
        // A one-entry list at position 0 lets the detail screen page over this product alone.
        intent.putExtra("productIdList", new String[]{productId});
        intent.putExtra("position", 0);
        return intent;
    }
}
