// Stand-in for the Storefront API: the query root and the computed fields of catalog, content and customer types
// (connections paged by cursor, sort keys, filters and facets, search, predictive search, recommendations).
package stubs.storefront;

import graphql.language.EnumValue;
import graphql.language.VariableReference;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

final class Queries {
    private final Store store;

    Queries(Store store) {
        this.store = store;
    }

    void wire(RuntimeWiring.Builder w) {
        w.type("QueryRoot", t -> t
                .dataFetcher("shop", env -> store.shop)
                .dataFetcher("localization", this::localization)
                .dataFetcher("node", env -> store.node(env.getArgument("id")))
                .dataFetcher("nodes", env -> ((List<String>) env.getArgument("ids")).stream().map(store::node).toList())
                .dataFetcher("collection", env -> find(store.collections, env))
                .dataFetcher("collectionByHandle", env -> find(store.collections, env))
                .dataFetcher("collections", env -> sortedPage(store.collections, env, "updatedAt"))
                .dataFetcher("product", env -> find(store.products, env))
                .dataFetcher("productByHandle", env -> find(store.products, env))
                .dataFetcher("products", this::products)
                .dataFetcher("productRecommendations", this::recommendations)
                .dataFetcher("productTags", env -> Store.page(distinct(p -> (List<?>) p.get("tags")), env))
                .dataFetcher("productTypes", env -> Store.page(distinct(p -> List.of(p.get("productType"))), env))
                .dataFetcher("search", this::search)
                .dataFetcher("predictiveSearch", this::predictiveSearch)
                .dataFetcher("page", env -> find(store.pages, env))
                .dataFetcher("pageByHandle", env -> find(store.pages, env))
                .dataFetcher("pages", env -> sortedPage(store.pages, env, "updatedAt"))
                .dataFetcher("blog", env -> find(store.blogs, env))
                .dataFetcher("blogByHandle", env -> find(store.blogs, env))
                .dataFetcher("blogs", env -> sortedPage(store.blogs, env, "handle"))
                .dataFetcher("articles", env -> sortedPage(store.blogs.stream().flatMap(b -> b.list("_articles").stream()).toList(), env, "publishedAt"))
                .dataFetcher("customer", env -> customerOf(env.getArgument("customerAccessToken"))));

        DataFetcher<Object> metafield = env -> metafield(env.getSource(), env.getArgument("namespace"), env.getArgument("key"));
        DataFetcher<Object> metafields = env -> ((List<Map<String, Object>>) env.getArgument("identifiers")).stream()
                .map(i -> metafield(env.getSource(), (String) i.get("namespace"), (String) i.get("key"))).toList();
        for (String type : List.of("Shop", "Collection", "Product", "ProductVariant", "Customer")) {
            w.type(type, t -> t.dataFetcher("metafield", metafield).dataFetcher("metafields", metafields));
        }
        DataFetcher<Object> description = env -> truncate(((Obj) env.getSource()).str(env.getField().getName()), env.getArgument("truncateAt"));
        w.type("Collection", t -> t.dataFetcher("description", description).dataFetcher("products", this::collectionProducts));
        w.type("Product", t -> t
                .dataFetcher("description", description)
                .dataFetcher("availableForSale", env -> Store.available(env.getSource()))
                .dataFetcher("totalInventory", env -> ((Obj) env.getSource()).list("_variants").stream().mapToInt(v -> v.num("quantityAvailable")).sum())
                .dataFetcher("priceRange", env -> store.priceRange(env.getSource(), "price", country(env)))
                .dataFetcher("compareAtPriceRange", env -> store.priceRange(env.getSource(), "compareAtPrice", country(env)))
                .dataFetcher("options", env -> {
                    List<Obj> options = ((Obj) env.getSource()).list("options");
                    Integer first = env.getArgument("first");
                    return first == null ? options : options.subList(0, Math.min(first, options.size()));
                })
                .dataFetcher("images", env -> Store.page(((Obj) env.getSource()).list("_images"), env))
                .dataFetcher("media", env -> Store.page(((Obj) env.getSource()).list("_media"), env))
                .dataFetcher("variants", this::variants)
                .dataFetcher("variantBySelectedOptions", this::variantBySelectedOptions)
                .dataFetcher("collections", env -> Store.page(store.collections.stream()
                        .filter(c -> c.list("_products").contains(env.getSource())).toList(), env)));
        DataFetcher<Object> price = env -> store.money(((Obj) env.getSource()).dec("price"), country(env));
        DataFetcher<Object> compareAt = env -> {
            BigDecimal amount = ((Obj) env.getSource()).dec("compareAtPrice");
            return amount == null ? null : store.money(amount, country(env));
        };
        // currentlyNotInStock is always false here, whereas the Storefront API gives true for a
        // variant that is out of stock but still for sale.
        w.type("ProductVariant", t -> t
                .dataFetcher("availableForSale", env -> Store.available(env.getSource()))
                .dataFetcher("currentlyNotInStock", env -> false)
                .dataFetcher("price", price).dataFetcher("priceV2", price)
                .dataFetcher("compareAtPrice", compareAt).dataFetcher("compareAtPriceV2", compareAt)
                .dataFetcher("product", env -> ((Obj) env.getSource()).get("_product")));
        w.type("Image", t -> t
                .dataFetcher("url", env -> {
                    Map<String, Object> tr = env.getArgument("transform");
                    return tr == null ? ((Obj) env.getSource()).str("url") : transformed(env.getSource(), tr);
                })
                .dataFetcher("transformedSrc", env -> transformed(env.getSource(), env.getArguments())));
        w.type("Blog", t -> t
                .dataFetcher("articles", env -> sortedPage(((Obj) env.getSource()).list("_articles"), env, "publishedAt"))
                .dataFetcher("articleByHandle", env -> ((Obj) env.getSource()).list("_articles").stream()
                        .filter(a -> a.str("handle").equals(env.getArgument("handle"))).findFirst().orElse(null)));
        w.type("Article", t -> t
                .dataFetcher("blog", env -> ((Obj) env.getSource()).get("_blog"))
                .dataFetcher("content", description)
                .dataFetcher("excerpt", env -> truncate(((Obj) env.getSource()).str("content"), env.getArgument("truncateAt") == null ? 150 : env.getArgument("truncateAt")))
                .dataFetcher("excerptHtml", env -> "<p>" + truncate(((Obj) env.getSource()).str("content"), 150) + "</p>"));
        w.type("Customer", t -> t
                .dataFetcher("displayName", env -> {
                    Obj c = env.getSource();
                    String name = ((c.get("firstName") == null ? "" : c.str("firstName")) + " " + (c.get("lastName") == null ? "" : c.str("lastName"))).trim();
                    return name.isEmpty() ? c.str("email") : name;
                })
                .dataFetcher("defaultAddress", env -> ((Obj) env.getSource()).get("_default"))
                .dataFetcher("addresses", env -> Store.page(((Obj) env.getSource()).list("_addresses"), env))
                .dataFetcher("numberOfOrders", env -> String.valueOf(((Obj) env.getSource()).list("_orders").size()))
                .dataFetcher("orders", env -> {
                    List<Obj> orders = new ArrayList<>(((Obj) env.getSource()).list("_orders"));
                    String key = env.getArgument("sortKey");
                    if ("PROCESSED_AT".equals(key)) {
                        orders.sort(Comparator.comparing(o -> o.str("processedAt")));
                    } else if ("TOTAL_PRICE".equals(key)) {
                        orders.sort(Comparator.comparing(o -> o.obj("totalPrice").dec("amount")));
                    }
                    return Store.page(orders.stream().filter(o -> Store.matchesQuery(o, env.getArgument("query"))).toList(), env)
                            .with("totalCount", String.valueOf(orders.size()));
                }));
        w.type("MailingAddress", t -> t.dataFetcher("formatted", env -> {
            Obj a = env.getSource();
            List<String> lines = new ArrayList<>();
            if (Boolean.TRUE.equals(env.getArgument("withName")) && !a.str("name").isEmpty()) {
                lines.add(a.str("name"));
            }
            if (Boolean.TRUE.equals(env.getArgument("withCompany")) && a.get("company") != null) {
                lines.add(a.str("company"));
            }
            for (String line : new String[] {a.str("address1"), a.str("address2"),
                    String.join(" ", java.util.stream.Stream.of(a.str("city"), a.str("province"), a.str("zip")).filter(x -> x != null && !x.isBlank()).toList()),
                    a.str("country")}) {
                if (line != null && !line.isBlank()) {
                    lines.add(line);
                }
            }
            return lines;
        }));
    }

