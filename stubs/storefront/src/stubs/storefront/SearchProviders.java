// Stand-in for the third-party search providers the app calls by URL (Searchspring, Boost Commerce, Searchanise): answers computed from the store data.
package stubs.storefront;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Searchspring: {@code /api/search/search.json} and {@code autocomplete.json} (q, page, resultsPerPage,
 * filter.&lt;field&gt;, sort.&lt;field&gt;, bgfilter.collection_id) answer in the "native" results format, with a "didYouMean"
 * when nothing matches; the hierarchy facet category_hierarchy (the products' "category" paths, levels joined by " &gt; ")
 * offers the level below the chosen one; {@code /api/suggest/query} (POST {siteId, query, suggestionCount}) answers the
 * suggested text and alternatives. A request without a siteId is refused.
 * Boost Commerce: {@code /bc-sf-filter/search}, {@code /filter} (shop, q, page, limit, product_available, collection_scope,
 * pf_v_vendor, pf_r_review_ratings with _show_exact_rating) and {@code /search/suggest}; its filters (vendor, rating from
 * the products' reviews.rating) come as "facets" in Searchspring's shape. Searchanise: {@code /getwidgets} (apiKey, q, startIndex, maxResults,
 * restrictBy[stock_status], restrictBy[collections], restrictBy[vendor] with values joined by "|", suggestions), its vendor filter
 * as "facets" too. Both answer in their own product list formats.
 */
public final class SearchProviders {
    private final Store store;

    private SearchProviders(Store store) {
        this.store = store;
    }

    public static void mount(HttpServer server, String searchHost, String suggestHost, String boostHost, String searchaniseHost, Path dataFile) {
        SearchProviders providers;
        try {
            providers = new SearchProviders(new Store(dataFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/" + searchHost + "/api/search/", exchange -> {
            try (exchange) {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                if (params.get("siteId") == null || params.get("siteId").isEmpty()) {
                    send(exchange, 400, Map.of("error", "siteId required"));
                } else {
                    send(exchange, 200, providers.search(params));
                }
            }
        });
        answerGet(server, "/" + boostHost + "/bc-sf-filter/", providers::boost);
        answerGet(server, "/" + searchaniseHost + "/getwidgets", (path, params) -> providers.searchanise(params));
        server.createContext("/" + suggestHost + "/api/suggest/query", exchange -> {
            try (exchange) {
                Map<?, ?> body = Store.GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
                if (body == null || body.get("siteId") == null || body.get("query") == null) {
                    send(exchange, 400, Map.of("error", "siteId and query required"));
                } else {
                    int count = body.get("suggestionCount") == null ? 4 : ((Number) body.get("suggestionCount")).intValue();
                    send(exchange, 200, providers.suggest(body.get("query").toString(), count));
                }
            }
        });
    }

    /** The products whose titles, tags or barcodes hold every term, best first (all of them for no terms). */
    private List<Obj> matching(List<String> terms, boolean prefixLast) {
        List<Obj> matched = new ArrayList<>(store.products.stream().filter(p -> terms.isEmpty() || Store.score(p, terms, prefixLast) > 0).toList());
        matched.sort(Comparator.comparingInt(p -> -Store.score(p, terms, prefixLast)));
        return matched;
    }

    private Map<String, Object> boost(String path, Map<String, String> params) {
        List<String> terms = Store.terms(params.getOrDefault("q", ""));
        List<Obj> matched = new ArrayList<>(matching(terms, path.endsWith("/suggest")));
        if ("true".equals(params.get("product_available"))) {
            matched.removeIf(p -> !Store.available(p));
        }
        if (params.get("collection_scope") != null) {
            matched.retainAll(inCollection(params.get("collection_scope")));
        }
        List<Obj> all = new ArrayList<>(matched);
        if (params.get("pf_v_vendor") != null) {
            matched.removeIf(p -> !params.get("pf_v_vendor").equals(p.str("vendor")));
        }
        if (params.get("pf_r_review_ratings") != null) {
            int stars = Integer.parseInt(params.get("pf_r_review_ratings"));
            boolean exact = "true".equals(params.get("pf_r_review_ratings_show_exact_rating"));
            matched.removeIf(p -> exact ? rating(p) != stars : rating(p) < stars);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.endsWith("/suggest")) {
            answer.put("query", params.get("q"));
            answer.put("suggestions", matched.stream().map(p -> p.str("title").toLowerCase()).limit(4).toList());
            answer.put("products", matched.stream().limit(4).map(p -> Map.of("title", p.str("title"), "handle", p.str("handle"))).toList());
            return answer;
        }
        int limit = Math.max(1, Integer.parseInt(params.getOrDefault("limit", "10")));
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        List<Map<String, Object>> products = new ArrayList<>();
        for (Obj p : matched.subList(Math.min(matched.size(), (page - 1) * limit), Math.min(matched.size(), page * limit))) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", Long.parseLong(p.str("id").substring(p.str("id").lastIndexOf('/') + 1)));
            r.put("title", p.str("title"));
            r.put("handle", p.str("handle"));
            r.put("vendor", p.str("vendor"));
            r.put("product_type", p.str("productType"));
            r.put("available", Store.available(p));
            r.put("price_min", Store.minPrice(p).toPlainString());
            List<Obj> images = p.list("_images");
            r.put("images_info", images.isEmpty() ? List.of() : List.of(Map.of("src", images.get(0).str("url"))));
            products.add(r);
        }
        answer.put("total_product", matched.size());
        answer.put("products", products);
        answer.put("facets", List.of(facet(all, "pf_v_vendor", "Vendor"), ratingFacet(all)));
        return answer;
    }

    private Map<String, Object> searchanise(Map<String, String> params) {
        List<Obj> matched = new ArrayList<>(matching(Store.terms(params.getOrDefault("q", "")), "true".equals(params.get("suggestions"))));
        if ("In Stock".equals(params.get("restrictBy[stock_status]"))) {
            matched.removeIf(p -> !Store.available(p));
        }
        if (params.get("restrictBy[collections]") != null) {
            matched.retainAll(inCollection(params.get("restrictBy[collections]")));
        }
        List<Obj> all = new ArrayList<>(matched);
        if (params.get("restrictBy[vendor]") != null) {
            matched.removeIf(p -> !List.of(params.get("restrictBy[vendor]").split("\\|")).contains(p.str("vendor")));
        }
        int max = Math.max(1, Integer.parseInt(params.getOrDefault("maxResults", "10")));
        int start = Math.max(0, Integer.parseInt(params.getOrDefault("startIndex", "0")));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Obj p : matched.subList(Math.min(matched.size(), start), Math.min(matched.size(), start + max))) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("product_id", p.str("id").substring(p.str("id").lastIndexOf('/') + 1));
            r.put("title", p.str("title"));
            r.put("link", "/products/" + p.str("handle"));
            r.put("price", Store.minPrice(p).toPlainString());
            r.put("quantity", String.valueOf(p.list("_variants").stream().mapToInt(v -> v.num("quantityAvailable")).sum()));
            List<Obj> images = p.list("_images");
            r.put("image_link", images.isEmpty() ? "" : images.get(0).str("url"));
            r.put("vendor", p.str("vendor"));
            r.put("product_type", p.str("productType"));
            items.add(r);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalItems", matched.size());
        answer.put("startIndex", start);
        answer.put("itemsPerPage", max);
        answer.put("currentItemCount", items.size());
        answer.put("items", items);
        answer.put("facets", List.of(facet(all, "vendor", "Vendor")));
        if ("true".equals(params.get("suggestions"))) {
            answer.put("suggestions", matched.stream().map(p -> p.str("title").toLowerCase()).limit(4).toList());
        }
        return answer;
    }

    private Map<String, Object> search(Map<String, String> params) {
        String q = params.getOrDefault("q", "");
        List<String> terms = Store.terms(q);
        List<Obj> matched = matching(terms, false);
        if (params.get("bgfilter.collection_id") != null) {
            matched.retainAll(inCollection(params.get("bgfilter.collection_id")));
        }
        List<Obj> filtered = new ArrayList<>(matched);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().startsWith("filter.")) {
                String field = e.getKey().substring("filter.".length());
                filtered.removeIf(p -> field.equals("category_hierarchy") ? !(field(p, field) + " > ").startsWith(e.getValue() + " > ")
                        : !e.getValue().equals(field(p, field)));
            }
            // Only sort.price is honoured here; any other sort.<field>, which Searchspring sorts
            // by, leaves the relevance order unchanged.
            if (e.getKey().startsWith("sort.") && e.getKey().equals("sort.price")) {
                filtered.sort(Comparator.comparing(Store::minPrice));
                if ("desc".equals(e.getValue())) {
                    java.util.Collections.reverse(filtered);
                }
            }
        }
        int perPage = Math.max(1, Integer.parseInt(params.getOrDefault("resultsPerPage", "10")));
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int totalPages = (filtered.size() + perPage - 1) / perPage;
        List<Map<String, Object>> results = new ArrayList<>();
        for (Obj p : filtered.subList(Math.min(filtered.size(), (page - 1) * perPage), Math.min(filtered.size(), page * perPage))) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("uid", p.str("id").substring(p.str("id").lastIndexOf('/') + 1));
            r.put("name", p.str("title"));
            r.put("handle", p.str("handle"));
            r.put("price", Store.minPrice(p));
            List<Obj> images = p.list("_images");
            r.put("imageUrl", images.isEmpty() ? "" : images.get(0).str("url"));
            r.put("brand", p.str("vendor"));
            r.put("product_type", p.str("productType"));
            r.put("ss_available", field(p, "ss_available"));
            results.add(r);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pagination", Map.of("totalResults", filtered.size(), "currentPage", page, "totalPages", totalPages,
                "nextPage", page < totalPages ? page + 1 : 0, "perPage", perPage));
        answer.put("results", results);
        answer.put("facets", List.of(facet(matched, "ss_available", "Availability"), facet(matched, "product_type", "Product type"), collectionFacet(matched),
                hierarchyFacet(matched, params.get("filter.category_hierarchy"))));
        answer.put("sorting", Map.of("options", List.of(Map.of("field", "price", "direction", "asc", "label", "Price: low to high"),
                Map.of("field", "price", "direction", "desc", "label", "Price: high to low"))));
        if (filtered.isEmpty() && !terms.isEmpty()) {
            String corrected = correct(terms);
            if (corrected != null) {
                answer.put("didYouMean", Map.of("query", corrected));
            }
        }
        return answer;
    }

    private static void answerGet(HttpServer server, String path, java.util.function.BiFunction<String, Map<String, String>, Map<String, Object>> answer) {
        server.createContext(path, exchange -> {
            try (exchange) {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                if (params.getOrDefault("shop", params.getOrDefault("apiKey", "")).isEmpty()) {
                    send(exchange, 400, Map.of("error", "shop or apiKey required"));
                } else {
                    send(exchange, 200, answer.apply(exchange.getRequestURI().getPath(), params));
                }
            }
        });
    }

    private Map<String, Object> suggest(String query, int count) {
        String typed = query.toLowerCase().trim();
        TreeSet<String> texts = new TreeSet<>();
        for (Obj p : store.products) {
            texts.add(p.str("title").toLowerCase());
            for (Object tag : (List<?>) p.get("tags")) {
                texts.add(tag.toString().toLowerCase());
            }
        }
        List<Map<String, Object>> alternatives = new ArrayList<>();
        for (String text : texts) {
            if (alternatives.size() < count && Store.score(new Obj().with("title", text), Store.terms(typed), true) > 0) {
                alternatives.add(Map.of("text", text));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("query", query);
        if (!alternatives.isEmpty()) {
            answer.put("suggested", alternatives.get(0));
        }
        answer.put("alternatives", alternatives);
        return answer;
    }

    /** The field of a product as the provider indexes it: ss_available "1"/"0", product_type, brand. */
    private static String field(Obj p, String field) {
        return switch (field) {
            case "ss_available" -> Store.available(p) ? "1" : "0";
            case "product_type" -> p.str("productType");
            case "brand", "pf_v_vendor", "vendor" -> p.str("vendor");
            case "category_hierarchy" -> p.str("category");
            default -> null;
        };
    }

    /** The products of the collection with this id (a global id or its number). */
    private List<Obj> inCollection(String id) {
        for (Obj c : store.collections) {
            if (c.str("id").endsWith("/" + id.substring(id.lastIndexOf('/') + 1))) {
                return c.list("_products");
            }
        }
        return List.of();
    }

    /** The collections that hold the products, each with how many of them (field collection_id). */
    private Map<String, Object> collectionFacet(List<Obj> products) {
        List<Map<String, Object>> values = new ArrayList<>();
        for (Obj c : store.collections) {
            long n = c.list("_products").stream().filter(products::contains).count();
            if (n > 0) {
                values.add(Map.of("value", c.str("id"), "label", c.str("title"), "count", n));
            }
        }
        return Map.of("field", "collection_id", "label", "Collection", "type", "value", "values", values);
    }

    /** A product's rating in whole stars (its reviews.rating metafield), 0 when it has none. */
    private static int rating(Obj p) {
        Obj rating = Queries.metafield(p, "reviews", "rating");
        return rating == null ? 0 : Integer.parseInt(rating.str("value"));
    }

    /** Boost Commerce's rating filter: from each star count down, the products rated at least that (range stars:5). */
    private static Map<String, Object> ratingFacet(List<Obj> products) {
        List<Map<String, Object>> values = new ArrayList<>();
        for (int stars = 5; stars >= 1; stars--) {
            int min = stars;
            long n = products.stream().filter(p -> rating(p) >= min).count();
            if (n > 0) {
                values.add(Map.of("low", stars, "high", 5, "label", stars + " stars & up", "count", n));
            }
        }
        return Map.of("field", "pf_r_review_ratings", "label", "Rating", "type", "range", "values", values);
    }

    /** The category levels right below the chosen path (the top level when none is chosen), each with its products' count. */
    private static Map<String, Object> hierarchyFacet(List<Obj> products, String chosen) {
        Map<String, Integer> counts = new java.util.TreeMap<>();
        String prefix = chosen == null ? "" : chosen + " > ";
        for (Obj p : products) {
            String path = p.str("category");
            if (path != null && path.startsWith(prefix)) {
                int end = path.indexOf(" > ", prefix.length());
                counts.merge(end < 0 ? path : path.substring(0, end), 1, Integer::sum);
            }
        }
        List<Map<String, Object>> values = new ArrayList<>();
        counts.forEach((value, n) -> values.add(Map.of("value", value, "label", value.substring(prefix.length()), "count", n)));
        return Map.of("field", "category_hierarchy", "label", "Category", "type", "hierarchy", "values", values);
    }

    private static Map<String, Object> facet(List<Obj> products, String field, String label) {
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (Obj p : products) {
            counts.merge(field(p, field), 1, Integer::sum);
        }
        List<Map<String, Object>> values = new ArrayList<>();
        counts.forEach((value, n) -> values.add(Map.of("value", value, "label",
                field.equals("ss_available") ? (value.equals("1") ? "In stock" : "Out of stock") : value, "count", n)));
        return Map.of("field", field, "label", label, "type", "value", "values", values);
    }

    /** Each term replaced by the closest word of the titles and tags (at most two edits away); null when none is close. */
    private String correct(List<String> terms) {
        TreeSet<String> words = new TreeSet<>();
        for (Obj p : store.products) {
            words.addAll(Store.terms(p.str("title")));
            ((List<?>) p.get("tags")).forEach(t -> words.add(t.toString().toLowerCase()));
        }
        List<String> out = new ArrayList<>();
        for (String term : terms) {
            String best = null;
            int bestDistance = 3;
            for (String word : words) {
                int d = distance(term, word);
                if (d < bestDistance) {
                    best = word;
                    bestDistance = d;
                }
            }
            if (best == null) {
                return null;
            }
            out.add(best);
        }
        return String.join(" ", out);
    }

    /** Edit distance, a swap of two neighbours counting as one edit. */
    private static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            for (int j = 0; j <= b.length(); j++) {
                if (i == 0 || j == 0) {
                    d[i][j] = i + j;
                    continue;
                }
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return d[a.length()][b.length()];
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // A key given twice keeps only its last value, so repeated filter.<field>
                    // values, which Searchspring combines, act as one.
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
