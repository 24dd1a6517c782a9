/*
 * Turns a ShopifyResult, delivered through Kotlin's Function1 callback, into one of three
 * reactions chosen by the constructor that built the object. Kind 0 tells a ResponseCallback
 * whether the query root carried an object from n(), and passes that object's id and "title" when
 * it did. Kinds 1 and 2 record the checkout's "order" in the ConfigManager singleton and then send
 * the checkout web view back to the cart, by redirect or by refresh. Each constructor sets kind
 * together with a target of the matching type, which is what lets the casts in invoke succeed.
 */
package app.shopify;

import java.util.Objects;

import app.callback.CheckoutWebViewClient;
import app.callback.NavigableCheckoutWebViewClient;
import app.result.ShopifyResult;
import com.belrito.base.util.ConfigManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CheckoutResultAction implements Function1 {
    /**
     * Selects the branch in invoke: 0 for a ResponseCallback target, 1 for CheckoutWebViewClient,
     * 2 for NavigableCheckoutWebViewClient.
     */
    public final int kind;
    /**
     * Receiver of the outcome; its runtime type must agree with kind, or the cast in invoke throws
     * ClassCastException.
     */
    public final Object target;

    public CheckoutResultAction(ResponseCallback callback) {
        this.kind = 0;
        this.target = callback;
    }

    public CheckoutResultAction(CheckoutWebViewClient client) {
        this.kind = 1;
        this.target = client;
    }

    public CheckoutResultAction(NavigableCheckoutWebViewClient client) {
        this.kind = 2;
        this.target = client;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        // Any kind other than 0 or 1 falls to the NavigableCheckoutWebViewClient branch, so a new kind
        // needs its own case.
        switch (this.kind) {
            case 0:
                ResponseCallback callback = (ResponseCallback) this.target;
                ShopifyResult result2 = (ShopifyResult) result;
                if (result2 instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifyResult = (ShopifyResult.ShopifySuccess) result2;
                    // A missing data payload and a null n() both count as failure, which is
                    // reported with no values.
                    if (shopifyResult.response.data == null || ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult.response.data).n() == null) {
                        callback.onResult(false, new Object[0]);
                    } else {
                        com.shopify.buy3.Storefront.Blog checkoutResponse = ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult.response.data).n();
                        // Success passes two values in this order: the raw id string, then the
                        // "title" field cast to String.
                        callback.onResult(true, checkoutResponse.getId().id, (String) checkoutResponse.e("title"));
                    }
                } else {
                    callback.onResult(false, new Object[0]);
                }
                return Unit.INSTANCE;
            case 1:
                CheckoutWebViewClient client = (CheckoutWebViewClient) this.target;
                ShopifyResult result3 = (ShopifyResult) result;
                int i = CheckoutWebViewClient.START_STATE;
                Objects.requireNonNull(client);
                if (result3 instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifyResult2 = (ShopifyResult.ShopifySuccess) result3;
                    // The order is stored only when the response has no GraphQL errors, carries
                    // data and has a non-null q(). A success that fails this test leaves the
                    // previously stored order untouched, whereas a failure clears it.
                    if (!shopifyResult2.response.hasErrors && shopifyResult2.response.data != null && ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult2.response.data).q() != null) {
                        com.shopify.buy3.Storefront.Order order = (com.shopify.buy3.Storefront.Order) ((com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult2.response.data).q()).e("order");
                        ConfigManager.getInstance().setOrder(order);
                    }
                    // The redirect happens on every success, whether or not an order was stored.
                    client.redirectToCart();
                } else {
                    // A failed request clears any stored order before returning to the cart.
                    ConfigManager.getInstance().setOrder(null);
                    client.redirectToCart();
                }
                return Unit.INSTANCE;
            default:
                // Order handling is the same as in kind 1, but the branch ends with refreshCart
                // instead of redirectToCart.
                NavigableCheckoutWebViewClient navigableClient = (NavigableCheckoutWebViewClient) this.target;
                ShopifyResult result4 = (ShopifyResult) result;
                int i2 = NavigableCheckoutWebViewClient.DEFAULT_STATE;
                Objects.requireNonNull(navigableClient);
                if (result4 instanceof ShopifyResult.ShopifySuccess) {
                    ShopifyResult.ShopifySuccess shopifyResult3 = (ShopifyResult.ShopifySuccess) result4;
                    if (!shopifyResult3.response.hasErrors && shopifyResult3.response.data != null && ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult3.response.data).q() != null) {
                        com.shopify.buy3.Storefront.Order order2 = (com.shopify.buy3.Storefront.Order) ((com.shopify.buy3.Storefront.Checkout) ((com.shopify.buy3.Storefront.QueryRoot) shopifyResult3.response.data).q()).e("order");
                        ConfigManager.getInstance().setOrder(order2);
                    }
                    navigableClient.refreshCart();
                } else {
                    ConfigManager.getInstance().setOrder(null);
                    navigableClient.refreshCart();
                }
                return Unit.INSTANCE;
        }
    }
}