    Obj customerOf(String token) {
        Obj t = token == null ? null : store.tokens.get(token);
        return t == null || t.str("expiresAt").compareTo(Store.now()) < 0 ? null : t.obj("_customer");
    }

    private Obj find(List<Obj> list, DataFetchingEnvironment env) {
        String id = env.getArgument("id");
        String handle = env.getArgument("handle");
        Obj byId = id == null ? null : store.node(id);
        return byId != null ? (list.contains(byId) ? byId : null)
                : list.stream().filter(o -> handle != null && handle.equals(o.str("handle"))).findFirst().orElse(null);
    }

    /** Pages a collection/page/blog/article list after its query filter and TITLE/UPDATED_AT/PUBLISHED_AT/HANDLE/ID sort key. */
    private Obj sortedPage(List<Obj> all, DataFetchingEnvironment env, String dateField) {
        List<Obj> list = new ArrayList<>(all.stream().filter(o -> Store.matchesQuery(o, env.getArgument("query"))).toList());
        list.sort(Comparator.comparingLong(Store::idNumber));
        String key = env.getArgument("sortKey");
        if ("TITLE".equals(key)) {
            list.sort(Comparator.comparing(o -> o.str("title").toLowerCase()));
        } else if ("HANDLE".equals(key)) {
            list.sort(Comparator.comparing(o -> o.str("handle")));
        } else if ("UPDATED_AT".equals(key) || "PUBLISHED_AT".equals(key)) {
            list.sort(Comparator.comparing(o -> o.get(dateField) == null ? "" : o.str(dateField)));
        } else if ("AUTHOR".equals(key)) {
            list.sort(Comparator.comparing(o -> o.obj("author").str("name")));
        } else if ("BLOG_TITLE".equals(key)) {
            list.sort(Comparator.comparing(o -> o.obj("_blog").str("title")));
        }
        return Store.page(list, env);
    }

