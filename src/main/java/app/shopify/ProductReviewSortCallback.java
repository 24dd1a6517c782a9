/*
 * Converts the response of the product-review sort-options API into SortParameter objects for a
 * CompletionCallback, and logs failed requests together with the token.
 */
package app.shopify;

import app.model.SortParameter;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts the sort-options API callback to CompletionCallback; progress callbacks are ignored.
 */
public class ProductReviewSortCallback implements ApiCallback<List<String>> {
    public final CompletionCallback callback;
    /**
     * Used only when a failure is logged, as the last argument to RequestErrorLogger.
     */
    public final String token;

    public ProductReviewSortCallback(String token, final CompletionCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void d(long paramLong1, long paramLong2, boolean paramBoolean) {

    }

    @Override
    public void onFailure(ApiException e, int i, Map<String, List<String>> map) {
        RequestErrorLogger.logRequestFailure("", e, "Appvendor", "/api/integration/productReview/sortOptions", token);
        // A failure reports two values: the ApiException and the status code.
        callback.onResult(false, e, i);
    }

    @Override
    public void b(long paramLong1, long paramLong2, boolean paramBoolean) {

    }

    @Override
    public void onSuccess(final List<String> listData, int i, Map<String, List<String>> map) {
        ArrayList<SortParameter> sortList = new ArrayList<>();
        // A null or empty list still ends in success, with an empty sort list. Otherwise each
        // string becomes one SortParameter, in the order received.
        if (listData != null && listData.size() > 0) {
            for (String data : listData) {
                sortList.add(new SortParameter(data));
            }
        }
        callback.onResult(true, sortList);
    }
}
