/*
 * Loads store pages by id in one Storefront nodes query and saves each page returned to Realm. It
 * then tells a PageTabsCallback, on the main thread, whether the answer could be read. fetchPages
 * builds and sends the query, and store handles the result that the graph client hands back.
 */
package service;

import android.os.Handler;
import android.os.Looper;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import app.callback.ProductMapper;
import app.callback.RealmQueries;
import app.model.Page;
import app.result.ShopifyResult;
import tabs.PageTabsCallback;

/** Loads store pages by id from the Storefront and stores them. */
public final class PageService {

    /** Reads the pages {@code ids} ({@code nodes(ids)}, as pages), stores those found, then completes the callback on the main thread. */
    public static void fetchPages(ArrayList<String> ids, PageTabsCallback callback) {
        // Each raw id string is wrapped as a q9.ID for the nodes argument.
        ArrayList<q9.ID> nodeIds = new ArrayList<>();
        for (String id : ids) {
            nodeIds.add(new q9.ID(id));
        }
        // The page fields are appended as raw text, and the trailing brace closes the Page block
        // that node.c opens.
        Storefront.QueryRootQuery query = Storefront.c(AppUtils.getQueryContext(), root -> root.f(nodeIds, node -> {
            node.c("Page");
            node.a.append("title,handle,body}");
        }));
        BelritoApplication.instance.getGraphClient().c(query).enqueue(result -> {
            // Posting to the main looper runs the callback on the main thread, whichever thread
            // delivers the result.
            new Handler(Looper.getMainLooper()).post(() -> callback.complete(store(result)));
            return null;
        });
    }

    private static boolean store(ShopifyResult result) {
        if (!(result instanceof ShopifyResult.ShopifySuccess) || ((ShopifyResult.ShopifySuccess) result).response.hasErrors) {
            return false;
        }
        Object nodes = ((ShopifyResult.ShopifySuccess) result).response.data.e("nodes");
        // A missing nodes value, or one that is not a list, counts as failure.
        if (!(nodes instanceof List)) {
            return false;
        }
        // Entries that are not a Storefront.Page, such as nulls, are skipped without failing the
        // whole answer.
        for (Object node : (List<?>) nodes) {
            if (node instanceof Storefront.Page) {
                Page page = ProductMapper.toPage((Storefront.Page) node, false);
                if (page != null) {
                    RealmQueries.savePage(page);
                }
            }
        }
        // True means only that the list was read, even when no page in it was saved.
        return true;
    }

    private PageService() {
    }
}
