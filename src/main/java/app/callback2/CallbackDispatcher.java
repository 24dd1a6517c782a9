/*
 * Packs a dozen unrelated callbacks into one class. Each constructor stores a kind code and two
 * captured values. The interface method that gets called casts those values back and forwards
 * them. Most paths hand the result to a Runnable on the main thread, either through
 * Activity.runOnUiThread or a main-looper Handler. Method h instead writes a GraphQL mutation's
 * text straight into the mutation's StringBuilder, choosing customerUpdate,
 * checkoutCompleteWithCreditCardV2 or customerAddressCreate by kind. An instance must only be used
 * through the interface that matches its constructor, because every method casts target and
 * payload to fixed types, and a mismatch throws ClassCastException.
 */
package app.callback2;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.callback.BooleanCallback;
import app.callback.BooleanListener;
import app.callback.RealmQueries;
import app.dispatch2.CallbackResultTask;
import app.handlers.RequestResultTask;
import app.productdetail.listener.ShowDialogRunnable;
import app.productdetail.listener.ShowDialogTabbarRunnable;
import app.shopify.ProductHelper;
import app.shopify.ResponseCallback;
import app.shopify.SearchRequests;

import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.fragment.CommonShippingFragment;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.search.SearchRecentAndPopularFragments;
import com.belrito.base.util.AppUtils;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.activity.Theme1MainTabbarActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;
import com.uxcam.internals.ej;
import com.uxcam.internals.ga_2;
import com.uxcam.internals.gu;

import java.util.concurrent.atomic.AtomicReference;

import app.model.Category;
import q9.ID;
import q9.Query;

