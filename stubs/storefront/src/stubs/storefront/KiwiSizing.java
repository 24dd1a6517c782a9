// Stand-in for the Kiwi Sizing size chart service the app calls by URL (app.kiwisizing.com/size): answers computed from the store data.
package stubs.storefront;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

/**
 * {@code /size?shop=&product=&...}: the size chart of the product (its numeric id): its "Size" option's
 * values under the product type's title; {@code {}} when the product has no sizes. A request without a
 * shop is refused.
 */
public final class KiwiSizing {
    private KiwiSizing() {
    }

    public static void mount(HttpServer server, String host, Path dataFile) {
        Store store;
        try {
            store = new Store(dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/" + host + "/", exchange -> {
            try (exchange) {
                Map<String, String> params = SearchProviders.params(exchange.getRequestURI().getRawQuery());
                if (params.getOrDefault("shop", "").isEmpty()) {
                    SearchProviders.send(exchange, 400, Map.of("error", "shop required"));
                    return;
                }
                Obj product = store.node("gid://shopify/Product/" + params.getOrDefault("product", ""));
                Obj size = product == null ? null : product.list("options").stream()
                        .filter(o -> "Size".equals(o.str("name"))).findFirst().orElse(null);
                SearchProviders.send(exchange, 200, size == null ? Map.of()
                        : Map.of("title", product.str("productType") + " sizes", "sizes", size.get("values")));
            }
        });
    }
}
