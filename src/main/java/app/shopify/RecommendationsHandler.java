/*
 * Processes a product recommendations result, and the constructor used picks how. One path posts
 * the result unchanged to the main thread. The other maps and saves it directly. On the direct
 * path, errors other than access denied are logged and fail, and products whose o() contains
 * "zakeke-design-tag" are dropped. The rest are mapped to Product models and the list goes to
 * RealmQueries.saveProducts with a ProductsSavedCallback. A result that is not a success, or holds
 * no recommendations, ends in onResult(false).
 */
package app.shopify;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;

import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.model.Product;
import app.result.ShopifyResult;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecommendationsHandler implements Function1 {
    public final int type;
    public final ResultCallback callback;
    public final QueryRootQuery query;

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0:
                {
                    ShopifyResult shopifyResult = (ShopifyResult) obj;
                    // Result, callback and query go to a StorefrontResultRunnable, which runs on
                    // the main looper after invoke returns.
                    new Handler(Looper.getMainLooper()).post(new StorefrontResultRunnable(shopifyResult, callback, query));
                    return Unit.INSTANCE;
                }
            default:
                {
                    ShopifyResult shopifyResult = (ShopifyResult) obj;
                    if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
                        ShopifyResult.ShopifySuccess success = (ShopifyResult.ShopifySuccess) shopifyResult;
                        // An error response that is access denied does not fail here. It goes on
                        // to read productRecommendations from the data like an error-free
                        // response.
                        if (success.response.hasErrors && !ProductHelper.isAccessDenied(shopifyResult)) {
                            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getProductRecommendationsById", null);
                            callback.onResult(false);
                        } else {
                            List recommendations = (List) ((QueryRoot) success.response.data).e("productRecommendations");
                            if (recommendations != null && recommendations.size() > 0) {
                                ArrayList filtered = new ArrayList<>();
                                for (Storefront.Product item : (List<Storefront.Product>) recommendations) {
                                    // products carrying the design tag are left out
                                    if (TextUtils.isEmpty(item.o()) || (!TextUtils.isEmpty(item.o()) && !item.o().contains("zakeke-design-tag"))) {
                                        filtered.add(item);
                                    }
                                }
                                RealmList products = new RealmList<>();
                                for (Storefront.Product item : (ArrayList<Storefront.Product>) filtered) {
                                    // Null items and items the mapper turns into null are skipped,
                                    // so products may be shorter than filtered, or empty.
                                    if (item != null) {
                                        Product product = ProductMapper.toProduct(item);
                                        if (product != null) {
                                            products.add(product);
                                        }
                                    }
                                }
                                io.realm.Realm.getDefaultInstance();
                                // An empty list still reaches saveProducts here. onResult(false)
                                // is sent only when the response held no recommendations at all.
                                RealmQueries.saveProducts(products, new ProductsSavedCallback(callback));
                            } else {
                                callback.onResult(false);
                            }
                        }
                    } else {
                        RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "getProductRecommendationsById", null);
                        callback.onResult(false);
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Argument order picks the mode: (callback, query) sets type 0, the posting path.
     */
    public RecommendationsHandler(ResultCallback callback, QueryRootQuery query) {
        this.type = 0;
        this.callback = callback;
        this.query = query;
    }

    /**
     * (query, callback) sets type 1, the direct mapping path.
     */
    public RecommendationsHandler(QueryRootQuery query, ResultCallback callback) {
        this.type = 1;
        this.query = query;
        this.callback = callback;
    }
}
