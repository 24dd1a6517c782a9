/*
 * Each public constructor stores a fixed kind and up to three arguments in the untyped fields
 * first, second and third. run() switches on kind and casts them back, so a field's meaning
 * depends on kind, and the casts in run must match the constructor that set them. Storefront
 * answers go through data(), which yields null for failures and error-flagged answers. Failures
 * are logged with the sent query, then reported false, with errorMessage choosing the text.
 */
package app.shopify;

import android.app.AlertDialog;

import com.belrito.base.activity.CommonChooseLanguageAndCurrencyActivity;

import java.util.ArrayList;
import java.util.List;

import app.callback.BooleanCallback;
import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.graphql.GraphError;
import app.response.AbstractResponse;
import app.result.ShopifyResult;

/**
 * Main-thread handling of Storefront answers and of the language picker's data, one job per
 * constructor: the products of a collection (converted, saved, added to the caller's list),
 * product recommendations, a customer access token, the startup's Storefront check, the
 * languages and currencies loaded for the picker, and the shipping step's dialog closed.
 */
public final class StorefrontResultRunnable implements Runnable {
    /**
     * Chooses the job in run(). No case matches 4, so it falls into default, the language picker
     * path.
     */
    private final int kind;
    /**
     * Holds the answer for kinds 0 to 3 and the activity for kind 4.
     */
    private final Object first;
    /**
     * Holds the callback for kinds 0 to 2, the helper for 3, and the dialog for 4 and 5.
     */
    private final Object second;
    /**
     * Holds the caller's product list for kind 0, the sent query for kinds 1 to 3, and the loaded
     * values for kind 4.
     */
    private final Object third;

    public StorefrontResultRunnable(ShopifyResult result, BooleanCallback callback, ArrayList list) {
        this(0, result, callback, list);
    }

    public StorefrontResultRunnable(ShopifyResult result, ResultCallback callback, com.shopify.buy3.Storefront.QueryRootQuery query) {
        this(1, result, callback, query);
    }

    public StorefrontResultRunnable(ShopifyResult result, ResponseCallback callback, com.shopify.buy3.Storefront.QueryRootQuery query) {
        this(2, result, callback, query);
    }

    /**
     * The helper is stored second so that first holds the answer for every Storefront kind, as
     * data(first) expects.
     */
    public StorefrontResultRunnable(ProductHelper helper, ShopifyResult result, com.shopify.buy3.Storefront.QueryRootQuery query) {
        this(3, result, helper, query);
    }

    public StorefrontResultRunnable(CommonChooseLanguageAndCurrencyActivity activity, AlertDialog dialog, Object[] values) {
        this(4, activity, dialog, values);
    }

    /**
     * Dialog and values are stored in swapped order relative to the parameters, which keeps the
     * dialog in second, where run reads it.
     */
    public StorefrontResultRunnable(app.callback2.DialogResultCallback callback, Object[] values, androidx.appcompat.app.AlertDialog dialog) {
        this(5, callback, dialog, values);
    }

