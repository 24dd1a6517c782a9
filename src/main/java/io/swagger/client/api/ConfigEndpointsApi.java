/*
 * Wraps the store-configuration endpoints. Each method builds its request with the shared
 * ApiClient's buildCall and hands it to executeAsync, which enqueues it at once and returns the
 * same Call so the caller can cancel it. Results reach the callback on an OkHttp thread, parsed by
 * Gson into the named DTO or list type. The bearer token and default headers are read when a
 * method is called, so they must be set on the client first.
 */
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.CustomerInfoRequestDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.MultiStoreDto;
import io.swagger.client.model.PdpRichTextResponseDto;
import io.swagger.client.model.ShowcaseItemDto;
import io.swagger.client.model.ThemeConfigDTO;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/** The store's configuration: start data, theme and menus, showcase, categories, stores, account. */
public class ConfigEndpointsApi {

    /**
     * The client is held as given, not copied, so later changes to its base path, token or default
     * headers affect the next calls made here.
     */
    private final ApiClient apiClient;

    public ConfigEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** GET /api/config/initialData */
    public Call getInitialData(ApiCallback<? super InitialDataConfigDto> callback) {
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/config/initialData", null, null, null),
                InitialDataConfigDto.class, callback);
    }

    /** GET /api/config/theme */
    public Call getThemeConfig(ApiCallback<? super ThemeConfigDTO> callback) {
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/config/theme", null, null, null),
                ThemeConfigDTO.class, callback);
    }

    /** GET /api/config/showcase */
    public Call getShowcase(ApiCallback<? super List<ShowcaseItemDto>> callback) {
        // A generic list needs a TypeToken, because a Class object cannot carry
        // List<ShowcaseItemDto>; getCategories and getStores do the same.
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/config/showcase", null, null, null),
                new TypeToken<List<ShowcaseItemDto>>() { }.getType(), callback);
    }

    /** GET /api/config/categories */
    public Call getCategories(ApiCallback<? super List<CategoryDto>> callback) {
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/config/categories", null, null, null),
                new TypeToken<List<CategoryDto>>() { }.getType(), callback);
    }

    /** POST /api/config/appOpen?deviceId=&key= : records one app start of the device. */
    public Call appOpen(String deviceId, String key, ApiCallback<? super Void> callback) {
        // If deviceId or key is null, it is left out of the query rather than sent as the text
        // "null", because buildCall skips null values.
        Map<String, Object> query = ApiClient.params("deviceId", deviceId, "key", key);
        // No body is given, so buildCall sends an empty JSON body for this POST; the null return
        // type means onSuccess receives null whatever the answer holds.
        return apiClient.executeAsync(apiClient.buildCall("POST", "/api/config/appOpen", query, null, null),
                null, callback);
    }

    /** GET /api/config/stores : the stores a multi-store app can switch between. */
    public Call getStores(ApiCallback<? super List<MultiStoreDto>> callback) {
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/config/stores", null, null, null),
                new TypeToken<List<MultiStoreDto>>() { }.getType(), callback);
    }

    /** POST /api/config/deleteAccount */
    public Call deleteAccount(CustomerInfoRequestDto body, ApiCallback<? super Void> callback) {
        return apiClient.executeAsync(apiClient.buildCall("POST", "/api/config/deleteAccount", null, null, body),
                null, callback);
    }

    /**
     * POST /api/config/convert/shopify-pdp-richtext : converts a Shopify rich-text metafield
     * value (JSON text) to HTML.
     */
    public Call convertPdpRichText(String productId, String locale, String richText,
                                   ApiCallback<? super PdpRichTextResponseDto> callback) {
        // The map keeps this order, so the body is written as a JSON object of productId, locale
        // and richText; richText stays a string, so the JSON inside it is escaped within the body.
        Map<String, Object> body = ApiClient.params("productId", productId, "locale", locale, "richText", richText);
        return apiClient.executeAsync(
                apiClient.buildCall("POST", "/api/config/convert/shopify-pdp-richtext", null, null, body),
                PdpRichTextResponseDto.class, callback);
    }
}
