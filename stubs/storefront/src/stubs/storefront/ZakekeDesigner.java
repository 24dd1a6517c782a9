// Stand-in for the Zakeke product designer, a web page the customize screen loads (its "url" setting): a plain page from the store data.
package stubs.storefront;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * {@code ?productId=<numeric id>}: the product's title and one "Add to cart" button a variant, which
 * hands the design (here the product and that variant, numeric ids) to the app's "android"
 * interface as the designer's add to cart does; 404 for a product the store lacks.
 */
public final class ZakekeDesigner {
    private ZakekeDesigner() {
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
                String id = SearchProviders.params(exchange.getRequestURI().getRawQuery()).getOrDefault("productId", "");
                Obj product = store.node("gid://shopify/Product/" + id);
                StringBuilder page = new StringBuilder("<html><body>");
                if (product != null) {
                    page.append("<h1>").append(product.str("title")).append("</h1>");
                    for (Obj variant : product.list("_variants")) {
                        String variantId = variant.str("id").substring(variant.str("id").lastIndexOf('/') + 1);
                        page.append("<button onclick=\"android.addToCart('").append(id).append("', '").append(variantId)
                                .append("')\">Add to cart ").append(variant.str("sku")).append("</button>");
                    }
                }
                byte[] body = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(product == null ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
            }
        });
    }
}