    private List<Object> distinct(Function<Obj, List<?>> values) {
        return new ArrayList<>(store.products.stream().flatMap(p -> values.apply(p).stream()).map(Object::toString)
                .collect(java.util.stream.Collectors.toCollection(java.util.TreeSet::new)));
    }

    private Object products(DataFetchingEnvironment env) {
        List<Obj> list = new ArrayList<>(store.products.stream().filter(p -> Store.matchesQuery(p, env.getArgument("query"))).toList());
        Store.sortProducts(list, env.getArgument("sortKey"), null);
        return Store.page(list, env).with("filters", List.of());
    }

    private Object collectionProducts(DataFetchingEnvironment env) {
        List<Obj> all = ((Obj) env.getSource()).list("_products");
        List<Map<String, Object>> filters = env.getArgument("filters");
        List<Obj> list = new ArrayList<>(Store.filter(all, filters, null));
        Store.sortProducts(list, env.getArgument("sortKey") == null ? "COLLECTION_DEFAULT" : env.getArgument("sortKey"), all);
        return Store.page(list, env).with("filters", Store.facets(all, filters));
    }

    private Object variants(DataFetchingEnvironment env) {
        List<Obj> list = new ArrayList<>(((Obj) env.getSource()).list("_variants"));
        String key = env.getArgument("sortKey");
        if ("TITLE".equals(key)) {
            list.sort(Comparator.comparing(v -> v.str("title")));
        } else if ("SKU".equals(key)) {
            list.sort(Comparator.comparing(v -> v.get("sku") == null ? "" : v.str("sku")));
        } else if ("ID".equals(key)) {
            list.sort(Comparator.comparingLong(Store::idNumber));
        }
        return Store.page(list, env);
    }

    private Object variantBySelectedOptions(DataFetchingEnvironment env) {
        List<Map<String, Object>> wanted = env.getArgument("selectedOptions");
        return ((Obj) env.getSource()).list("_variants").stream().filter(v -> wanted.stream().allMatch(w -> v.list("selectedOptions").stream()
                .anyMatch(s -> s.str("name").equalsIgnoreCase((String) w.get("name")) && s.str("value").equalsIgnoreCase((String) w.get("value")))))
                .findFirst().orElse(null);
    }

