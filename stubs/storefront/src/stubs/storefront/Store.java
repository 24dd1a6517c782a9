// Stand-in for the Storefront API: the store's in-memory state loaded from the data file, with the computations the
// answers share (prices, availability, paging by cursor, sort keys, product filters and their facets, search).
package stubs.storefront;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import graphql.schema.DataFetchingEnvironment;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Builds every shop object once from the JSON data file in the constructor, giving each a "_type"
 * and indexing it by id in one node map that node() reads with any "?..." suffix dropped. New ids
 * come from one counter that only goes up and that all objects share. The other methods read these
 * lists to price, page, filter, facet and search them for the answers.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    final String accessToken;
    final String currency;
    final String domain;
    final BigDecimal taxRate;
    final Obj shop;
    final List<Obj> products;
    final List<Obj> collections;
    final List<Obj> pages;
    final List<Obj> blogs;
    final List<Obj> customers;
    final List<Obj> shippingRates;
    /** The shop's local pick-up locations (the checkout's delivery options). */
    final List<Obj> pickUpLocations;
    final List<Obj> discountCodes;
    final List<Obj> giftCards;
    final List<Obj> checkouts = new ArrayList<>();
    /** The checkouts' web pages (the web checkout). */
    Checkouts webCheckout;
    final Map<String, Obj> tokens = new HashMap<>();
    final Map<String, Obj> vault = new HashMap<>();
    private final Map<String, Obj> nodes = new HashMap<>();
    private int serial = 1000;

    Store(Path file) throws IOException {
        Obj data = (Obj) Obj.of(GSON.fromJson(Files.readString(file), Map.class));
        accessToken = data.str("accessToken");
        Obj s = data.obj("shop");
        currency = s.str("currency");
        domain = s.str("primaryDomain");
        taxRate = s.dec("taxRate") == null ? BigDecimal.ZERO : s.dec("taxRate");
        // Payment settings are fixed here: three card brands, no digital wallets, and only the
        // shop currency as a presentment currency, with the country taken from the first entry of
        // shipsToCountries. The Storefront API instead reports the shop's own configured payment
        // settings.
        shop = s.with("id", "gid://shopify/Shop/1").with("currencyCode", currency)
                .with("primaryDomain", new Obj().with("url", domain).with("host", URI.create(domain).getHost())
                        .with("sslEnabled", domain.startsWith("https:")))
                .with("paymentSettings", new Obj().with("acceptedCardBrands", List.of("VISA", "MASTERCARD", "AMERICAN_EXPRESS"))
                        .with("cardVaultUrl", domain + "/sessions").with("currencyCode", currency)
                        .with("countryCode", ((List<?>) s.get("shipsToCountries")).get(0))
                        .with("enabledPresentmentCurrencies", List.of(currency)).with("supportedDigitalWallets", List.of()));
        register(shop, "Shop");
        products = data.list("products");
        products.forEach(this::loadProduct);
        collections = data.list("collections");
        for (Obj c : collections) {
            register(c, "Collection");
            c.put("description", plain(c.str("descriptionHtml")));
            c.put("image", image(c.str("image"), c.str("title"), "CollectionImage"));
            c.put("_products", new ArrayList<>(((List<?>) c.remove("products")).stream().map(id -> node(id.toString())).toList()));
            c.put("onlineStoreUrl", domain + "/collections/" + c.str("handle"));
            c.put("seo", new Obj().with("title", c.get("title")).with("description", c.get("description")));
        }
        pages = data.list("pages");
        for (Obj p : pages) {
            register(p, "Page");
            String text = plain(p.str("body"));
            p.with("bodySummary", text.length() > 150 ? text.substring(0, 150) : text).with("updatedAt", p.get("createdAt"))
                    .with("onlineStoreUrl", domain + "/pages/" + p.str("handle"));
        }
        blogs = data.list("blogs");
        for (Obj b : blogs) {
            register(b, "Blog");
            b.put("onlineStoreUrl", domain + "/blogs/" + b.str("handle"));
            b.put("_articles", b.remove("articles"));
            Map<String, Obj> authors = new LinkedHashMap<>();
            for (Obj a : b.list("_articles")) {
                register(a, "Article");
                String name = a.str("author");
                String[] parts = name.split(" ", 2);
                Obj author = authors.computeIfAbsent(name, n -> new Obj().with("name", n).with("firstName", parts[0])
                        .with("lastName", parts.length > 1 ? parts[1] : "").with("email", ""));
                a.with("author", author).with("_blog", b).with("image", image(a.str("image"), a.str("title"), "ArticleImage"))
                        .with("content", plain(a.str("contentHtml")))
                        .with("onlineStoreUrl", b.str("onlineStoreUrl") + "/" + a.str("handle"));
            }
            b.put("authors", new ArrayList<>(authors.values()));
        }
        customers = data.list("customers");
        for (Obj c : customers) {
            c.with("_password", c.remove("password")).with("updatedAt", c.get("createdAt")).with("tags", List.of());
            List<Obj> addresses = new ArrayList<>();
            for (Obj a : c.list("addresses")) {
                addresses.add(address(a, "CustomerAddress", null));
            }
            c.remove("addresses");
            c.with("_addresses", addresses).with("_default", addresses.isEmpty() ? null : addresses.get(0)).with("_orders", new ArrayList<>());
            for (Obj o : c.containsKey("orders") ? c.list("orders") : List.<Obj>of()) {
                c.list("_orders").add(order(o, c));
            }
            c.remove("orders");
        }
        shippingRates = data.list("shippingRates");
        pickUpLocations = data.list("pickUpLocations");
        discountCodes = data.list("discountCodes");
        giftCards = data.list("giftCards");
    }

    /** A past order of the customer: its lines (variant id, quantity) priced from the store's variants. */
    private Obj order(Obj o, Obj customer) {
        List<Obj> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Obj l : o.list("lines")) {
            Obj variant = node(l.str("variant"));
            BigDecimal full = variant.dec("price").multiply(BigDecimal.valueOf(l.num("quantity")));
            total = total.add(full);
            lines.add(new Obj().with("title", variant.obj("_product").get("title")).with("quantity", l.num("quantity"))
                    .with("currentQuantity", l.num("quantity")).with("_variant", variant).with("customAttributes", List.of())
                    .with("originalTotalPrice", money(full)).with("discountedTotalPrice", money(full)));
        }
        String url = domain + "/orders/" + o.get("orderNumber");
        // Past orders here are always PAID and FULFILLED, with zero tax and zero shipping, and
        // their totals are just each variant's current price times the quantity. Shopify returns
        // each order's real statuses and the amounts that were charged. The shipping address is
        // the customer's first address, so it is null when the customer has none.
        Obj order = new Obj().with("id", newId("Order")).with("orderNumber", o.num("orderNumber")).with("name", "#" + o.num("orderNumber"))
                .with("email", customer.get("email")).with("phone", customer.get("phone")).with("processedAt", o.get("processedAt"))
                .with("currencyCode", currency).with("financialStatus", "PAID").with("fulfillmentStatus", "FULFILLED")
                .with("orderStatusUrl", url).with("statusUrl", url).with("customerUrl", domain + "/account/orders/" + o.get("orderNumber"))
                .with("shippingAddress", customer.get("_default")).with("subtotalPrice", money(total)).with("totalShippingPrice", money(BigDecimal.ZERO))
                .with("totalTax", money(BigDecimal.ZERO)).with("totalPrice", money(total)).with("_lines", lines);
        register(order, "Order");
        return order;
    }

    private void loadProduct(Obj p) {
        register(p, "Product");
        String at = p.str("createdAt");
        p.with("description", plain(p.str("descriptionHtml"))).with("updatedAt", at).with("publishedAt", at)
                .with("onlineStoreUrl", domain + "/products/" + p.str("handle")).with("isGiftCard", false).with("requiresSellingPlan", false)
                .with("seo", new Obj().with("title", p.get("title")));
        List<Obj> images = new ArrayList<>();
        List<Obj> media = new ArrayList<>();
        for (Object url : (List<?>) p.remove("images")) {
            Obj img = image(url.toString(), p.str("title"), "ProductImage");
            images.add(img);
            Obj m = new Obj().with("id", newId("MediaImage")).with("alt", p.get("title")).with("mediaContentType", "IMAGE")
                    .with("image", img).with("previewImage", img);
            register(m, "MediaImage");
            media.add(m);
        }
        for (Object url : p.containsKey("videos") ? (List<?>) p.remove("videos") : List.of()) {
            // Each video gets one mp4 source at a fixed 1280x720, and its preview is the product's
            // first image. Shopify lists the video's actual encoded sources and their real sizes.
            Obj v = new Obj().with("id", newId("Video")).with("alt", p.get("title")).with("mediaContentType", "VIDEO")
                    .with("previewImage", images.isEmpty() ? null : images.get(0)).with("sources", List.of(new Obj().with("url", url)
                            .with("mimeType", "video/mp4").with("format", "mp4").with("width", 1280).with("height", 720)));
            register(v, "Video");
            media.add(v);
        }
        p.with("_images", images).with("_media", media).with("featuredImage", images.isEmpty() ? null : images.get(0));
        List<?> names = (List<?>) p.remove("options");
        List<Obj> options = new ArrayList<>();
        for (Object name : names) {
            options.add(new Obj().with("id", newId("ProductOption")).with("name", name).with("values", new ArrayList<String>()));
        }
        p.put("_variants", p.remove("variants"));
        for (Obj v : p.list("_variants")) {
            register(v, "ProductVariant");
            List<?> values = (List<?>) v.remove("options");
            List<Obj> selected = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                selected.add(new Obj().with("name", names.get(i)).with("value", values.get(i)));
                @SuppressWarnings("unchecked")
                List<String> optionValues = (List<String>) options.get(i).get("values");
                if (!optionValues.contains(values.get(i).toString())) {
                    optionValues.add(values.get(i).toString());
                }
            }
            Object imageIndex = v.remove("image");
            // The weight unit is always KILOGRAMS, whatever the data says, unlike Shopify, which
            // reports the unit set on the variant.
            v.with("_product", p).with("selectedOptions", selected).with("quantityAvailable", v.num("quantity"))
                    .with("title", String.join(" / ", values.stream().map(Object::toString).toList()))
                    .with("requiresShipping", !Boolean.FALSE.equals(v.get("requiresShipping"))).with("weightUnit", "KILOGRAMS")
                    .with("image", imageIndex == null ? p.get("featuredImage") : images.get(((Number) imageIndex).intValue()));
            v.remove("quantity");
        }
        p.put("options", options);
        List<Obj> metafields = p.list("metafields");
        p.remove("metafields");
        for (Obj m : metafields) {
            register(m.with("id", newId("Metafield")).with("createdAt", at).with("updatedAt", at), "Metafield");
        }
        p.put("_metafields", metafields);
    }

    /**
     * Every image reports 1024x1024 whatever the file is, whereas Shopify gives each image's real
     * width and height. A null url gives no image object at all.
     */
    private Obj image(String url, String alt, String kind) {
        return url == null ? null : new Obj().with("id", newId(kind)).with("url", url).with("altText", alt)
                .with("width", 1024).with("height", 1024);
    }

    /** A MailingAddress from an address input (keeping id when given), or null when its country is not recognised. */
    Obj address(Map<String, Object> input, String model, String id) {
        String code = countryCode((String) input.get("country"));
        if (input.get("country") != null && code == null) {
            return null;
        }
        Obj a = new Obj();
        input.forEach(a::put);
        String name = ((a.get("firstName") == null ? "" : a.str("firstName")) + " " + (a.get("lastName") == null ? "" : a.str("lastName"))).trim();
        String area = String.join(" ", java.util.stream.Stream.of(a.str("city"), a.str("province")).filter(x -> x != null && !x.isBlank()).toList());
        String country = code == null ? null : new Locale("", code).getDisplayCountry(Locale.ENGLISH);
        a.with("countryCodeV2", code).with("countryCode", code).with("country", country).with("name", name)
                .with("formattedArea", country == null ? area : area.isEmpty() ? country : area + ", " + country);
        register(a.with("id", id != null ? id : newId("MailingAddress") + "?model_name=" + model), "MailingAddress");
        return a;
    }

    static String countryCode(String country) {
        if (country == null || country.isBlank()) {
            return null;
        }
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            if (code.equalsIgnoreCase(country.trim()) || locale.getISO3Country().equalsIgnoreCase(country.trim())
                    || locale.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country.trim())) {
                return code;
            }
        }
        return null;
    }

    // ---- ids and nodes

    String newId(String type) {
        // Ids are serial numbers from 1001 up, shared by all types, so they follow load and
        // creation order. sortProducts falls back to this order through idNumber.
        return "gid://shopify/" + type + "/" + (++serial);
    }

    void register(Obj o, String type) {
        o.put("_type", type);
        nodes.put(base(o.str("id")), o);
    }

    Obj node(String id) {
        return id == null ? null : nodes.get(base(id));
    }

    private static String base(String id) {
        int q = id.indexOf('?');
        return q < 0 ? id : id.substring(0, q);
    }

    static long idNumber(Obj o) {
        String id = base(o.str("id"));
        String tail = id.substring(id.lastIndexOf('/') + 1);
        return tail.chars().allMatch(Character::isDigit) ? Long.parseLong(tail) : 0;
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static String plain(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    // ---- money and products

    Obj money(BigDecimal amount) {
        return new Obj().with("_type", "MoneyV2").with("amount", amount).with("currencyCode", currency);
    }

    /** The amount in the currency of the buyer's country (shop "currencies": code -> rate and countries); else the shop's. */
    Obj money(BigDecimal amount, String country) {
        Obj currencies = shop.obj("currencies");
        for (String code : currencies == null ? List.<String>of() : currencies.keySet()) {
            Obj presentment = currencies.obj(code);
            if (((List<?>) presentment.get("countries")).contains(country)) {
                return new Obj().with("_type", "MoneyV2").with("currencyCode", code)
                        .with("amount", amount.multiply(presentment.dec("rate")).setScale(2, java.math.RoundingMode.HALF_UP));
            }
        }
        return money(amount);
    }

    static boolean available(Obj variantOrProduct) {
        if (variantOrProduct.containsKey("_variants")) {
            return variantOrProduct.list("_variants").stream().anyMatch(Store::available);
        }
        return variantOrProduct.num("quantityAvailable") > 0;
    }

    static BigDecimal minPrice(Obj p) {
        return p.list("_variants").stream().map(v -> v.dec("price")).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
    }

    Obj priceRange(Obj p, String field, String country) {
        List<BigDecimal> prices = p.list("_variants").stream().map(v -> v.dec(field)).filter(x -> x != null).sorted().toList();
        BigDecimal min = prices.isEmpty() ? BigDecimal.ZERO : prices.get(0);
        BigDecimal max = prices.isEmpty() ? BigDecimal.ZERO : prices.get(prices.size() - 1);
        return new Obj().with("minVariantPrice", money(min, country)).with("maxVariantPrice", money(max, country));
    }

    /** Orders products by a ProductSortKeys / ProductCollectionSortKeys name; manual is the collection's own order. */
    static void sortProducts(List<Obj> list, String key, List<Obj> manual) {
        list.sort(Comparator.comparingLong(Store::idNumber));
        Comparator<Obj> order = switch (key == null ? "ID" : key) {
            case "TITLE" -> Comparator.comparing(p -> p.str("title").toLowerCase());
            case "PRICE" -> Comparator.comparing(Store::minPrice);
            case "BEST_SELLING" -> Comparator.comparingInt(p -> -p.num("sold"));
            case "CREATED", "CREATED_AT" -> Comparator.comparing(p -> p.str("createdAt"));
            case "UPDATED_AT" -> Comparator.comparing(p -> p.str("updatedAt"));
            case "PRODUCT_TYPE" -> Comparator.comparing(p -> p.str("productType"));
            case "VENDOR" -> Comparator.comparing(p -> p.str("vendor"));
            // With no manual list, RELEVANCE and the collection orders fall back to plain id
            // order. Shopify ranks search results by its own relevance instead.
            case "COLLECTION_DEFAULT", "MANUAL", "RELEVANCE" -> manual == null ? null : Comparator.comparingInt(manual::indexOf);
            default -> null;
        };
        if (order != null) {
            list.sort(order);
        }
    }

    // ---- paging

    /** A connection {edges{cursor,node}, nodes, pageInfo} over items, from the first/after/last/before/reverse arguments. */
    static Obj page(List<?> all, DataFetchingEnvironment env) {
        Integer first = env.getArgument("first");
        Integer last = env.getArgument("last");
        if (first == null && last == null) {
            throw new IllegalArgumentException("you must provide one of first or last");
        }
        List<Object> items = new ArrayList<>(all);
        if (Boolean.TRUE.equals(env.getArgument("reverse"))) {
            java.util.Collections.reverse(items);
        }
        int from = 0;
        int to = items.size();
        if (env.getArgument("after") != null) {
            from = cursorIndex(items, env.getArgument("after")) + 1;
        }
        if (env.getArgument("before") != null) {
            to = cursorIndex(items, env.getArgument("before"));
        }
        if (first != null) {
            to = Math.max(from, Math.min(to, from + first));
        }
        if (last != null) {
            from = Math.min(to, Math.max(from, to - last));
        }
        List<Obj> edges = new ArrayList<>();
        for (Object item : items.subList(from, Math.max(from, to))) {
            edges.add(new Obj().with("cursor", cursor(item)).with("node", item));
        }
        // hasPreviousPage and hasNextPage describe this list as a whole, as with Shopify. For
        // example, with first:2 on five items, from=0 and to=2, so hasNextPage is true and
        // hasPreviousPage is false.
        Obj info = new Obj().with("hasPreviousPage", from > 0).with("hasNextPage", to < items.size())
                .with("startCursor", edges.isEmpty() ? null : edges.get(0).get("cursor"))
                .with("endCursor", edges.isEmpty() ? null : edges.get(edges.size() - 1).get("cursor"));
        return new Obj().with("edges", edges).with("nodes", edges.stream().map(e -> e.get("node")).toList()).with("pageInfo", info);
    }

    private static String key(Object item) {
        return item instanceof Obj o && o.get("id") != null ? o.str("id") : String.valueOf(item);
    }

    private static String cursor(Object item) {
        return Base64.getEncoder().encodeToString(("{\"last_id\":\"" + key(item) + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private static int cursorIndex(List<Object> items, String cursor) {
        for (int i = 0; i < items.size(); i++) {
            if (cursor(items.get(i)).equals(cursor)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Invalid cursor " + cursor);
    }

    // ---- product filters and facets

    private static String group(Map<String, Object> f) {
        if (f.get("variantOption") instanceof Map<?, ?> o) {
            return "option:" + o.get("name").toString().toLowerCase();
        }
        if (f.get("productMetafield") instanceof Map<?, ?> m) {
            return "pm:" + m.get("namespace") + "." + m.get("key");
        }
        if (f.get("variantMetafield") instanceof Map<?, ?> m) {
            return "vm:" + m.get("namespace") + "." + m.get("key");
        }
        return f.keySet().stream().filter(k -> f.get(k) != null).findFirst().orElse("");
    }

    private static boolean matches(Obj p, Map<String, Object> f) {
        String g = group(f);
        List<Obj> variants = p.list("_variants");
        if (g.startsWith("option:")) {
            Map<?, ?> o = (Map<?, ?>) f.get("variantOption");
            return variants.stream().anyMatch(v -> v.list("selectedOptions").stream().anyMatch(s ->
                    s.str("name").equalsIgnoreCase(o.get("name").toString()) && s.str("value").equalsIgnoreCase(o.get("value").toString())));
        }
        if (g.startsWith("pm:") || g.startsWith("vm:")) {
            Map<?, ?> m = (Map<?, ?>) f.get(g.startsWith("pm:") ? "productMetafield" : "variantMetafield");
            return (g.startsWith("pm:") ? List.of(p) : variants).stream().anyMatch(o -> o.list("_metafields").stream().anyMatch(x ->
                    x.str("namespace").equals(m.get("namespace")) && x.str("key").equals(m.get("key")) && x.str("value").equals(m.get("value"))));
        }
        return switch (g) {
            case "productVendor" -> p.str("vendor").equalsIgnoreCase(f.get("productVendor").toString());
            case "productType" -> p.str("productType").equalsIgnoreCase(f.get("productType").toString());
            case "tag" -> ((List<?>) p.get("tags")).stream().anyMatch(t -> t.toString().equalsIgnoreCase(f.get("tag").toString()));
            case "available" -> available(p) == (Boolean) f.get("available");
            case "price" -> {
                Map<?, ?> r = (Map<?, ?>) f.get("price");
                double min = r.get("min") == null ? 0 : ((Number) r.get("min")).doubleValue();
                double max = r.get("max") == null ? Double.MAX_VALUE : ((Number) r.get("max")).doubleValue();
                yield variants.stream().anyMatch(v -> v.dec("price").doubleValue() >= min && v.dec("price").doubleValue() <= max);
            }
            default -> true;
        };
    }

    /** Products passing every filter group (filters of one group are alternatives), leaving out the group skip. */
    static List<Obj> filter(List<Obj> products, List<Map<String, Object>> filters, String skip) {
        if (filters == null || filters.isEmpty()) {
            return products;
        }
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        filters.forEach(f -> groups.computeIfAbsent(group(f), g -> new ArrayList<>()).add(f));
        groups.remove(skip);
        return products.stream().filter(p -> groups.values().stream().allMatch(g -> g.stream().anyMatch(f -> matches(p, f)))).toList();
    }

    /** The Filter list of a product set: each facet counts the products passing the other groups' filters. */
    static List<Obj> facets(List<Obj> all, List<Map<String, Object>> active) {
        List<Obj> out = new ArrayList<>();
        // The facet set is fixed here: availability, price, product type, vendor, each option, tag
        // and a reviews.rating metafield. On Shopify, the shop's filter settings decide which
        // filters appear.
        facet(out, "filter.v.availability", "Availability", filter(all, active, "available"), p -> List.of(available(p) ? "1" : "0"),
                v -> v.equals("1") ? "In stock" : "Out of stock", v -> Map.of("available", v.equals("1")), Comparator.reverseOrder());
        List<Obj> priced = filter(all, active, "price");
        if (!priced.isEmpty()) {
            BigDecimal max = priced.stream().flatMap(p -> p.list("_variants").stream()).map(v -> v.dec("price"))
                    .max(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
            // The price facet is one range from 0 to the highest variant price among the products
            // that pass the other filters. Its count is the number of those products.
            Obj value = new Obj().with("id", "filter.v.price").with("label", "Price").with("count", priced.size())
                    .with("input", GSON.toJson(Map.of("price", Map.of("min", 0, "max", max.doubleValue()))));
            out.add(new Obj().with("id", "filter.v.price").with("label", "Price").with("type", "PRICE_RANGE").with("values", List.of(value)));
        }
        facet(out, "filter.p.product_type", "Product type", filter(all, active, "productType"), p -> List.of(p.str("productType")),
                v -> v, v -> Map.of("productType", v), String.CASE_INSENSITIVE_ORDER);
        facet(out, "filter.p.vendor", "Vendor", filter(all, active, "productVendor"), p -> List.of(p.str("vendor")),
                v -> v, v -> Map.of("productVendor", v), String.CASE_INSENSITIVE_ORDER);
        List<String> optionNames = all.stream().flatMap(p -> p.list("options").stream()).map(o -> o.str("name")).distinct().toList();
        for (String name : optionNames) {
            String lower = name.toLowerCase();
            facet(out, "filter.v.option." + lower, name, filter(all, active, "option:" + lower),
                    p -> p.list("_variants").stream().flatMap(v -> v.list("selectedOptions").stream())
                            .filter(s -> s.str("name").equals(name)).map(s -> s.str("value")).toList(),
                    v -> v, v -> Map.of("variantOption", Map.of("name", lower, "value", v)), null);
        }
        facet(out, "filter.p.tag", "Tag", filter(all, active, "tag"), p -> ((List<?>) p.get("tags")).stream().map(Object::toString).toList(),
                v -> v, v -> Map.of("tag", v), String.CASE_INSENSITIVE_ORDER);
        facet(out, "filter.p.m.reviews.rating", "Rating", filter(all, active, "pm:reviews.rating"),
                p -> java.util.stream.Stream.ofNullable(Queries.metafield(p, "reviews", "rating")).map(m -> m.str("value")).toList(),
                v -> v + " stars", v -> Map.of("productMetafield", Map.of("namespace", "reviews", "key", "rating", "value", v)), Comparator.reverseOrder());
        return out;
    }

    private static void facet(List<Obj> out, String id, String label, List<Obj> base, Function<Obj, Collection<String>> valuesOf,
            Function<String, String> labelOf, Function<String, Object> inputOf, Comparator<String> order) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Obj p : base) {
            valuesOf.apply(p).stream().distinct().forEach(v -> counts.merge(v, 1, Integer::sum));
        }
        if (counts.isEmpty()) {
            return;
        }
        List<String> keys = new ArrayList<>(counts.keySet());
        if (order != null) {
            keys.sort(order);
        }
        List<Obj> values = new ArrayList<>();
        for (String v : keys) {
            values.add(new Obj().with("id", id + "." + v).with("label", labelOf.apply(v)).with("count", counts.get(v))
                    .with("input", GSON.toJson(inputOf.apply(v))));
        }
        out.add(new Obj().with("id", id).with("label", label).with("type", "LIST").with("values", values));
    }

    // ---- search

    static List<String> terms(String query) {
        List<String> out = new ArrayList<>();
        for (String t : query.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    /** Relevance of an item to the search terms over its title or a variant's barcode (2 a term) and tags (1 a term); 0 when a term matches neither. */
    static int score(Obj item, List<String> terms, boolean prefixLast) {
        List<String> words = terms(item.str("title"));
        List<String> tags = item.get("tags") == null ? List.of() : ((List<?>) item.get("tags")).stream().map(t -> t.toString().toLowerCase()).toList();
        List<String> barcodes = item.containsKey("_variants")
                ? item.list("_variants").stream().map(v -> v.str("barcode")).filter(b -> b != null).toList() : List.of();
        int score = 0;
        for (int i = 0; i < terms.size(); i++) {
            String term = terms.get(i);
            boolean prefix = prefixLast && i == terms.size() - 1;
            Function<String, Boolean> hit = w -> prefix ? w.startsWith(term) : w.equals(term) || w.equals(term + "s") || (w + "s").equals(term);
            if (words.stream().anyMatch(hit::apply) || barcodes.contains(term)) {
                score += 2;
            } else if (tags.stream().anyMatch(t -> hit.apply(t) || terms(t).stream().anyMatch(hit::apply))) {
                score += 1;
            } else {
                return 0;
            }
        }
        return score;
    }

    /** Shopify's query syntax, reduced: terms field:value (title, tag, product_type, vendor, handle, available_for_sale) and bare words. */
    static boolean matchesQuery(Obj item, String query) {
        if (query == null || query.isBlank()) {
            return true;
        }
        for (String token : query.trim().split("\\s+")) {
            // AND is the only operator this code understands. OR, NOT, a leading minus and
            // comparisons such as >, which Shopify's search syntax supports, are read as words or
            // field values that must match. Usually that makes the item fail.
            if (token.equals("AND")) {
                continue;
            }
            int colon = token.indexOf(':');
            if (colon < 0) {
                if (score(item, terms(token), true) == 0) {
                    return false;
                }
                continue;
            }
            String field = token.substring(0, colon);
            String value = token.substring(colon + 1).replace("\"", "").replace("'", "");
            boolean wildcard = value.endsWith("*");
            String v = (wildcard ? value.substring(0, value.length() - 1) : value).toLowerCase();
            Object actual = switch (field) {
                case "title" -> item.get("title");
                case "tag" -> item.get("tags");
                case "product_type" -> item.get("productType");
                case "vendor" -> item.get("vendor");
                case "handle" -> item.get("handle");
                case "available_for_sale" -> String.valueOf(available(item));
                default -> null;
            };
            List<?> values = actual instanceof List<?> l ? l : actual == null ? List.of() : List.of(actual);
            boolean ok = values.stream().map(x -> x.toString().toLowerCase())
                    .anyMatch(x -> wildcard ? x.startsWith(v) : field.equals("title") ? x.contains(v) : x.equals(v));
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
