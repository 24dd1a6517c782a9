/*
 * Loads Shopify collections one page at a time into a list the caller owns. Each successful page
 * maps every edge with a non-null node through ProductMapper.mapCollection, using the
 * application's category list, and appends the results to collections. When the page info reports
 * more, ProductHelper.fetchCollectionMenus requests the next page after the last edge's cursor
 * with the same callback and list, so results build up across pages. On the final page the list is
 * saved through RealmQueries, after translation when ProductHelper.isTranslating holds, and the
 * callback hears the outcome through MainThreadCallback.
 */
package app.shopify;

import android.content.Context;

import app.callback.BooleanCallback;
import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.response.AbstractResponse;
import app.result.ShopifyResult;

import com.belrito.BelritoApplication;

import com.shopify.buy3.Storefront.QueryRoot;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.PageInfo;
import com.shopify.buy3.Storefront.CollectionConnection;
import com.shopify.buy3.Storefront.CollectionEdge;

import io.realm.Realm;
import io.realm.RealmList;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CollectionsLoader implements Function1 {
    public final BooleanCallback callback;
    public final QueryRootQuery query;
    /**
     * Every page's loader shares this list, and it is the list that is finally saved.
     */
    public final ArrayList collections;
    public final Context context;

    public CollectionsLoader(QueryRootQuery query, BooleanCallback callback, ArrayList collections, Context context) {
        this.query = query;
        this.callback = callback;
        this.collections = collections;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ShopifyResult shopifyResult = (ShopifyResult) obj;
        if (shopifyResult instanceof ShopifyResult.ShopifySuccess) {
            ShopifyResult.ShopifySuccess shopifySuccess = (ShopifyResult.ShopifySuccess) shopifyResult;
            // Any error payload fails here; there is no access-denied exception as in the product
            // handlers.
            if (shopifySuccess.payload.hasErrors) {
                RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "loadShopifyCollections", null);
                callback.onResult(false);
            } else {
                AbstractResponse queryRoot = (QueryRoot) shopifySuccess.payload.data;
                AbstractResponse collectionConnection = (CollectionConnection) queryRoot.e("collections");
                ArrayList edges = (ArrayList) ((CollectionConnection) queryRoot.e("collections")).n();
                // A page with no edges ends the load with onResult(true) and saves nothing.
                if (edges.size() > 0) {
                    List<CategoryDto> collectionMenus = BelritoApplication.instance.categories;
                    RealmList mappedCollections = new RealmList<>();
                    for (CollectionEdge edge : (ArrayList<CollectionEdge>) edges) {
                        if (edge != null && edge.n() != null) {
                            mappedCollections.add(ProductMapper.mapCollection(edge.n(), collectionMenus));
                        }
                    }
                    collections.addAll(mappedCollections);
                    // The cursor comes from the last edge even when that edge's node was skipped;
                    // with three edges it is read from edges.get(2).
                    String cursor = (String) ((CollectionEdge) edges.get(edges.size() - 1)).e("cursor");
                    // The pageInfo n() flag chooses between fetching another page and saving, so
                    // saving happens only after the last page.
                    if (((PageInfo) collectionConnection.e("pageInfo")).n()) {
                        ProductHelper.fetchCollectionMenus(context, cursor, callback, collections);
                    } else if (ProductHelper.isTranslating()) {
                        // The collection names in the store's language, then saved (untranslated when that fails).
                        app.callback.TranslationHelper.translateCategories(collections,
                                (translated, values) -> RealmQueries.saveCollections(collections, new MainThreadCallback(callback)));
                    } else {
                        Realm.getDefaultInstance();
                        RealmQueries.saveCollections(collections, new MainThreadCallback(callback));
                    }
                } else {
                    callback.onResult(true);
                }
            }
        } else {
            // A transport failure reports false and leaves the collected list as it is.
            RequestErrorLogger.logRequestFailure(query, shopifyResult, "Shopify", "loadShopifyCollections", null);
            callback.onResult(false);
        }
        return Unit.INSTANCE;
    }
}