    private Object recommendations(DataFetchingEnvironment env) {
        Obj p = store.node(env.getArgument("productId"));
        if (p == null || !"Product".equals(p.get("_type"))) {
            return null;
        }
        boolean complementary = "COMPLEMENTARY".equals(env.getArgument("intent"));
        List<Obj> scored = new ArrayList<>();
        Map<Obj, Integer> scores = new java.util.HashMap<>();
        for (Obj other : store.products) {
            if (other == p || complementary && other.str("productType").equals(p.str("productType"))) {
                continue;
            }
            int score = (int) ((List<?>) other.get("tags")).stream().filter(((List<?>) p.get("tags"))::contains).count();
            if (!complementary) {
                score += other.str("productType").equals(p.str("productType")) ? 2 : 0;
                score += 2 * store.collections.stream().filter(c -> c.list("_products").contains(p) && c.list("_products").contains(other)).count();
            }
            if (score > 0) {
                scores.put(other, score + (Store.available(other) ? 1 : 0));
                scored.add(other);
            }
        }
        scored.sort(Comparator.comparingInt(o -> -scores.get(o)));
        return scored.subList(0, Math.min(10, scored.size()));
    }

    private Object search(DataFetchingEnvironment env) {
        List<String> terms = Store.terms(env.getArgument("query"));
        boolean prefixLast = !"NONE".equals(env.getArgument("prefix"));
        List<String> types = env.getArgument("types") == null ? List.of("PRODUCT", "PAGE", "ARTICLE") : env.getArgument("types");
        String unavailable = env.getArgument("unavailableProducts");
        Map<Obj, Integer> scores = new java.util.HashMap<>();
        List<Obj> found = new ArrayList<>();
        List<Obj> candidates = new ArrayList<>();
        if (types.contains("PRODUCT")) {
            candidates.addAll(store.products.stream().filter(p -> !"HIDE".equals(unavailable) || Store.available(p)).toList());
        }
        if (types.contains("PAGE")) {
            candidates.addAll(store.pages);
        }
        if (types.contains("ARTICLE")) {
            store.blogs.forEach(b -> candidates.addAll(b.list("_articles")));
        }
        for (Obj item : candidates) {
            int score = Store.score(item, terms, prefixLast);
            if (score > 0) {
                scores.put(item, score);
                found.add(item);
            }
        }
        List<Obj> products = found.stream().filter(o -> "Product".equals(o.get("_type"))).toList();
        List<Map<String, Object>> filters = env.getArgument("productFilters");
        List<Obj> kept = Store.filter(products, filters, null);
        List<Obj> items = new ArrayList<>(found.stream().filter(o -> !"Product".equals(o.get("_type")) || kept.contains(o)).toList());
        if ("PRICE".equals(env.getArgument("sortKey"))) {
            items.sort(Comparator.comparing(o -> "Product".equals(o.get("_type")) ? Store.minPrice(o) : BigDecimal.valueOf(Long.MAX_VALUE)));
        } else {
            items.sort(Comparator.comparingInt(o -> -scores.get(o)));
        }
        if (unavailable == null || "LAST".equals(unavailable)) {
            items.sort(Comparator.comparingInt(o -> "Product".equals(o.get("_type")) && !Store.available(o) ? 1 : 0));
        }
        return Store.page(items, env).with("productFilters", Store.facets(products, filters)).with("totalCount", items.size());
    }

