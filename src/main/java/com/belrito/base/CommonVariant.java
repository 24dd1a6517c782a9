/*
 * Keeps the chosen value per option name in a map; getSelectedVariant looks for a variant whose
 * selected options contain every chosen pair, and updateSelection redraws price, stock, vendor and
 * add-to-cart from that result. Both selectors go through select: spinners built in
 * setupDropdownSelector and the inner adapter's chips, which also read the map to draw their state
 * and fade values no sellable variant would match. Events go out only when the resolved variant
 * differs by reference from the last one posted, so redrawing with the same choice posts nothing.
 */
package com.belrito.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrito.base.model.FontType;
import com.belrito.base.util.AppUtils;
import com.belrito.base.view.BelritoTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.RealmQueries;
import app.model.CartProductItem;
import app.model.Product;
import app.model.VariantType;
import app.res.R;
import events.VariantDeselectEvent;
import events.VariantSelectEvent;
import io.realm.Realm;
import realmmodel.SelectedOption;

/**
 * The variant selection of a product detail screen: one value chosen per option (block rows or
 * dropdowns), the variant matching the choice, and the price, stock and add-to-cart views showing
 * it. A complete choice posts VariantSelectEvent, losing it VariantDeselectEvent (on the main
 * thread, after the current work).
 */
public class CommonVariant {

    public final Context context;
    public final Product product;
    /**
     * The view fields may stay null; every drawing step checks the view it touches and skips a
     * null one.
     */
    public BelritoTextView addToCartTv;
    public BelritoTextView salePriceTv;
    public BelritoTextView unitPriceTv;
    public BelritoTextView priceTv;
    public BelritoTextView variantQuantityTv;
    public ImageView variantQuantityIv;
    public BelritoTextView vendorTv;
    /** Some variant carries extra information, shown under its stock line when selected. */
    public boolean hasExtraInfo;
    /** The stock line (quantity text and icon), shown while the selected variant has stock news. */
    public View stockLayout;
    /** "type1" for block rows, "dropdown" otherwise. */
    public String variantSelectorType = "dropdown";
    /** The block rows' adapters, refreshed together when the choice changes. */
    public final List<ItemVariantInfoAdapter> variantInfoAdapters = new ArrayList<>();

    /** Option name -> chosen value. */
    private final Map<String, String> selection = new HashMap<>();
    /**
     * Bound to the main looper whatever thread builds this object, so each posted event runs on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The variant last reported; it starts null, so a first updateSelection with an incomplete
     * choice posts nothing, while one that resolves a variant posts a select event.
     */
    private CartProductItem postedVariant;

    public CommonVariant(Context context, Product product) {
        this.context = context;
        this.product = product;
        // An option with a single value is chosen from the start.
        if (product != null) {
            for (VariantType type : product.getVariantTypes()) {
                // Example: Size {S, M} and Color {Red} start with Color=Red chosen, leaving only
                // Size to pick; an option whose values list is null stays unchosen.
                if (type.getValues() != null && type.getValues().size() == 1) {
                    selection.put(type.getName(), type.getValues().get(0));
                }
            }
        }
    }

    /** The values of an option, each as (option name, value). */
    public List<SelectedOption> getVariantInfoList(VariantType variantType) {
        List<SelectedOption> list = new ArrayList<>();
        if (variantType.getValues() != null) {
            for (String value : variantType.getValues()) {
                list.add(new SelectedOption(variantType.getName(), value));
            }
        }
        return list;
    }

    /** The variant whose options match the choice, or null while an option is unchosen. */
    public CartProductItem getSelectedVariant() {
        if (product == null) {
            return null;
        }
        // Every option needs a chosen value first; a product with no variant types passes at once
        // and, since an empty choice matches anything, gets its first variant.
        for (VariantType type : product.getVariantTypes()) {
            if (!selection.containsKey(type.getName())) {
                return null;
            }
        }
        // The first match wins; a complete choice that no variant carries, such as a combination
        // the store never created, also yields null.
        for (CartProductItem variant : product.getVariants()) {
            if (matches(variant, selection)) {
                return variant;
            }
        }
        return null;
    }

    /** Chooses a value of an option (null value: unchooses it) and shows the result. */
    public void select(String optionName, String value) {
        if (value == null) {
            selection.remove(optionName);
        } else {
            selection.put(optionName, value);
        }
        // Every block row is rebound, because a change in one option changes which values of the
        // other options are faded.
        for (ItemVariantInfoAdapter adapter : variantInfoAdapters) {
            adapter.notifyDataSetChanged();
        }
        updateSelection();
    }