    private StorefrontResultRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                collectionProducts();
                return;
            case 1:
                // Recommendations are delegated to RecommendationsHandler, invoked directly on
                // this thread with the stored answer.
                new RecommendationsHandler((com.shopify.buy3.Storefront.QueryRootQuery) third, (ResultCallback) second).invoke(first);
                return;
            case 2:
                customerToken();
                return;
            case 3:
                startupCheck();
                return;
            case 5:
                // The shipping step's dialog closes with the result.
                ((androidx.appcompat.app.AlertDialog) second).dismiss();
                return;
            default:
                // For kind 4, a picker dialog that is null or already hidden is left alone. The
                // activity receives the loaded values either way.
                AlertDialog dialog = (AlertDialog) second;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((CommonChooseLanguageAndCurrencyActivity) first).onDataLoaded((Object[]) third);
        }
    }

    /** The data root of a successful answer without errors, else null. */
    private static AbstractResponse data(Object result) {
        if (result instanceof ShopifyResult.ShopifySuccess) {
            ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) result;
            if (!success.response.hasErrors) {
                return success.response.data;
            }
        }
        return null;
    }

    private static Object field(Object object, String name) {
        return object instanceof AbstractResponse ? ((AbstractResponse) object).e(name) : null;
    }

    private void collectionProducts() {
        BooleanCallback callback = (BooleanCallback) second;
        AbstractResponse data = data(first);
        Object collection = null;
        if (data != null) {
            // Three root names are tried in order and the first non-null wins, so answers carrying
            // any of these root fields are handled alike.
            for (String name : new String[] {"node", "collection", "collectionByHandle"}) {
                collection = field(data, name);
                if (collection != null) {
                    break;
                }
            }
        }
        // field() returns null for any non-response input, so a missing collection or products
        // field falls through to the failure branch instead of throwing.
        Object edges = field(field(collection, "products"), "edges");
        if (!(edges instanceof List)) {
            RequestErrorLogger.logRequestFailure("", first, "Shopify", "getCollectionsByHandle", null);
            callback.onResult(false);
            return;
        }
        ArrayList list = (ArrayList) third;
        // Mapped products are appended after the list's existing entries, and the whole list is
        // passed to the save, not just this page.
        list.addAll(ProductMapper.mapProducts((List) edges));
        // The callback fires only after the save reports, and it receives only the success flag.
        RealmQueries.saveProducts(list, (success, values) -> callback.onResult(success));
    }

    private void customerToken() {
        ResponseCallback callback = (ResponseCallback) second;
        AbstractResponse data = data(first);
        Object payload = field(data, "customerAccessTokenCreate");
        Object token = field(payload, "customerAccessToken");
        // Success rests on the token's presence alone, so a payload with both a token and user
        // errors still reports true. An error-flagged answer has already failed through data().
        if (token != null) {
            callback.onResult(true, field(token, "accessToken"), field(token, "expiresAt"));
            return;
        }
        RequestErrorLogger.logRequestFailure(third, first, "Shopify", "createCustomerAccessToken", null);
        // A first user error that has a message yields that message. Otherwise the GraphQL error
        // or the failure's exception supplies the text.
        callback.onResult(false, errorMessage(first, field(payload, "customerUserErrors")));
    }

    private void startupCheck() {
        ProductHelper helper = (ProductHelper) second;
        if (data(first) != null) {
            // Any data root counts as success, without inspecting its fields.
            helper.checkCompletion();
            return;
        }
        RequestErrorLogger.logRequestFailure(third, first, "Shopify", "getShop", null);
        // No user errors apply here, so the text comes from the GraphQL errors or the failure, and
        // is empty if neither has one.
        String message = errorMessage(first, null);
        ProductHelper.notifyFailure(helper, new Exception(message), 0);
    }

    /** The first user error's message, else the first GraphQL error's, else the failure's. */
    private static String errorMessage(Object result, Object userErrors) {
        if (userErrors instanceof List && !((List<?>) userErrors).isEmpty()) {
            Object message = field(((List<?>) userErrors).get(0), "message");
            if (message != null) {
                return message.toString();
            }
        }
        if (result instanceof ShopifyResult.ShopifySuccess) {
            List<GraphError> errors = ((ShopifyResult.ShopifySuccess) result).response.errors;
            // An error-flagged answer with an empty error list yields an empty string instead of
            // indexing an empty list.
            return errors.isEmpty() ? "" : errors.get(0).message;
        }
        if (result instanceof ShopifyResult.ShopifyFailure) {
            Exception error = ((ShopifyResult.ShopifyFailure) result).error;
            // String.valueOf turns a null exception message into the text "null", while a null
            // exception gives an empty string.
            return error == null ? "" : String.valueOf(error.getMessage());
        }
        // Any other result, null included, gives an empty string.
        return "";
    }
}
