/*
 * Reports a failed Shopify call to a ResponseCallback as false plus the first error message,
 * converted from HTML to plain text. Mode 0 reads the message of the first generic user error, and
 * any other mode reads the first checkout user error from the mutation's response.
 */
package app.shopify;

import android.text.Html;

import app.result.ShopifyResult;
import app.result.ShopifyResult.ShopifySuccess;
import app.graphql.GraphError;

import com.shopify.buy3.Storefront.CheckoutUserError;
import com.shopify.buy3.Storefront.Mutation;

import java.util.List;

/** Passes the first error message of a result to the callback. */
public final class UserErrorDisplayTask implements Runnable {
    public final int mode;
    public final ResponseCallback callback;
    public final ShopifyResult query;

    public UserErrorDisplayTask(ResponseCallback callback, ShopifyResult query, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.query = query;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Requires a ShopifySuccess with at least one user error; Html.fromHtml strips
                // markup, so "<b>Bad</b> email" becomes "Bad email".
                final ShopifySuccess payload =
                        (ShopifySuccess) query;
                callback.onResult(false,
                        Html.fromHtml(((GraphError) payload.data.userErrors.get(0)).message)
                                .toString());
                break;
            default:
                final ShopifySuccess payload2 =
                        (ShopifySuccess) query;
                // The checkout errors come from the mutation's r() result, and the list must be
                // non-empty.
                final List errors =
                        (List) ((Mutation) payload2.data.response)
                                .r().e("checkoutUserErrors");
                callback.onResult(false,
                        Html.fromHtml(((CheckoutUserError) errors.get(0)).n())
                                .toString());
                break;
        }
    }
}