    /** Shows the chosen variant (or the product, while none is) and reports a changed choice. */
    public void updateSelection() {
        CartProductItem variant = getSelectedVariant();
        showPrices(variant);
        showStock(variant);
        // The vendor text is set either way; it is shown only when the product has a vendor and
        // the app settings make vendors visible.
        if (vendorTv != null && product != null) {
            boolean showVendor = !TextUtils.isEmpty(product.getVendor())
                    && RealmQueries.getAppSettings(Realm.getDefaultInstance()).isVendorVisible();
            vendorTv.setText(product.getVendor());
            vendorTv.setVisibility(showVendor ? View.VISIBLE : View.GONE);
        }
        if (addToCartTv != null) {
            // With no variant resolved, sold out follows the product as a whole; with no product
            // either, soldOut is false and the button stays enabled.
            boolean soldOut = variant != null ? !variant.isAvailableForSale() : product != null && !product.isAvailableForSale();
            addToCartTv.setText(soldOut ? R.string.product_list_text_sold_out : R.string.product_detail_add_to_cart);
            addToCartTv.setEnabled(!soldOut);
            addToCartTv.setAlpha(soldOut ? 0.5f : 1f);
        }
        // Compared by reference: resolving the same variant object again posts nothing, and going
        // from a variant to an incomplete choice posts one deselect event.
        if (variant != postedVariant) {
            postedVariant = variant;
            // The event is built here, so it carries the variant resolved now even if the choice
            // changes before the post runs.
            Object event = variant != null ? new VariantSelectEvent(variant, this) : new VariantDeselectEvent(this);
            mainHandler.post(() -> EventBus.getDefault().post(event));
        }
    }

