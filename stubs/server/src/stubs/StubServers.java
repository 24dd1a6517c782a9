// Stand-in servers runner: serves the app's backend and the Storefront API stand-ins from one local HTTP server;
// the app reaches them through the belrito.hosts setting (a request to https://<host>/<path> goes to <baseUrl>/<host>/<path>).
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.analytics.AnalyticsStub;
import stubs.backend.BackendStub;
import stubs.storefront.KiwiSizing;
import stubs.storefront.SearchProviders;
import stubs.storefront.StorefrontServer;
import stubs.storefront.ZakekeDesigner;
import stubs.translate.TranslateStub;

public final class StubServers implements AutoCloseable {
    public static final String BACKEND_HOST = "backend.app.example";
    public static final String SHOP_HOST = "demo-store.myshopify.com";

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> failures = new ArrayList<>();
    /** What the tracking stand-ins (Klaviyo, the product tracker's collector) received. */
    public AnalyticsStub analytics;

    private StubServers(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts the stand-ins on a free loopback port, from the data files under stubs/. */
    public static StubServers start() throws IOException {
        Path root = Paths.get("stubs");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BackendStub.mount(server, "/" + BACKEND_HOST, root.resolve("backend/backend.json"));
        StorefrontServer.mount(server, "/" + SHOP_HOST, root.resolve("storefront/store.json"));
        SearchProviders.mount(server, "api.searchspring.net", "suggest.searchspring.net", "services.mybcapps.com", "searchserverapi.com", root.resolve("storefront/store.json"));
        KiwiSizing.mount(server, "app.kiwisizing.com", root.resolve("storefront/store.json"));
        ZakekeDesigner.mount(server, "designer.zakeke.example", root.resolve("storefront/store.json"));
        ImageHost.mount(server, "/cdn.example");
        TranslateStub.mount(server, root.resolve("translate/words.json"));
        AnalyticsStub analytics = AnalyticsStub.mount(server);
        ExecutorService executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        StubServers servers = new StubServers(server, executor);
        servers.analytics = analytics;
        return servers;
    }

    /** Answers every request under this path (host first, e.g. "/backend.app.example/api/...") with an error status. */
    public void failAt(String path, int status) {
        answerAt(path, status, null);
    }

    /** Answers every request under this path with this status and JSON body (none when null). */
    public void answerAt(String path, int status, String json) {
        server.createContext(path, exchange -> {
            byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failures.add(path);
    }

    /** Answers normally again where failAt or answerAt changed the answers. */
    public void clearFailures() {
        for (String path : failures) {
            server.removeContext(path);
        }
        failures.clear();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
