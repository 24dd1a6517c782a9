// Stand-ins of the tracking services the app sends to: Klaviyo's track and identify API (a.klaviyo.com), reading each
// Base64 "data" event, and the product tracker's collector (the host the config's collectorUrl names), reading each JSON
// event; both keep what they received, in order, for the tests and answer as the services do.
package stubs.analytics;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class AnalyticsStub {
    public static final String KLAVIYO_HOST = "a.klaviyo.com";
    public static final String COLLECTOR_HOST = "collector.tracker.example";

    /** Klaviyo: each event or identify call, with "api" set to "track" or "identify". */
    public final List<JsonObject> klaviyo = new ArrayList<>();
    /** Collector: each event, with "path" set to the collector path it was posted to ("e", "feedback"). */
    public final List<JsonObject> collector = new ArrayList<>();

    public static AnalyticsStub mount(HttpServer server) {
        AnalyticsStub stub = new AnalyticsStub();
        server.createContext("/" + KLAVIYO_HOST + "/api/", stub::klaviyo);
        server.createContext("/" + COLLECTOR_HOST + "/", stub::collector);
        return stub;
    }

    private void klaviyo(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(("/" + KLAVIYO_HOST + "/api/").length());
        String data = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("data=")) {
                data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        JsonObject event;
        try {
            event = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(data.trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            answer(exchange, 400, "0");
            return;
        }
        event.addProperty("api", api);
        synchronized (klaviyo) {
            klaviyo.add(event);
        }
        answer(exchange, 200, "1");
    }

    private void collector(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JsonObject event;
        try {
            event = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            answer(exchange, 400, "");
            return;
        }
        event.addProperty("path", parts.length > 2 ? parts[2] : "");
        synchronized (collector) {
            collector.add(event);
        }
        answer(exchange, 200, "");
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
