/*
 * Calls the backend's product-review endpoints through the shared ApiClient. Each method builds
 * the request, enqueues it with executeAsync and returns the Call, and the answer or failure
 * reaches the callback on an OkHttp thread. Reads pass their arguments as query parameters, while
 * writes send their request object as JSON and expect no parsed result.
 */
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.model.CreateProductReviewRequest;
import io.swagger.client.model.ProductReviewResponseWrapper;
import io.swagger.client.model.ProductReviewSummaryDto;
import io.swagger.client.model.VoteReviewRequest;

import java.util.List;

import okhttp3.Call;

/** Product reviews: summary, sort options, pages, writing and voting. */
public class IntegrationEndpointsApi {

    private final ApiClient apiClient;

    public IntegrationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** GET /api/integration/productReviewSummary?shopifyProductId= : rating and review count. */
    public Call getReviews(String shopifyProductId, ApiCallback<? super ProductReviewSummaryDto> callback) {
        // The product id goes into the query string, where HttpUrl encodes it; a null id is
        // dropped from the query rather than sent.
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/integration/productReviewSummary",
                ApiClient.params("shopifyProductId", shopifyProductId), null, null),
                ProductReviewSummaryDto.class, callback);
    }

    /** GET /api/integration/loyaltyLion/page : the LoyaltyLion page's HTML. */
    public Call getLoyaltyLionPage(ApiCallback<? super String> callback) {
        // Gson parses the body as a String, and a blank body gives null to onSuccess.
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/integration/loyaltyLion/page",
                null, null, null), String.class, callback);
    }

    /** GET /api/integration/productReview/sortOptions */
    public Call getReviewSortOptions(ApiCallback<? super List<String>> callback) {
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/integration/productReview/sortOptions",
                null, null, null), new TypeToken<List<String>>() { }.getType(), callback);
    }

    /**
     * GET /api/integration/productReviewPaginated?shopifyProductId=&page=&size=&sortKey= : one
     * page (from 0) of a product's reviews in the order of a sort option.
     */
    public Call getReviewPage(String shopifyProductId, Integer page, Integer size, String sortKey,
                              ApiCallback<? super ProductReviewResponseWrapper> callback) {
        // The parameters keep this order in the URL and any null one is left out; for example,
        // page 0 and size 10 with no sortKey give ?shopifyProductId=...&page=0&size=10.
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/integration/productReviewPaginated",
                ApiClient.params("shopifyProductId", shopifyProductId, "page", page, "size", size, "sortKey", sortKey),
                null, null), ProductReviewResponseWrapper.class, callback);
    }

    /** POST /api/integration/productReview */
    public Call createReview(CreateProductReviewRequest body, ApiCallback<? super Void> callback) {
        // With a null return type, a 2xx answer reaches onSuccess with a null result; any other
        // answer goes to onFailure with its status and body.
        return apiClient.executeAsync(apiClient.buildCall("POST", "/api/integration/productReview", null, null, body),
                null, callback);
    }

    /** POST /api/integration/productReviewVoteUp */
    public Call voteReview(VoteReviewRequest body, ApiCallback<? super Void> callback) {
        return apiClient.executeAsync(
                apiClient.buildCall("POST", "/api/integration/productReviewVoteUp", null, null, body), null, callback);
    }
}