public final class CallbackDispatcher
        implements
        ResponseCallback,
        BooleanCallback,
        BooleanListener,
        com.shopify.buy3.Storefront.MutationQueryDefinition,
        ej,
        gu.ab_2 {

    /**
     * Set once by the constructor and read by the switches in onResult(boolean), onDone and h; the
     * other three callback methods ignore it and assume their own constructor was used.
     */
    public final int kind;
    public final Object target;    // first captured value, usually the object called back into
    public final Object payload;   // second captured value: dialog, arguments, input or reference

    /**
     * Kind 0, served only by onResult(boolean, Object[]), which hands the argument array back to
     * this fragment together with the request outcome.
     */
    public CallbackDispatcher(
            CommonShippingFragment target,
            Object[] preloadedArgs
    ) {
        this.kind = 0;
        this.target = target;
        this.payload = preloadedArgs;
    }

    /**
     * Kind 1: on success the reference may receive the matching category's collection id, and the
     * filter URL is then built from whatever it holds.
     */
    public CallbackDispatcher(
            FilterCategoriesFragment target,
            AtomicReference newCollectionId
    ) {
        this.kind = 1;
        this.target = target;
        this.payload = newCollectionId;
    }

    /**
     * Kind 2, handled by the first branch of onDone; the dialog goes to a CallbackResultTask run
     * on the hosting activity's UI thread.
     */
    public CallbackDispatcher(
            SearchRecentAndPopularFragments.SearchAdapter.SearchViewHolder target,
            AlertDialog stickBadgeDialog
    ) {
        this.kind = 2;
        this.target = target;
        this.payload = stickBadgeDialog;
    }

    /**
     * Kind 3: h builds a customerUpdate mutation from this token and the update input.
     */
    public CallbackDispatcher(
            String accessToken,
            com.shopify.buy3.Storefront.CustomerUpdateInput userInput
    ) {
        this.kind = 3;
        this.target = accessToken;
        this.payload = userInput;
    }

    /**
     * Kind 4: h builds checkoutCompleteWithCreditCardV2 for this checkout id and card payment
     * input.
     */
    public CallbackDispatcher(ID e, com.shopify.buy3.Storefront.CreditCardPaymentInputV2 creditCard) {
        this.kind = 4;
        this.target = e;
        this.payload = creditCard;
    }

    /**
     * Kind 5, which falls to the default branch of h and builds customerAddressCreate.
     */
    public CallbackDispatcher(String accessToken, com.shopify.buy3.Storefront.MailingAddressInput input) {
        this.kind = 5;
        this.target = accessToken;
        this.payload = input;
    }

    /**
     * Kind 7: onResult(boolean) posts the outcome and this id to the main looper through
     * CallbackResultTask.
     */
    public CallbackDispatcher(ProductHelper target, String idNum) {
        this.kind = 7;
        this.target = target;
        this.payload = idNum;
    }

    /**
     * Kind 8: onResult(boolean) shows this dialog on the activity's UI thread.
     */
    public CallbackDispatcher(Theme1MainActivity target, AlertDialog alertDialog) {
        this.kind = 8;
        this.target = target;
        this.payload = alertDialog;
    }

    /**
     * Kind 9, reached through the default branch of onResult(boolean), so every kind without its
     * own case there behaves like this one.
     */
    public CallbackDispatcher(Theme1MainTabbarActivity target, AlertDialog alertDialog) {
        this.kind = 9;
        this.target = target;
        this.payload = alertDialog;
    }

    /**
     * Kind 10, reached through the default branch of onDone.
     */
    public CallbackDispatcher(Theme1ItemListAdapter.ItemListHolder target, AlertDialog alertDialog) {
        this.kind = 10;
        this.target = target;
        this.payload = alertDialog;
    }

    /**
     * Kind 11, used only by a(Bitmap), which ignores kind.
     */
    public CallbackDispatcher(ga_2 target, ej stickerModel) {
        this.kind = 11;
        this.target = target;
        this.payload = stickerModel;
    }

    /**
     * Kind 12, used only by a(String), which ignores kind.
     */
    public CallbackDispatcher(gu target, String countryId) {
        this.kind = 12;
        this.target = target;
        this.payload = countryId;
    }

    /**
     * Never consults kind: the captured values are always read as the kind-0 fragment and argument
     * array.
     */
    @Override
    public void onResult(boolean success, Object[] results) {
        CommonShippingFragment target = (CommonShippingFragment) this.target;
        Object[] preloadedArgs = (Object[]) this.payload;

        // A result arriving after the fragment has left its activity is dropped.
        Activity activity = target.getActivity();
        if (activity == null) {
            return;
        }
        // The task receives both the preloaded arguments captured at construction and the results
        // of this call, so the fragment sees the request inputs beside the outcome.
        activity.runOnUiThread(new RequestResultTask(
                target, success,
                preloadedArgs, results));
    }

    @Override
    public void onResult(boolean success) {
        // Handles kinds 1, 7 and 8 explicitly; every other kind is treated as kind 9.
        switch (kind) {
            case 1: {
                FilterCategoriesFragment target = (FilterCategoriesFragment) this.target;
                AtomicReference newCollectionId = (AtomicReference) this.payload;
                // A failed result does nothing. On success the lookup may overwrite the reference
                // first, so when no category is found the id already in the reference is used for
                // the URL.
                if (success) {
                    Category category = RealmQueries.findCategory(io.realm.Realm.getDefaultInstance(),
                            AppUtils.resolveCategoryId(((CommonFiltersActivity) target.getActivity()).selectedCategory));
                    if (category != null) {
                        newCollectionId.set(category.getCollectionId());
                    }
                    target.loadFilterResults(SearchRequests.buildFilterUrl((String) newCollectionId.get(),
                            ((CommonFiltersActivity) target.getActivity()).selectedFilterValues, 0,
                            ((CommonFiltersActivity) target.getActivity()).sortParams));
                }
                return;
            }
            case 7: {
                ProductHelper target = (ProductHelper) this.target;
                String idNum = (String) this.payload;
                // ProductHelper offers no runOnUiThread, so a Handler on the main looper is used
                // to reach the main thread.
                new Handler(Looper.getMainLooper())
                        .post(new CallbackResultTask(target,
                                success, idNum));
                return;
            }
            case 8: {
                Theme1MainActivity target = (Theme1MainActivity) this.target;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                // The success flag is not passed on here; the dialog is shown for either outcome.
                target.runOnUiThread(new ShowDialogRunnable(target, alertDialog, 0));
                return;
            }
            default: {
                Theme1MainTabbarActivity target = (Theme1MainTabbarActivity) this.target;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                // Same as kind 8 but for the tabbar activity, again ignoring success.
                target.runOnUiThread(new ShowDialogTabbarRunnable(target, alertDialog, 0));
                return;
            }
        }
    }

    @Override
    public void onDone(boolean success) {
        switch (kind) {
            case 2: {
                SearchRecentAndPopularFragments.SearchAdapter.SearchViewHolder target =
                        (SearchRecentAndPopularFragments.SearchAdapter.SearchViewHolder) this.target;
                AlertDialog stickBadgeDialog = (AlertDialog) this.payload;
                ((BelritoBaseActivity) target.searchAdapter.searchFragment.getFragmentContext())
                        .runOnUiThread(new CallbackResultTask(target, stickBadgeDialog, success));
                return;
            }
            // Covers kind 10 and any kind other than 2.
            default: {
                Theme1ItemListAdapter.ItemListHolder target = (Theme1ItemListAdapter.ItemListHolder) this.target;
                AlertDialog alertDialog = (AlertDialog) this.payload;
                ((BelritoBaseActivity) target.adapter.context).runOnUiThread(new CallbackResultTask(target, alertDialog, success));
                return;
            }
        }
    }

    /**
     * Every case writes the same shape into the shared builder mutation.a: mutation.b with the
     * field name, then '(' arguments ')', then '{' selection '}'. Each '{' written must be matched
     * by a later '}' in the same case, or the whole query text breaks.
     */
    @Override
    public void h(com.shopify.buy3.Storefront.MutationQuery mutation) {
        // separator is empty until the first customer field is written and "," after that, so no
        // leading comma appears. Example: firstName and email set gives {firstName:"A",email:"b"}.
        String separator = "";
        String marketingSeparator = ",";
        switch (this.kind) {
            case 3: {
                String accessToken = (String) this.target;
                com.shopify.buy3.Storefront.CustomerUpdateInput userInput = (com.shopify.buy3.Storefront.CustomerUpdateInput) this.payload;
                mutation.b("customerUpdate");
                mutation.a.append("(customerAccessToken:");
                Query.appendQuotedString(mutation.a, accessToken.toString());
                mutation.a.append(",customer:");
                StringBuilder input = mutation.a;
                input.append('{');
                // Each customer field is written only when its holder's i is true; when it is
                // written with a null a, the literal null is sent instead of leaving the field
                // out.
                if (userInput.a.i) {
                    input.append("");
                    input.append("firstName:");
                    Object value = userInput.a.a;
                    if (value != null) {
                        Query.appendQuotedString(input, (String) value);
                    } else {
                        input.append("null");
                    }
                    separator = ",";
                }
                if (userInput.i.i) {
                    input.append(separator);
                    input.append("lastName:");
                    Object value = userInput.i.a;
                    if (value != null) {
                        Query.appendQuotedString(input, (String) value);
                    } else {
                        input.append("null");
                    }
                    separator = ",";
                }
                if (userInput.j.i) {
                    input.append(separator);
                    input.append("email:");
                    Object value = userInput.j.a;
                    if (value != null) {
                        Query.appendQuotedString(input, (String) value);
                    } else {
                        input.append("null");
                    }
                    separator = ",";
                }
                if (userInput.k.i) {
                    input.append(separator);
                    input.append("phone:");
                    Object value = userInput.k.a;
                    if (value != null) {
                        Query.appendQuotedString(input, (String) value);
                    } else {
                        input.append("null");
                    }
                    separator = ",";
                }
                if (userInput.l.i) {
                    input.append(separator);
                    input.append("password:");
                    Object value = userInput.l.a;
                    if (value != null) {
                        Query.appendQuotedString(input, (String) value);
                    } else {
                        input.append("null");
                    }
                } else {
                    marketingSeparator = separator;
                }
                if (userInput.m.i) {
                    input.append(marketingSeparator);
                    input.append("acceptsMarketing:");
                    Object value = userInput.m.a;
                    if (value != null) {
                        // Appended unquoted through append(Object), so a Boolean value appears as
                        // true or false rather than as a string.
                        input.append(value);
                    } else {
                        input.append("null");
                    }
                }
                input.append('}');
                mutation.a.append(')');
                mutation.a.append('{');
                // By the arguments passed, the helpers spell
                // customerUserErrors{message,code,field},customer{id,firstName,lastName,phone,email}.
                // The '}' below closes customer, and the next one closes the selection opened just
                // above.
                StringBuilder selection = mutation.a;
                app.graphql.query.NameCharNameChar.append(selection, "customerUserErrors", '{', "message", ',');
                app.graphql.query.NameCharNameChar.append(selection, "code", ',', "field", '}');
                app.graphql.query.CharNameCharName.append(selection, ',', "customer", '{', "id");
                app.graphql.query.CharNameCharName.append(selection, ',', "firstName", ',', "lastName");
                app.graphql.query.CharNameCharName.append(selection, ',', "phone", ',', "email");
                selection.append('}');
                mutation.a.append('}');
                return;
            }
            case 4: {
                ID checkoutId = (ID) this.target;
                com.shopify.buy3.Storefront.CreditCardPaymentInputV2 creditCard = (com.shopify.buy3.Storefront.CreditCardPaymentInputV2) this.payload;
                mutation.b("checkoutCompleteWithCreditCardV2");
                mutation.a.append("(checkoutId:");
                Query.appendQuotedString(mutation.a, checkoutId.id);
                mutation.a.append(",payment:");
                // Unlike customerUpdate, paymentAmount, idempotencyKey, billingAddress and vaultId
                // are written on every call; only test is guarded by a present flag.
                StringBuilder input = mutation.a;
                input.append('{');
                input.append("");
                input.append("paymentAmount:");
                com.shopify.buy3.Storefront.MoneyInput amount = creditCard.a;
                input.append('{');
                input.append("");
                input.append("amount:");
                // The helper is given the amount value along with the separator and key that
                // follow it, then the currency code is appended unquoted from its toString.
                app.graphql.query.QuotedValueAppender.append(amount.a, input, ",", "currencyCode:");
                input.append(amount.i.toString());
                input.append('}');
                input.append(",");
                input.append("idempotencyKey:");
                app.graphql.query.QuotedValueAppender.append(creditCard.i, input, ",", "billingAddress:");
                // Writes the billing address value after the billingAddress key that the helper
                // call above was given.
                creditCard.j.a(input);
                input.append(",");
                input.append("vaultId:");
                Query.appendQuotedString(input, creditCard.k.toString());
                // test is optional: left out entirely unless creditCard.l.i is true, and written
                // unquoted, or as null, when present.
                if (creditCard.l.i) {
                    input.append(",");
                    input.append("test:");
                    Object value = creditCard.l.a;
                    if (value != null) {
                        input.append(value);
                    } else {
                        input.append("null");
                    }
                }
                input.append('}');
                mutation.a.append(')');
                mutation.a.append('{');
                // Selects payment{ready,errorMessage}, checkout{ready,createdAt,completedAt} and,
                // going by the helper arguments, checkoutUserErrors{code,field,message}.
                StringBuilder selection = mutation.a;
                selection.append("payment");
                selection.append('{');
                Query<com.shopify.buy3.Storefront.PaymentQuery> paymentQuery = new com.shopify.buy3.Storefront.PaymentQuery(selection);
                paymentQuery.addField("ready");
                paymentQuery.addField("errorMessage");
                selection.append('}');
                selection.append(',');
                selection.append("checkout");
                selection.append('{');
                Query<com.shopify.buy3.Storefront.CheckoutQuery> checkoutQuery = new com.shopify.buy3.Storefront.CheckoutQuery(selection);
                checkoutQuery.addField("ready");
                checkoutQuery.addField("createdAt");
                checkoutQuery.addField("completedAt");
                selection.append('}');
                app.graphql.query.CharNameCharName.append(selection, ',', "checkoutUserErrors", '{', "code");
                app.graphql.query.CharNameCharName.append(selection, ',', "field", ',', "message");
                selection.append('}');
                mutation.a.append('}');
                return;
            }
            // Covers kind 5 and any other kind not matched above.
            default: {
                String accessToken = (String) this.target;
                com.shopify.buy3.Storefront.MailingAddressInput input = (com.shopify.buy3.Storefront.MailingAddressInput) this.payload;
                mutation.b("customerAddressCreate");
                mutation.a.append("(customerAccessToken:");
                Query.appendQuotedString(mutation.a, accessToken.toString());
                mutation.a.append(",address:");
                // The address input writes its own argument object into the same builder, so the
                // ')' that follows must come after it.
                input.a(mutation.a);
                mutation.a.append(')');
                mutation.a.append('{');
                StringBuilder selection = mutation.a;
                selection.append("customerAddress");
                selection.append('{');
                com.shopify.buy3.Storefront.MailingAddressQuery addressQuery = new com.shopify.buy3.Storefront.MailingAddressQuery(selection);
                addressQuery.d();
                addressQuery.b("formattedArea");
                // Each call adds four more scalar fields to customerAddress, twelve in all, after
                // formattedArea.
                app.graphql.query.AddressFields.add(addressQuery, "company", "address1", "address2", "province");
                app.graphql.query.AddressFields.add(addressQuery, "countryCodeV2", "city", "country", "firstName");
                app.graphql.query.AddressFields.add(addressQuery, "lastName", "name", "phone", "zip");
                selection.append('}');
                selection.append(',');
                selection.append("customerUserErrors");
                selection.append('{');
                // Finishes customerUserErrors{code,field,message}; the final '}' closes the
                // selection set.
                app.graphql.query.NameCharNameChar.append(selection, "code", ',', "field", ',');
                selection.append("message").append('}');
                mutation.a.append('}');
                return;
            }
        }
    }

    @Override
    public void a(Bitmap bitmap) {
        // Kind 11: the stored value and the delivered bitmap go to the static ga_2.b together with
        // the captured target.
        ga_2 target = (ga_2) this.target;
        ej stickerModel = (ej) this.payload;
        ga_2.b(target, stickerModel, bitmap);
    }

    @Override
    public void a(String totalResults) {
        // Kind 12: the captured country id and the delivered string go to the static gu.a.
        gu target = (gu) this.target;
        String countryId = (String) this.payload;
        gu.a(target, countryId, totalResults);
    }
}
