// Stand-in for the Buy SDK's GraphClient: posts Storefront GraphQL over OkHttp and parses the answers.
package com.shopify.buy3;

import android.os.Handler;

import app.graphql.GraphError;
import app.response.AbstractResponse;
import app.result.ShopifyResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import graphql.GraphResponse;
import n9.RetryHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of one shop's Storefront endpoint (the caller gives the full URL, e.g.
 * {@code https://<shop>/api/<version>/graphql.json}). Queries and mutations are POSTed as
 * {@code {"query": "..."}} with the {@code X-Shopify-Storefront-Access-Token} header.
 */
public final class GraphClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static ScheduledExecutorService retryTimer;

    private final OkHttpClient http;
    private final String endpointUrl;
    private final String accessToken;

    public GraphClient(OkHttpClient http, String endpointUrl, String accessToken) {
        this.http = http != null ? http : new OkHttpClient();
        this.endpointUrl = endpointUrl;
        this.accessToken = accessToken;
    }

    public o9.MutationGraphCall b(Storefront.MutationQuery mutation) {
        return new o9.MutationGraphCall(this, mutation == null ? null : mutation.toString());
    }

    public o9.MutationGraphCall mutate(Storefront.MutationQuery mutation) {
        return b(mutation);
    }

    public o9.MutationGraphCall mutateGraph(Storefront.MutationQuery mutation) {
        return b(mutation);
    }

    public o9.QueryGraphCall c(Storefront.QueryRootQuery query) {
        return new o9.QueryGraphCall(this, query == null ? null : query.toString());
    }

    public o9.QueryGraphCall queryGraph(Storefront.QueryRootQuery query) {
        return c(query);
    }

    /** Posts {@code query} and hands the result to {@code callback} (through {@code handler} if given). */
    public void send(String query, boolean mutation, Handler handler, RetryHandler<?> retry,
            Function1<? super ShopifyResult, ?> callback) {
        send(query, mutation, handler, retry, callback, 0);
    }

    private void send(String query, boolean mutation, Handler handler, RetryHandler<?> retry,
            Function1<? super ShopifyResult, ?> callback, int attempt) {
        if (query == null) {
            deliver(new ShopifyResult.ShopifyFailure(new IllegalArgumentException("no query to send")), handler, callback);
            return;
        }
        // The query goes out as a JSON body here; the Buy SDK posts the query text itself as
        // application/graphql.
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        Request.Builder request = new Request.Builder()
                .header("Accept", "application/json")
                .post(RequestBody.create(body.toString(), JSON));
        try {
            request.url(endpointUrl);
        } catch (RuntimeException badUrl) {
            deliver(new ShopifyResult.ShopifyFailure(badUrl), handler, callback);
            return;
        }
        if (accessToken != null) {
            request.header("X-Shopify-Storefront-Access-Token", accessToken);
        }
        http.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(new ShopifyResult.ShopifyFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ShopifyResult result;
                try (Response r = response) {
                    result = read(r, mutation);
                } catch (Exception e) {
                    result = new ShopifyResult.ShopifyFailure(e);
                }
                finish(result);
            }

            private void finish(ShopifyResult result) {
                if (retry != null && retry.shouldRetry(result, attempt)) {
                    retryTimer().schedule(() -> send(query, mutation, handler, retry, callback, attempt + 1),
                            retry.delayMillis(attempt), TimeUnit.MILLISECONDS);
                } else {
                    deliver(result, handler, callback);
                }
            }
        });
    }

    private static ShopifyResult read(Response response, boolean mutation) throws IOException {
        String text = response.body() != null ? response.body().string() : "";
        if (!response.isSuccessful()) {
            String detail = text.length() > 300 ? text.substring(0, 300) : text;
            return new ShopifyResult.ShopifyFailure(new IOException("HTTP " + response.code() + " " + response.message() + ": " + detail));
        }
        JsonElement parsed = JsonParser.parseString(text);
        if (!parsed.isJsonObject()) {
            return new ShopifyResult.ShopifyFailure(new IOException("answer is not a JSON object"));
        }
        JsonObject root = parsed.getAsJsonObject();
        List<GraphError> errors = new ArrayList<>();
        if (root.has("errors") && root.get("errors").isJsonArray()) {
            JsonArray list = root.getAsJsonArray("errors");
            for (JsonElement error : list) {
                JsonElement message = error.isJsonObject() ? error.getAsJsonObject().get("message") : error;
                errors.add(new GraphError(message == null || message.isJsonNull() ? null : message.getAsString()));
            }
        }
        AbstractResponse data = null;
        if (root.has("data") && root.get("data").isJsonObject()) {
            data = ResponseReader.read(mutation ? "Mutation" : "QueryRoot", root.getAsJsonObject("data"));
        }
        if (data == null && errors.isEmpty()) {
            return new ShopifyResult.ShopifyFailure(new IOException("answer has neither data nor errors"));
        }
        return new ShopifyResult.ShopifySuccess(new GraphResponse(data, errors));
    }

    private static void deliver(ShopifyResult result, Handler handler, Function1<? super ShopifyResult, ?> callback) {
        if (handler != null) {
            handler.post(() -> callback.invoke(result));
        } else {
            callback.invoke(result);
        }
    }

    private static synchronized ScheduledExecutorService retryTimer() {
        if (retryTimer == null) {
            retryTimer = Executors.newSingleThreadScheduledExecutor(task -> {
                Thread thread = new Thread(task, "storefront-retry");
                thread.setDaemon(true);
                return thread;
            });
        }
        return retryTimer;
    }
}
