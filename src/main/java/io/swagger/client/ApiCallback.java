package io.swagger.client;

import java.util.List;
import java.util.Map;

/**
 * Receives the result of an asynchronous backend call, on an OkHttp thread. The client calls
 * onFailure, onSuccess and the progress methods; implementers written against the short names
 * (a = failure, b = upload progress, c = success, d = download progress) get them through the
 * default methods.
 */
public interface ApiCallback<T> {

    /**
     * Each on method forwards to its short-named method, which does nothing by default. Overriding
     * the on method bypasses the short one.
     */
    default void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        a(e, statusCode, responseHeaders);
    }

    default void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders) {
        c(result, statusCode, responseHeaders);
    }

    default void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        b(bytesWritten, contentLength, done);
    }

    /**
     * ApiClient reports the download once, after the whole body is read, with both counts equal.
     */
    default void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        d(bytesRead, contentLength, done);
    }

    default void a(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
    }

    default void b(long bytesWritten, long contentLength, boolean done) {
    }

    default void c(T result, int statusCode, Map<String, List<String>> responseHeaders) {
    }

    default void d(long bytesRead, long contentLength, boolean done) {
    }
}
