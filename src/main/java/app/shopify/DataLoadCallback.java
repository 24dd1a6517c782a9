/*
 * Runs one of three completion handlers behind a single CompletionCallback. kind and three untyped
 * slots are set by whichever constructor was used. Kinds 0 and 1 only capture the result and post
 * a DispatchTask to the Android main thread, one for a ProductHelper's initial data and one for
 * collection products. Kind 2 applies downloaded translations to a fast action set on the calling
 * thread and then passes the set on.
 */
package app.shopify;

import app.model.FastActionSet;

import android.os.Handler;
import android.os.Looper;

import app.callback.TranslationHelper;
import app.listener.CollectionCallback;
import app.job.DispatchTask;
import app.model.Product;
import com.shopify.buy3.Storefront.Collection;
import io.realm.RealmList;
import io.swagger.client.model.InitialDataConfigDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public final class DataLoadCallback implements CompletionCallback {

    /**
     * Only the constructors set kind, to 0, 1 or 2. It picks the switch branch and decides how
     * first, second and third are cast there.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    @Override
    public final void onResult(boolean success, Object[] payload) {


        switch (kind) {
            case 0 -> {
                ProductHelper owner = (ProductHelper) first;
                List pages = (List) second;
                InitialDataConfigDto config = (InitialDataConfigDto) third;
                // Checking here makes a null owner fail on the calling thread instead of inside
                // the posted task.
                Objects.requireNonNull(owner);
                (new Handler(Looper.getMainLooper())).post(
                    new DispatchTask(owner, success, payload, pages, config));
            }
            // Product data: the connection, products and callback go to a main-thread DispatchTask.
            case 1 -> {
                Collection connection = (Collection) first;
                RealmList products = (RealmList) second;
                CollectionCallback callback = (CollectionCallback) third;
                (new Handler(Looper.getMainLooper())).post(
                    new DispatchTask(success, connection, payload, products, callback));
            }
            default -> {
                {
                    ArrayList translationItems = (ArrayList) first;
                    FastActionSet fastActions = (FastActionSet) second;
                    CompletionCallback internalCallback = (CompletionCallback) third;
                    if (success) {
                        // On success, payload must hold at least one element and it must be a
                        // JSONObject, or this line throws.
                        JSONObject translations = (JSONObject) payload[0];
                        // The JSON is parsed together with translationItems, and the parsed result
                        // is applied to fastActions. That same object is then passed to the
                        // callback.
                        TranslationHelper.applyFastActionTranslations(fastActions, TranslationHelper.parseTranslations(translations, translationItems));
                        internalCallback.onResult(true, fastActions);
                    } else {
                        // A translation failure still reports success with the untranslated
                        // fast actions so the caller is not blocked.
                        internalCallback.onResult(true, fastActions);
                    }
                }
            }
        }
    }

    /**
     * kind 2: apply translations to the fast actions (social pages), then pass them to the inner callback.
     */
    public DataLoadCallback(ArrayList translationItems, FastActionSet fastActions, CompletionCallback internalCallback) {
        this.kind = 2;
        this.first = translationItems;
        this.second = fastActions;
        this.third = internalCallback;
    }

    /**
     * Kind 1 holds the values that the posted DispatchTask for collection products receives.
     */
    public DataLoadCallback(Collection connection, RealmList products, CollectionCallback callback) {
        this.kind = 1;
        this.first = connection;
        this.second = products;
        this.third = callback;
    }

    /**
     * Kind 0 holds the ProductHelper, its pages and the initial config for the posted
     * DispatchTask.
     */
    public DataLoadCallback(ProductHelper owner, List pages, InitialDataConfigDto config) {
        this.kind = 0;
        this.first = owner;
        this.second = pages;
        this.third = config;
    }
}