    private Object predictiveSearch(DataFetchingEnvironment env) {
        String query = env.getArgument("query");
        List<String> terms = Store.terms(query);
        int limit = env.getArgument("limit") == null ? 10 : Math.min(10, (Integer) env.getArgument("limit"));
        List<String> types = env.getArgument("types") == null ? List.of("PRODUCT", "COLLECTION", "PAGE", "ARTICLE", "QUERY") : env.getArgument("types");
        boolean hide = "HIDE".equals(env.getArgument("unavailableProducts"));
        Function<List<Obj>, List<Obj>> best = list -> list.stream().filter(o -> Store.score(o, terms, true) > 0)
                .sorted(Comparator.comparingInt(o -> -Store.score(o, terms, true))).limit(limit).toList();
        List<Obj> products = types.contains("PRODUCT") ? best.apply(store.products.stream().filter(p -> !hide || Store.available(p)).toList()) : List.of();
        List<Obj> collections = types.contains("COLLECTION") ? best.apply(store.collections) : List.of();
        List<Obj> pages = types.contains("PAGE") ? best.apply(store.pages) : List.of();
        List<Obj> articles = types.contains("ARTICLE") ? best.apply(store.blogs.stream().flatMap(b -> b.list("_articles").stream()).toList()) : List.of();
        LinkedHashSet<String> texts = new LinkedHashSet<>();
        if (types.contains("QUERY") && !terms.isEmpty()) {
            for (Obj p : store.products) {
                texts.add(p.str("title").toLowerCase());
                ((List<?>) p.get("tags")).forEach(tag -> texts.add(tag.toString().toLowerCase()));
            }
        }
        String typed = query.toLowerCase().trim();
        List<Obj> queries = texts.stream().filter(x -> Store.score(new Obj().with("title", x), terms, true) > 0).sorted().limit(limit)
                .map(x -> new Obj().with("text", x).with("styledText", x.startsWith(typed)
                        ? typed + (x.length() > typed.length() ? "<mark>" + x.substring(typed.length()) + "</mark>" : "") : "<mark>" + x + "</mark>"))
                .toList();
        List<List<Obj>> groups = new ArrayList<>(List.of(queries, products, collections, pages, articles));
        if (!"EACH".equals(env.getArgument("limitScope"))) {
            int left = limit;
            for (int i = 0; i < groups.size(); i++) {
                groups.set(i, groups.get(i).subList(0, Math.min(left, groups.get(i).size())));
                left -= groups.get(i).size();
            }
        }
        return new Obj().with("queries", groups.get(0)).with("products", groups.get(1)).with("collections", groups.get(2))
                .with("pages", groups.get(3)).with("articles", groups.get(4));
    }

    /** The buyer's country of the operation's @inContext directive, or null. */
    private static String country(DataFetchingEnvironment env) {
        String country = null;
        for (var directive : env.getOperationDefinition().getDirectives("inContext")) {
            var arg = directive.getArgument("country");
            if (arg != null && arg.getValue() instanceof EnumValue e) {
                country = e.getName();
            } else if (arg != null && arg.getValue() instanceof VariableReference v) {
                country = (String) env.getVariables().get(v.getName());
            }
        }
        return country;
    }

    private Object localization(DataFetchingEnvironment env) {
        String country = country(env);
        Obj english = new Obj().with("isoCode", "EN").with("name", "English").with("endonymName", "English");
        Currency c = Currency.getInstance(store.currency);
        Obj currency = new Obj().with("isoCode", store.currency).with("name", c.getDisplayName(Locale.ENGLISH)).with("symbol", c.getSymbol(Locale.US));
        List<Obj> countries = ((List<?>) store.shop.get("shipsToCountries")).stream().map(code -> new Obj().with("isoCode", code)
                .with("name", new Locale("", code.toString()).getDisplayCountry(Locale.ENGLISH)).with("currency", currency)
                .with("availableLanguages", List.of(english))).toList();
        String wanted = country;
        Obj current = countries.stream().filter(x -> x.str("isoCode").equals(wanted)).findFirst().orElse(countries.get(0));
        return new Obj().with("availableCountries", countries).with("availableLanguages", List.of(english)).with("country", current).with("language", english);
    }

    /** The owner's metafield of this namespace and key, or null. */
    static Obj metafield(Obj owner, String namespace, String key) {
        return owner.list("_metafields").stream().filter(m -> m.str("namespace").equals(namespace) && m.str("key").equals(key)).findFirst().orElse(null);
    }

    private static String truncate(String text, Integer at) {
        return text == null || at == null || text.length() <= at ? text : text.substring(0, Math.max(0, at - 1)).trim() + "…";
    }

    private static String transformed(Obj image, Map<String, Object> t) {
        List<String> params = new ArrayList<>();
        for (String[] p : new String[][] {{"maxWidth", "width"}, {"maxHeight", "height"}, {"crop", "crop"}, {"scale", "scale"}, {"preferredContentType", "format"}}) {
            Object v = t.get(p[0]);
            if (v != null && !(p[0].equals("scale") && ((Integer) v) == 1)) {
                params.add(p[1] + "=" + v.toString().toLowerCase());
            }
        }
        String url = image.str("url");
        return params.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + String.join("&", params);
    }
}
