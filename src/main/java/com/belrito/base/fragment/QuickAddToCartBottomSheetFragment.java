/*
 * Builds a product's quick-add bottom sheet entirely in code from the product stored under the
 * "productId" argument. It shows the title, a price text and one horizontal list of values per
 * variant type, each list backed by an adapter that belongs to a VariantSelector. It also adds an
 * add button and, for tagged products, a customize button. The selector receives the price and
 * button views as fields and refreshes selectedVariant on each updateSelection. addToCart reads
 * selectedVariant, puts one unit in the basket, posts CartUpdatedEvent, shows the instant-cart
 * dialog and pulses the button, with QuickAddAnimationListener receiving the animation's events.
 */
package com.belrito.base.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.CommonVariant;
import com.belrito.base.model.FontType;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

import app.callback.RealmQueries;
import app.callback2.QuickAddAnimationListener;
import app.callback2.VariantClickListener;
import app.events.CartUpdatedEvent;
import app.model.CartProductItem;
import app.model.Product;
import app.model.VariantType;
import app.res.R;
import io.realm.Realm;
import realmmodel.Integration;

/**
 * The quick add of a product tile (argument "productId", a stored product): one row of values
 * per option, the chosen variant's price, and "Add to cart", which puts one unit of it in the
 * basket and closes the sheet when its animation ends; a Zakeke product also offers "Customize".
 */
public class QuickAddToCartBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Filled from the arguments in onCreateView; the field is not set directly by newInstance.
     */
    public String productId;
    public VariantSelector variantSelector;
    public View contentView;
    public View progressView;
    public BelritoTextView addToCartButton;

    /**
     * Passes the id through the arguments bundle, which the fragment framework restores when it
     * re-creates the sheet.
     */
    public static QuickAddToCartBottomSheetFragment newInstance(String productId) {
        QuickAddToCartBottomSheetFragment sheet = new QuickAddToCartBottomSheetFragment();
        Bundle arguments = new Bundle();
        arguments.putString("productId", productId);
        sheet.setArguments(arguments);
        return sheet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        productId = requireArguments().getString("productId");
        // May be null. The code then shows an empty title, no option rows and no customize button,
        // and it still builds the selector.
        Product product = RealmQueries.findProductById(Realm.getDefaultInstance(), productId);
        FrameLayout root = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = AppUtils.dpToPx(context, 16);
        content.setPadding(padding, padding, padding, padding);
        root.addView(content);
        contentView = content;

        // The selector is created before the views it drives. Its price and button fields are
        // filled in below, and all of them are in place before updateSelection runs at the end.
        variantSelector = new VariantSelector(context, product);
        content.addView(text(context, product == null ? "" : product.getTitle(), FontType.MEDIUM));
        variantSelector.salePriceTv = text(context, "", FontType.DEFAULT);
        content.addView(variantSelector.salePriceTv);
        for (VariantType type : product == null ? new java.util.ArrayList<VariantType>() : product.getVariantTypes()) {
            content.addView(text(context, type.getName(), FontType.DEFAULT));
            RecyclerView values = new RecyclerView(context);
            values.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Created through the selector instance, so each adapter is bound to this selector.
            // Each one is also kept in variantInfoAdapters.
            CommonVariant.ItemVariantInfoAdapter adapter = variantSelector.new ItemVariantInfoAdapter(variantSelector.getVariantInfoList(type));
            variantSelector.variantInfoAdapters.add(adapter);
            values.setAdapter(adapter);
            content.addView(values);
        }

        addToCartButton = button(context, R.string.product_detail_add_to_cart);
        addToCartButton.setOnClickListener(v -> addToCart());
        content.addView(addToCartButton);
        variantSelector.addToCartTv = addToCartButton;
        // Customize appears only when all three hold: the product exists, the Zakeke integration
        // is active, and the product's tags include the Zakeke tag.
        if (product != null && Integration.isZakekeActive() && product.getAllTags().contains("zakeke-product-tag")) {
            BelritoTextView customize = button(context, R.string.product_detail_customize);
            customize.setOnClickListener(new VariantClickListener(this, productId));
            content.addView(customize);
        }

        // The spinner sits centred over the content in the FrameLayout and stays hidden until
        // addToCart shows it.
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Runs last so that selectedVariant and the views it updates reflect the initial choice
        // once every view has been assigned.
        variantSelector.updateSelection();
        return root;
    }

    /** One unit of the chosen variant into the basket; nothing while an option is unchosen. */
    public void addToCart() {
        CartProductItem variant = variantSelector.selectedVariant;
        // A missing or unavailable variant returns before any progress is shown, so the tap does
        // nothing.
        if (variant == null || !variant.isAvailableForSale()) {
            return;
        }
        // The spinner is shown here but is not hidden anywhere in this method.
        progressView.setVisibility(View.VISIBLE);
        BelritoApplication.instance.addBasketItem(variant.getVariantId(), 1);
        EventBus.getDefault().post(new CartUpdatedEvent());
        // Where the config turns it on, the instant-cart dialog offers the basket.
        new app.callback.AlertDialogHelper(requireActivity()).showInstantCartDialog();
        // Fades the button's alpha from 1 to 0.4 and back to 1 over 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(addToCartButton, View.ALPHA, 1f, 0.4f, 1f).setDuration(600);
        animator.addListener(new QuickAddAnimationListener(this));
        animator.start();
    }

    /**
     * Builds a text view with the given font and 4dp of padding above and below.
     */
    private static BelritoTextView text(Context context, String text, FontType font) {
        BelritoTextView view = new BelritoTextView(context);
        view.applyFont(context, AppUtils.getFont(context, font.toString()));
        view.setText(text);
        view.setPadding(0, AppUtils.dpToPx(context, 4), 0, AppUtils.dpToPx(context, 4));
        return view;
    }

    /**
     * A full-width button 44dp high with a 12dp top margin, drawn in the primary colour with the
     * primary text colour.
     */
    private static BelritoTextView button(Context context, int title) {
        BelritoTextView button = text(context, context.getString(title), FontType.MEDIUM);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(AppUtils.getPrimaryColor());
        button.setTextColor(AppUtils.getPrimaryTextColor());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 44));
        params.topMargin = AppUtils.dpToPx(context, 12);
        button.setLayoutParams(params);
        return button;
    }

    /** The sheet's option choice, keeping the variant it matches as selectedVariant. */
    public static class VariantSelector extends CommonVariant {
        public CartProductItem selectedVariant;

        public VariantSelector(Context context, Product product) {
            super(context, product);
        }

        @Override
        public void updateSelection() {
            // Assigned before super runs, so it is already current by the time the base class
            // updates its views.
            selectedVariant = getSelectedVariant();
            super.updateSelection();
        }
    }
}
