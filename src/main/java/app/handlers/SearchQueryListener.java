/*
 * Drives predictive suggestions and searches from the search view on the filter screen. Each text
 * change resets paging, shows the overlay and either clears the suggestions or sends a suggestion
 * request. The backend is chosen by AppSession flags, and results go to one BasketCallbackAdapter
 * per change. A submitted non-empty query starts a full search instead.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.IntegrationSearchFilterActivity;
import com.belrito.base.util.AppUtils;

import app.dispatch.CartRequestTags;
import app.shopify.JsonContentRequest;
import app.shopify.SearchCallback;
import app.shopify.SearchRequests;
import app.shopify.ShopifyCheckoutActions;

import search.PredictiveSearchEvent;

import app.model.AppSession;

import queries.SearchQueryDefinition;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SearchQueryListener implements androidx.appcompat.widget.SearchView.OnQueryTextListener {

    public final IntegrationSearchFilterActivity activity;

    public SearchQueryListener(IntegrationSearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Any change to the text restarts paging from the first page.
        activity.page = 0;
        if (!activity.overlayVisible) {
            activity.showOverlay();
        }
        // Empty text posts an event with null suggestions instead of sending a request.
        if (TextUtils.isEmpty(newText)) {
            PredictiveSearchEvent event = new PredictiveSearchEvent();
            event.suggestions = null;
            EventBus.getDefault().post(event);
        } else {
            Context context = activity.getActivityContext();
            String catId = activity.categoryId;
            // A new adapter is made for every change and passed to whichever backend branch runs.
            BasketCallbackAdapter suggestionListener = new BasketCallbackAdapter(this);
            String convertedCatId = AppUtils.convertCategoryId(catId);
            // When the isSearchspringEnabled flag is off, the flags are tried in a fixed order:
            // isBcFilterEnabled, then isSearchaniseEnabled, then isShopifySearchEnabled. If none
            // is on, no request is sent.
            if (!AppSession.isSearchspringEnabled()) {
                if (AppSession.isBcFilterEnabled()) {
                    String url = SearchRequests.buildSuggestUrl(newText, convertedCatId);
                    SearchRequests.enqueueRequest(url, suggestionListener);
                } else if (AppSession.isSearchaniseEnabled()) {
                    // This branch passes the raw categoryId, while the other URL branches use the
                    // converted one.
                    String url = SearchRequests.buildSuggestUrl(newText, catId);
                    SearchRequests.enqueueRequest(url, suggestionListener);
                } else if (AppSession.isShopifySearchEnabled()) {
                    // Storefront predictive search covers collections, products and query
                    // suggestions, matched on the listed title, body, type, author, vendor, tag
                    // and variant fields.
                    ArrayList<com.shopify.buy3.Storefront.PredictiveSearchType> types = new ArrayList<>();
                    types.add(com.shopify.buy3.Storefront.PredictiveSearchType.COLLECTION);
                    types.add(com.shopify.buy3.Storefront.PredictiveSearchType.PRODUCT);
                    types.add(com.shopify.buy3.Storefront.PredictiveSearchType.QUERY);
                    ArrayList<com.shopify.buy3.Storefront.SearchableField> List = new ArrayList<>();
                    List.add(com.shopify.buy3.Storefront.SearchableField.TITLE);
                    List.add(com.shopify.buy3.Storefront.SearchableField.BODY);
                    List.add(com.shopify.buy3.Storefront.SearchableField.PRODUCT_TYPE);
                    List.add(com.shopify.buy3.Storefront.SearchableField.AUTHOR);
                    List.add(com.shopify.buy3.Storefront.SearchableField.VENDOR);
                    List.add(com.shopify.buy3.Storefront.SearchableField.TAG);
                    List.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_TITLE);
                    List.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_SKU);
                    List.add(com.shopify.buy3.Storefront.SearchableField.VARIANTS_BARCODE);
                    com.shopify.buy3.Storefront.QueryRootQuery queryData = com.shopify.buy3.Storefront.c(
                            AppUtils.getContextDirectives(),
                            new SearchQueryDefinition(
                                    newText, List, types));
                    o9.QueryGraphCall mTaskID = BelritoApplication.instance.getGraphClient()
                            .queryGraph(queryData);
                    ((o9.QueryGraphCall) mTaskID).enqueue(
                            new ShopifyCheckoutActions(queryData, (Activity) context, suggestionListener));
                }
            } else {
                String url = SearchRequests.buildSuggestUrl(newText, convertedCatId);
                HashMap<String, Object> map = new HashMap<>();
                map.put("siteId", AppSession.getSearchspringSiteId());
                map.put("query", newText);
                // The JSON body asks for four suggestions for the configured site id and the typed
                // text.
                map.put("suggestionCount", 4);
                JSONObject jsonBody = new JSONObject(map);

                JsonContentRequest request =
                        new JsonContentRequest(1,
                                url,
                                jsonBody,
                                new SearchCallback(suggestionListener, url, 6),
                                new SearchCallback(url, suggestionListener, 7)
                        );
                // Queued requests tagged with CartRequestTags.TAG are cancelled before the new
                // request is added.
                SearchRequests.getRequestQueue().cancelAll(CartRequestTags.TAG);
                SearchRequests.getRequestQueue().add(request);
            }
        }
        // Returning true tells the SearchView that the change was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.page = 0;
        // Empty submissions only reset paging. A non-empty query is stored before the search runs,
        // so performSearch sees it.
        if (!TextUtils.isEmpty(query)) {
            activity.setSearchQuery(query);
            activity.performSearch();
        }
        return true;
    }
}