    /** One dropdown per option, stacked in the layout. */
    public void setupDropdownSelector(FrameLayout variantLayout) {
        // The column is added before the null check, so a null product leaves an empty padded
        // column in the layout.
        variantSelectorType = "dropdown";
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = AppUtils.dpToPx(context, 16);
        column.setPadding(padding, AppUtils.dpToPx(context, 8), padding, AppUtils.dpToPx(context, 8));
        variantLayout.addView(column);
        if (product == null) {
            return;
        }
        for (VariantType type : product.getVariantTypes()) {
            BelritoTextView label = new BelritoTextView(context);
            label.applyFont(context, AppUtils.getFont(context, FontType.DEFAULT.toString()));
            label.setText(type.getName());
            column.addView(label);
            List<String> entries = new ArrayList<>();
            // Position 0 is a prompt, not a value, so each value sits one position later in
            // entries than in the option's list; picking the prompt unchooses the option.
            entries.add(context.getString(R.string.pd_select_option, type.getName()));
            entries.addAll(type.getValues());
            Spinner spinner = new Spinner(context);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, entries);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            String chosen = selection.get(type.getName());
            if (chosen != null) {
                // Shows a choice made before the spinner existed, such as a single-value option
                // chosen in the constructor.
                spinner.setSelection(entries.indexOf(chosen), false);
            }
            String name = type.getName();
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A Spinner also reports its current position after layout; that report
                    // matches the map's value, so nothing happens and only real changes reach
                    // select. Example: no choice and position 0 give null against null, so select
                    // is not called.
                    String value = position == 0 ? null : entries.get(position);
                    if (!TextUtils.equals(value, selection.get(name))) {
                        select(name, value);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            column.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 44)));
        }
        // Draws the starting state once every spinner exists; this posts a select event when the
        // constructor already chose every option and a variant matches.
        updateSelection();
    }

    private void showPrices(CartProductItem variant) {
        // The variant's prices win; before one resolves the product's are shown, and with neither
        // the text is empty and the view is hidden.
        String price = variant != null ? variant.getFormattedPrice() : product == null ? "" : product.getFormattedPrice();
        String compare = variant != null ? variant.getFormattedCompareAtPrice() : product == null ? "" : product.getFormattedCompareAtPrice();
        if (salePriceTv != null) {
            salePriceTv.setText(price);
            salePriceTv.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
        }
        if (priceTv != null) {
            priceTv.setText(compare);
            // The compare-at price is always struck through; the flag is added to the existing
            // ones and never cleared here.
            priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceTv.setVisibility(TextUtils.isEmpty(compare) ? View.GONE : View.VISIBLE);
        }
        if (unitPriceTv != null) {
            unitPriceTv.setVisibility(View.GONE);
        }
    }

    private void showStock(CartProductItem variant) {
        if (stockLayout == null) {
            return;
        }
        // The text stays null unless there is something to show: sold out, a positive quantity, or
        // extra information; a variant for sale with an unknown or zero quantity and no extra
        // information hides the line.
        String text = null;
        boolean inStock = true;
        if (variant != null) {
            if (!variant.isAvailableForSale()) {
                text = context.getString(R.string.product_list_text_sold_out);
                inStock = false;
            } else if (variant.getQuantityAvailable() != null && variant.getQuantityAvailable() > 0) {
                text = context.getString(R.string.pd_stock_quantity, variant.getQuantityAvailable());
            }
            // Example: a variant for sale with 3 left and extra information gives the quantity
            // text, a line break, then that information, with the in-stock tint.
            if (hasExtraInfo && !TextUtils.isEmpty(variant.getExtraInfo())) {
                text = text == null ? variant.getExtraInfo() : text + "\n" + variant.getExtraInfo();
            }
        }
        if (text == null) {
            stockLayout.setVisibility(View.GONE);
            return;
        }
        if (variantQuantityTv != null) {
            variantQuantityTv.setText(text);
        }
        if (variantQuantityIv != null) {
            // One tint for in stock, another for sold out; SRC_IN keeps the icon's shape and
            // replaces its colors.
            variantQuantityIv.setColorFilter(inStock ? 0xFF2E7D32 : 0xFFC62828, PorterDuff.Mode.SRC_IN);
        }
        stockLayout.setVisibility(View.VISIBLE);
    }

    /** Whether some variant for sale has this option value together with the other chosen values. */
    private boolean isAvailable(String optionName, String value) {
        if (product == null) {
            return false;
        }
        // Works on a copy so the test leaves the real choice untouched; the tested value replaces
        // any value already chosen for that option. Example: with Size=M and Color=Red chosen,
        // testing Color=Blue looks for a sellable variant with M and Blue.
        Map<String, String> wanted = new HashMap<>(selection);
        wanted.put(optionName, value);
        for (CartProductItem variant : product.getVariants()) {
            if (variant.isAvailableForSale() && matches(variant, wanted)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A variant matches when each wanted pair appears among its selected options; options the map
     * does not name are ignored, so an empty map matches any variant.
     */
    private static boolean matches(CartProductItem variant, Map<String, String> wanted) {
        for (Map.Entry<String, String> entry : wanted.entrySet()) {
            boolean found = false;
            for (SelectedOption option : variant.getSelectedOptions()) {
                if (entry.getKey().equals(option.getName()) && entry.getValue().equals(option.getValue())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * A block row: one chip per value of an option. Tapping a chip chooses its value (tapping the
     * chosen one unchooses it); values no variant for sale has with the other choices are faded.
     */
    public class ItemVariantInfoAdapter extends RecyclerView.Adapter<ItemVariantInfoAdapter.Holder> {

        public final List<SelectedOption> items;

        public ItemVariantInfoAdapter(List<SelectedOption> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each chip is built in code without a layout file, and the holder's view is the chip
            // itself.
            BelritoTextView chip = new BelritoTextView(context);
            chip.applyFont(context, AppUtils.getFont(context, FontType.DEFAULT.toString()));
            chip.setGravity(Gravity.CENTER);
            chip.setMinWidth(AppUtils.dpToPx(context, 44));
            int horizontal = AppUtils.dpToPx(context, 14);
            int vertical = AppUtils.dpToPx(context, 8);
            chip.setPadding(horizontal, vertical, horizontal, vertical);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(AppUtils.dpToPx(context, 8));
            chip.setLayoutParams(params);
            return new Holder(chip);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SelectedOption item = items.get(position);
            // Chosen when the chip's value equals the map's value for its option; a chip with a
            // null value is never chosen.
            boolean chosen = item.getValue() != null && item.getValue().equals(selection.get(item.getName()));
            int color = chosen ? AppUtils.getThemeColor() : Color.LTGRAY;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(AppUtils.dpToPx(context, 4));
            background.setColor(Color.WHITE);
            background.setStroke(AppUtils.dpToPx(context, chosen ? 2 : 1), color);
            holder.chip.setBackground(background);
            holder.chip.setText(item.getValue());
            holder.chip.setTextColor(chosen ? AppUtils.getThemeColor() : Color.DKGRAY);
            // Availability is worked out at each bind against the whole variant list, so a row
            // shows current fades only after it is rebound.
            boolean available = isAvailable(item.getName(), item.getValue());
            holder.chip.setAlpha(available ? 1f : 0.4f);
            int flags = holder.chip.getPaintFlags();
            holder.chip.setPaintFlags(available ? flags & ~Paint.STRIKE_THRU_TEXT_FLAG : flags | Paint.STRIKE_THRU_TEXT_FLAG);
            // The chosen flag captured at bind time decides between choosing and unchoosing; it
            // stays current because select rebinds the adapters held in variantInfoAdapters after
            // each change.
            holder.chip.setOnClickListener(v -> select(item.getName(), chosen ? null : item.getValue()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            final BelritoTextView chip;

            Holder(BelritoTextView chip) {
                super(chip);
                this.chip = chip;
            }
        }
    }
}
