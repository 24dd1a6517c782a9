package app.shopify;

import com.belrito.base.activity.CommonChooseAdressActivity;
import com.belrito.base.view.ShopneyTabbar;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;
import com.shopify.buy3.Storefront;

import app.dispatch2.CallbackResultTask;
import app.query.CheckoutMutationFields;

/**
 * Three small jobs, one per constructor: the tab click listener of the main tab bar, the
 * {@code checkoutShippingLineUpdate} mutation for a chosen shipping rate, and the result of an
 * address delete, handed to the address list on the main thread.
 */
public final class ShippingLineMutation implements ShopneyTabbar.OnTabClickListener, Storefront.MutationQueryDefinition, ResultCallback, CompletionCallback, ResponseCallback {
    /**
     * Each method casts this to the type its constructor stored. Calling a method that belongs to
     * another constructor throws ClassCastException.
     */
    private final Object target;

    public ShippingLineMutation(Theme1MainTabbarActivity activity) {
        this.target = activity;
    }

    public ShippingLineMutation(Storefront.ShippingRate shippingRate) {
        this.target = shippingRate;
    }

    public ShippingLineMutation(CommonChooseAdressActivity.AddressAdapter adapter) {
        this.target = adapter;
    }

    @Override
    public void onTabClick(int index, Integer subIndex) {
        ((Theme1MainTabbarActivity) target).selectMenuItemAt(index, subIndex, false, null);
    }

    @Override
    public void h(Storefront.MutationQuery mutation) {
        // Taken before b() so the arguments land directly after the field name it appends.
        StringBuilder builder = mutation.a;
        mutation.b("checkoutShippingLineUpdate");
        builder.append("(checkoutId:");
        CheckoutMutationFields.writeCheckoutId(builder);
        builder.append(",shippingRateHandle:");
        // String.valueOf turns a missing handle into the text "null" rather than failing.
        q9.Query.a(builder, String.valueOf(((Storefront.ShippingRate) target).e("handle")));
        builder.append(')');
        CheckoutMutationFields.write(builder, true);
    }

    @Override
    public void onResult(boolean success, Object... values) {
        CommonChooseAdressActivity.AddressAdapter adapter = (CommonChooseAdressActivity.AddressAdapter) target;
        // runOnUiThread runs at once when already on the UI thread; otherwise it is posted there.
        adapter.activity.runOnUiThread(new CallbackResultTask(adapter, success, values));
    }
}
