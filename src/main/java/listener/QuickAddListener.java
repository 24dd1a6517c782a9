package listener;

import android.content.Intent;
import android.view.View;

import com.belrito.base.util.AppUtils;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

/** The quick-add button of a product tile: opens the product to choose a variant and add it. */
public final class QuickAddListener implements View.OnClickListener {
    private final Theme1ItemListAdapter.ItemListHolder holder;

    public QuickAddListener(Theme1ItemListAdapter.ItemListHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.product == null) {
            return;
        }
        Class<?> detail = AppUtils.getActivityClass("productDetail", true);
        if (detail != null) {
            Intent intent = new Intent(view.getContext(), detail);
            intent.putExtra("productId", holder.product.getId());
            intent.putExtra("position", 0);
            intent.putExtra("quickAdd", true);
            view.getContext().startActivity(intent);
        }
    }
}
