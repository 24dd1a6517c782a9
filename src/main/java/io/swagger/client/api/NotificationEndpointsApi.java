/*
 * Reads the notification inbox in pages and posts delivered and read marks for single
 * notifications, each call going through the shared ApiClient and its callback.
 */
package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.model.NotificationListPaginatedDto;

import okhttp3.Call;

/** The notification inbox and its delivered / read marks. */
public class NotificationEndpointsApi {

    private final ApiClient apiClient;

    public NotificationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /** GET /api/notification/list?page=&size= : one page (from 0), newest first. */
    public Call getNotifications(Integer page, Integer size,
                                 ApiCallback<? super NotificationListPaginatedDto> callback) {
        return apiClient.executeAsync(apiClient.buildCall("GET", "/api/notification/list",
                ApiClient.params("page", page, "size", size), null, null),
                NotificationListPaginatedDto.class, callback);
    }

    /** POST /api/notification/delivered/{notificationId} */
    public Call markDelivered(String notificationId, ApiCallback<? super Void> callback) {
        // The id becomes one path segment: escapeString percent-encodes it and turns spaces into
        // %20, so "a b/c" becomes "a%20b%2Fc". A null id throws before any request is built.
        String path = "/api/notification/delivered/" + ApiClient.escapeString(notificationId);
        // This is a POST with no body, so buildCall sends an empty JSON body, and onSuccess is
        // passed a null result.
        return apiClient.executeAsync(apiClient.buildCall("POST", path, null, null, null), null, callback);
    }

    /** POST /api/notification/read/{notificationId} */
    public Call markRead(String notificationId, ApiCallback<? super Void> callback) {
        String path = "/api/notification/read/" + ApiClient.escapeString(notificationId);
        return apiClient.executeAsync(apiClient.buildCall("POST", path, null, null, null), null, callback);
    }
}
