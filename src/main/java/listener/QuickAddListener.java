package listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belrito.BelritoApplication;
import com.belrito.base.fragment.QuickAddToCartBottomSheetFragment;
import com.belrito.base.util.AppUtils;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.greenrobot.eventbus.EventBus;

import app.events.CartUpdatedEvent;
import app.model.CartProductItem;

/**
 * The quick-add button of a product tile: a product without options goes to the basket at once
 * (one unit of its variant), a product with options opens the quick-add sheet to choose one.
 */
public final class QuickAddListener implements View.OnClickListener {
    private final Theme1ItemListAdapter.ItemListHolder holder;

    public QuickAddListener(Theme1ItemListAdapter.ItemListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder may not be bound to a product yet; a tap then does nothing.
        if (holder.product == null) {
            return;
        }
        // Only a product without options and with exactly one variant skips the sheet; several
        // variants need a choice.
        if (AppUtils.hasNoVariantOptions(holder.product) && holder.product.getVariants().size() == 1) {
            CartProductItem variant = holder.product.getVariants().get(0);
            // A sold-out single variant does nothing: no sheet opens and the basket stays
            // unchanged.
            if (variant.isAvailableForSale()) {
                BelritoApplication.instance.addBasketItem(variant.getVariantId(), 1);
                // Posted only after the item is added, so listeners that refresh on cart changes
                // see the new basket.
                EventBus.getDefault().post(new CartUpdatedEvent());
            }
            return;
        }
        // The adapter's context must be a FragmentActivity, or this cast fails.
        QuickAddToCartBottomSheetFragment.newInstance(holder.product.getId())
                .show(((FragmentActivity) holder.adapter.context).getSupportFragmentManager(), "quickAdd");
    }
}
