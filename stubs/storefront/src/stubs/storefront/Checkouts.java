// Stand-in for the Storefront API: checkouts (line items, discount code, gift cards, e-mail, shipping address,
// shipping rates and line, customer), their computed totals, and completion by card into payments and orders.
package stubs.storefront;

import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Checkouts {
    private final Store store;
    private final Queries queries;
    private int orderCount;

    Checkouts(Store store, Queries queries) {
        this.store = store;
        this.queries = queries;
        // New orders are numbered after the customers' past ones.
        orderCount = store.customers.stream().mapToInt(c -> c.list("_orders").size()).sum();
        store.webCheckout = this;
    }

    void wire(RuntimeWiring.Builder w) {
        w.type("Mutation", t -> t
                .dataFetcher("checkoutCreate", this::create)
                .dataFetcher("checkoutLineItemsAdd", env -> change(env, c -> setLines(c, env.getArgument("lineItems"), null, true)))
                .dataFetcher("checkoutLineItemsReplace", env -> change(env, c -> setLines(c, env.getArgument("lineItems"), null, false)))
                .dataFetcher("checkoutLineItemsUpdate", env -> change(env, c -> updateLines(c, env.getArgument("lineItems"))))
                .dataFetcher("checkoutLineItemsRemove", env -> change(env, c -> removeLines(c, env.getArgument("lineItemIds"))))
                .dataFetcher("checkoutAttributesUpdateV2", env -> change(env, c -> {
                    Map<String, Object> input = env.getArgument("input");
                    if (input.containsKey("note")) {
                        c.put("note", input.get("note"));
                    }
                    if (input.get("customAttributes") != null) {
                        c.put("customAttributes", input.get("customAttributes"));
                    }
                    return List.of();
                }))
                .dataFetcher("checkoutDiscountCodeApplyV2", env -> change(env, c -> applyDiscount(c, env.getArgument("discountCode"))))
                .dataFetcher("checkoutDiscountCodeRemove", env -> change(env, c -> {
                    c.remove("_discount");
                    return List.of();
                }))
                .dataFetcher("checkoutGiftCardsAppend", env -> change(env, c -> appendGiftCards(c, env.getArgument("giftCardCodes"))))
                .dataFetcher("checkoutGiftCardRemoveV2", env -> change(env, c -> {
                    boolean removed = c.list("_giftCards").removeIf(g -> g == store.node(env.getArgument("appliedGiftCardId")));
                    return removed ? List.of() : List.of(error("CheckoutUserError", "INVALID", "Applied gift card does not exist", "appliedGiftCardId"));
                }))
                .dataFetcher("checkoutEmailUpdateV2", env -> change(env, c -> setEmail(c, env.getArgument("email"), "email")))
                .dataFetcher("checkoutShippingAddressUpdateV2", env -> change(env, c -> setAddress(c, env.getArgument("shippingAddress"))))
                .dataFetcher("checkoutShippingLineUpdate", env -> change(env, c -> {
                    List<Obj> rates = rates(c);
                    Obj rate = rates == null ? null : rates.stream().filter(r -> r.str("handle").equals(env.getArgument("shippingRateHandle"))).findFirst().orElse(null);
                    if (rate == null) {
                        return List.of(error("CheckoutUserError", "INVALID", "Shipping rate is invalid", "shippingRateHandle"));
                    }
                    c.put("_shippingTitle", rate.str("title"));
                    return List.of();
                }))
                .dataFetcher("checkoutCustomerAssociateV2", env -> {
                    Obj customer = queries.customerOf(env.getArgument("customerAccessToken"));
                    Obj payload = change(env, c -> {
                        if (customer == null) {
                            return List.of(error("CheckoutUserError", "INVALID", "Customer access token is invalid", "customerAccessToken"));
                        }
                        c.put("_customer", customer);
                        if (c.get("email") == null) {
                            c.put("email", customer.get("email"));
                        }
                        return List.of();
                    });
                    return payload.with("customer", payload.list("checkoutUserErrors").isEmpty() ? customer : null);
                })
                .dataFetcher("checkoutCustomerDisassociateV2", env -> change(env, c -> {
                    c.remove("_customer");
                    return List.of();
                }))
                .dataFetcher("checkoutCompleteWithCreditCardV2", this::completeWithCard)
                .dataFetcher("checkoutCompleteFree", env -> change(env, c -> {
                    if (totals(c).dec("paymentDue").signum() > 0) {
                        return List.of(error("CheckoutUserError", "INVALID", "Checkout is not free", "checkoutId"));
                    }
                    List<Obj> errors = completionErrors(c);
                    if (errors.isEmpty()) {
                        complete(c);
                    }
                    return errors;
                })));

        DataFetcher<Object> subtotal = env -> store.money(totals(env.getSource()).dec("subtotal"));
        DataFetcher<Object> tax = env -> store.money(totals(env.getSource()).dec("tax"));
        DataFetcher<Object> total = env -> store.money(totals(env.getSource()).dec("total"));
        DataFetcher<Object> due = env -> store.money(totals(env.getSource()).dec("paymentDue"));
        // Every checkout reports ready as true at once, whereas the real Storefront API can answer
        // ready false while it is still computing the checkout's amounts.
        w.type("Checkout", t -> t
                .dataFetcher("ready", env -> true)
                .dataFetcher("requiresShipping", env -> requiresShipping(env.getSource()))
                .dataFetcher("lineItems", env -> Store.page(((Obj) env.getSource()).list("_lines"), env))
                .dataFetcher("lineItemsSubtotalPrice", env -> store.money(totals(env.getSource()).dec("lines")))
                .dataFetcher("subtotalPrice", subtotal).dataFetcher("subtotalPriceV2", subtotal)
                .dataFetcher("totalTax", tax).dataFetcher("totalTaxV2", tax)
                .dataFetcher("totalPrice", total).dataFetcher("totalPriceV2", total)
                .dataFetcher("paymentDue", due).dataFetcher("paymentDueV2", due)
                .dataFetcher("appliedGiftCards", env -> {
                    Obj c = env.getSource();
                    @SuppressWarnings("unchecked")
                    Map<Obj, BigDecimal> used = (Map<Obj, BigDecimal>) totals(c).get("_used");
                    for (Obj g : c.list("_giftCards")) {
                        Obj money = store.money(used.get(g));
                        g.with("amountUsed", money).with("presentmentAmountUsed", money).with("balance", store.money(g.obj("_card").dec("balance")));
                    }
                    return c.list("_giftCards");
                })
                .dataFetcher("discountApplications", env -> Store.page(((Obj) env.getSource()).get("_discount") == null
                        ? List.of() : List.of(((Obj) env.getSource()).get("_discount")), env))
                .dataFetcher("shippingLine", env -> shippingLine(env.getSource()))
                .dataFetcher("availableShippingRates", env -> {
                    Obj c = env.getSource();
                    if (!requiresShipping(c)) {
                        return null;
                    }
                    // rates take time after an address change: the first two reads answer "not ready"
                    int reads = c.get("_rateReads") == null ? 2 : ((Number) c.get("_rateReads")).intValue();
                    c.put("_rateReads", reads + 1);
                    return reads < 2 ? new Obj().with("ready", false).with("shippingRates", null)
                            : new Obj().with("ready", true).with("shippingRates", rates(c));
                })
                .dataFetcher("order", env -> ((Obj) env.getSource()).get("_order")));
        w.type("CheckoutLineItem", t -> t
                .dataFetcher("variant", env -> ((Obj) env.getSource()).get("_variant"))
                .dataFetcher("unitPrice", env -> store.money(((Obj) env.getSource()).obj("_variant").dec("price")))
                .dataFetcher("discountAllocations", env -> {
                    Obj line = env.getSource();
                    Obj checkout = line.obj("_checkout");
                    Obj totals = totals(checkout);
                    if (checkout.get("_discount") == null || totals.dec("lines").signum() == 0) {
                        return List.of();
                    }
                    BigDecimal share = totals.dec("discount").multiply(lineTotal(line)).divide(totals.dec("lines"), 2, RoundingMode.HALF_UP);
                    return List.of(new Obj().with("allocatedAmount", store.money(share)).with("discountApplication", checkout.get("_discount")));
                }));
        w.type("OrderLineItem", t -> t.dataFetcher("variant", env -> ((Obj) env.getSource()).get("_variant")));
        w.type("Order", t -> t.dataFetcher("lineItems", env -> Store.page(((Obj) env.getSource()).list("_lines"), env)));
        w.type("Payment", t -> t.dataFetcher("checkout", env -> ((Obj) env.getSource()).get("_checkout")));
    }

    // ---- mutations

    interface Change {
        List<Obj> apply(Obj checkout);
    }

    /** Runs a change on the checkout named by checkoutId; a change that reports errors leaves the checkout as it was. */
    private Obj change(DataFetchingEnvironment env, Change change) {
        Obj c = store.node(env.getArgument("checkoutId"));
        List<Obj> errors = new ArrayList<>();
        if (c == null || !"Checkout".equals(c.get("_type"))) {
            errors.add(error("CheckoutUserError", "INVALID", "Checkout does not exist", "checkoutId"));
            return payload(null, errors);
        }
        if (c.get("completedAt") != null) {
            errors.add(error("CheckoutUserError", "ALREADY_COMPLETED", "Checkout is already completed.", "checkoutId"));
            return payload(c, errors);
        }
        Obj before = new Obj();
        before.putAll(c);
        before.put("_lines", new ArrayList<>(c.list("_lines")));
        before.put("_giftCards", new ArrayList<>(c.list("_giftCards")));
        Map<Obj, Obj> lines = new IdentityHashMap<>();
        c.list("_lines").forEach(l -> lines.put(l, new Obj().with("quantity", l.get("quantity")).with("_variant", l.get("_variant"))
                .with("title", l.get("title")).with("customAttributes", l.get("customAttributes"))));
        errors.addAll(change.apply(c));
        if (errors.isEmpty()) {
            c.put("updatedAt", Store.now());
        } else {
            c.clear();
            c.putAll(before);
            lines.forEach(Map::putAll);
        }
        return payload(c, errors);
    }

    private Object create(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        String token = UUID.randomUUID().toString().replace("-", "");
        String key = UUID.randomUUID().toString().replace("-", "");
        String now = Store.now();
        // taxExempt and taxesIncluded are fixed at false here, whereas the real Storefront API
        // reports them from the shop's tax settings and the customer.
        Obj c = new Obj().with("id", "gid://shopify/Checkout/" + token + "?key=" + key).with("_token", token)
                .with("webUrl", store.domain + "/checkouts/" + token + "?key=" + key).with("createdAt", now).with("updatedAt", now)
                .with("currencyCode", store.currency).with("taxExempt", false).with("taxesIncluded", false)
                .with("note", input.get("note")).with("customAttributes", input.get("customAttributes") == null ? List.of() : input.get("customAttributes"))
                .with("buyerIdentity", new Obj().with("countryCode", input.get("buyerIdentity") == null ? null
                        : ((Map<?, ?>) input.get("buyerIdentity")).get("countryCode")));
        List<Obj> errors = new ArrayList<>();
        if (input.get("lineItems") != null) {
            errors.addAll(setLines(c, (List<Map<String, Object>>) input.get("lineItems"), "input", false));
        }
        if (input.get("email") != null) {
            errors.addAll(setEmail(c, (String) input.get("email"), "input"));
        }
        if (input.get("shippingAddress") != null) {
            errors.addAll(setAddress(c, (Map<String, Object>) input.get("shippingAddress")));
        }
        if (!errors.isEmpty()) {
            return payload(null, errors).with("queueToken", null);
        }
        store.register(c, "Checkout");
        store.checkouts.add(c);
        return payload(c, errors).with("queueToken", env.getArgument("queueToken"));
    }

    private List<Obj> setLines(Obj c, List<Map<String, Object>> inputs, String field, boolean add) {
        List<Obj> errors = new ArrayList<>();
        List<Obj> lines = add ? c.list("_lines") : new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            Map<String, Object> in = inputs.get(i);
            Obj variant = store.node((String) in.get("variantId"));
            int quantity = (Integer) in.get("quantity");
            String[] at = field == null ? new String[] {"lineItems", String.valueOf(i), ""} : new String[] {field, "lineItems", String.valueOf(i), ""};
            if (variant == null || !"ProductVariant".equals(variant.get("_type"))) {
                at[at.length - 1] = "variantId";
                errors.add(error("CheckoutUserError", "INVALID", "Variant is invalid", at));
                continue;
            }
            at[at.length - 1] = "quantity";
            Obj line = lines.stream().filter(l -> l.get("_variant") == variant).findFirst().orElse(null);
            int wanted = quantity + (line == null ? 0 : line.num("quantity"));
            if (quantity < 1) {
                errors.add(error("CheckoutUserError", "GREATER_THAN_OR_EQUAL_TO", "Quantity must be greater than or equal to 1", at));
            } else if (wanted > variant.num("quantityAvailable")) {
                errors.add(stockError(variant, at));
            } else if (line != null) {
                line.put("quantity", wanted);
            } else {
                lines.add(line(c, variant, quantity, in.get("customAttributes")));
            }
        }
        c.put("_lines", lines);
        return errors;
    }

    private List<Obj> updateLines(Obj c, List<Map<String, Object>> inputs) {
        List<Obj> errors = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            Map<String, Object> in = inputs.get(i);
            Obj line = store.node((String) in.get("id"));
            String index = String.valueOf(i);
            if (line == null || !c.list("_lines").contains(line)) {
                errors.add(error("CheckoutUserError", "LINE_ITEM_NOT_FOUND", "Line item not found", "lineItems", index, "id"));
                continue;
            }
            if (in.get("variantId") != null) {
                Obj variant = store.node((String) in.get("variantId"));
                if (variant == null || !"ProductVariant".equals(variant.get("_type"))) {
                    errors.add(error("CheckoutUserError", "INVALID", "Variant is invalid", "lineItems", index, "variantId"));
                    continue;
                }
                line.with("_variant", variant).with("title", variant.obj("_product").get("title"));
            }
            if (in.get("customAttributes") != null) {
                line.put("customAttributes", in.get("customAttributes"));
            }
            if (in.get("quantity") != null) {
                int quantity = (Integer) in.get("quantity");
                if (quantity <= 0) {
                    c.list("_lines").remove(line);
                } else if (quantity > line.obj("_variant").num("quantityAvailable")) {
                    errors.add(stockError(line.obj("_variant"), "lineItems", index, "quantity"));
                } else {
                    line.put("quantity", quantity);
                }
            }
        }
        return errors;
    }

    private List<Obj> removeLines(Obj c, List<String> ids) {
        List<Obj> errors = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Obj line = store.node(ids.get(i));
            if (line == null || !c.list("_lines").remove(line)) {
                errors.add(error("CheckoutUserError", "LINE_ITEM_NOT_FOUND", "Line item not found", "lineItemIds", String.valueOf(i)));
            }
        }
        return errors;
    }

    private Obj line(Obj c, Obj variant, int quantity, Object attributes) {
        Obj line = new Obj().with("id", store.newId("CheckoutLineItem")).with("title", variant.obj("_product").get("title"))
                .with("quantity", quantity).with("_variant", variant).with("_checkout", c)
                .with("customAttributes", attributes == null ? List.of() : attributes);
        store.register(line, "CheckoutLineItem");
        return line;
    }

    private List<Obj> applyDiscount(Obj c, String code) {
        Obj found = store.discountCodes.stream().filter(d -> d.str("code").equalsIgnoreCase(code.trim())).findFirst().orElse(null);
        if (found == null) {
            return List.of(error("CheckoutUserError", "DISCOUNT_NOT_FOUND", "Discount code Unable to find a valid discount matching the code entered", "discountCode"));
        }
        if (c.get("_discount") != null && c.obj("_discount").str("code").equals(found.str("code"))) {
            return List.of(error("CheckoutUserError", "DISCOUNT_ALREADY_APPLIED", "Discount code has already been applied", "discountCode"));
        }
        Obj value = found.get("percentage") != null
                ? new Obj().with("_type", "PricingPercentageValue").with("percentage", ((Number) found.get("percentage")).doubleValue())
                : store.money(found.dec("amount"));
        // Every code here is applied as ACROSS, ALL and LINE_ITEM whatever it is, whereas in the
        // real service the allocation method and targets come from the discount's own settings.
        c.put("_discount", new Obj().with("_type", "DiscountCodeApplication").with("id", "discount:" + found.str("code"))
                .with("code", found.str("code")).with("applicable", true).with("allocationMethod", "ACROSS")
                .with("targetSelection", "ALL").with("targetType", "LINE_ITEM").with("value", value).with("_code", found));
        return List.of();
    }

    private List<Obj> appendGiftCards(Obj c, List<String> codes) {
        List<Obj> errors = new ArrayList<>();
        for (int i = 0; i < codes.size(); i++) {
            String code = codes.get(i).replace(" ", "");
            Obj card = store.giftCards.stream().filter(g -> g.str("code").replace("-", "").equalsIgnoreCase(code.replace("-", ""))).findFirst().orElse(null);
            String index = String.valueOf(i);
            if (card == null) {
                errors.add(error("CheckoutUserError", "GIFT_CARD_NOT_FOUND", "Gift card code is invalid", "giftCardCodes", index));
            } else if (card.dec("balance").signum() <= 0) {
                errors.add(error("CheckoutUserError", "GIFT_CARD_DEPLETED", "Gift card has no funds left", "giftCardCodes", index));
            } else if (c.list("_giftCards").stream().anyMatch(g -> g.get("_card") == card)) {
                errors.add(error("CheckoutUserError", "GIFT_CARD_ALREADY_APPLIED", "Code has already been applied", "giftCardCodes", index));
            } else {
                String last = card.str("code").replace("-", "");
                Obj applied = new Obj().with("id", store.newId("AppliedGiftCard")).with("lastCharacters", last.substring(last.length() - 4))
                        .with("_card", card);
                store.register(applied, "AppliedGiftCard");
                c.list("_giftCards").add(applied);
            }
        }
        return errors;
    }

    private List<Obj> setEmail(Obj c, String email, String field) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return List.of(error("CheckoutUserError", "INVALID", "Email is invalid", field.equals("email") ? new String[] {"email"} : new String[] {field, "email"}));
        }
        c.put("email", email);
        return List.of();
    }

    private List<Obj> setAddress(Obj c, Map<String, Object> input) {
        Obj address = store.address(input, "Address", null);
        if (address == null || address.get("countryCodeV2") == null) {
            return List.of(error("CheckoutUserError", "INVALID", "Country is invalid", "shippingAddress", "country"));
        }
        if (!((List<?>) store.shop.get("shipsToCountries")).contains(address.str("countryCodeV2"))) {
            return List.of(error("CheckoutUserError", "NOT_SUPPORTED", "Country is not supported", "shippingAddress", "country"));
        }
        c.put("shippingAddress", address);
        c.put("_rateReads", 0);
        return List.of();
    }

    private Object completeWithCard(DataFetchingEnvironment env) {
        Map<String, Object> payment = env.getArgument("payment");
        Map<?, ?> amount = (Map<?, ?>) payment.get("paymentAmount");
        Obj[] made = new Obj[1];
        Obj result = change(env, c -> {
            Obj previous = store.node("gid://shopify/Payment/" + c.str("_token") + "-" + payment.get("idempotencyKey"));
            if (previous != null) {
                made[0] = previous;
                return List.of();
            }
            List<Obj> errors = new ArrayList<>(completionErrors(c));
            BigDecimal paid = new BigDecimal(amount.get("amount").toString());
            if (paid.compareTo(totals(c).dec("paymentDue")) != 0 || !store.currency.equals(amount.get("currencyCode"))) {
                errors.add(error("CheckoutUserError", "TOTAL_PRICE_MISMATCH", "Payment amount does not match the checkout's payment due", "payment", "paymentAmount"));
            }
            if (!errors.isEmpty()) {
                return errors;
            }
            // A vaultId that is not in store.vault counts as an accepted card here, so only
            // entries flagged declined fail, whereas the real service charges the card held in the
            // vault session.
            Obj card = store.vault.get(String.valueOf(payment.get("vaultId")));
            boolean declined = card != null && card.flag("declined");
            // The payment is ready and the checkout is completed within this one mutation, whereas
            // the real Storefront API processes card payments asynchronously and clients poll
            // until the payment and the order appear.
            made[0] = new Obj().with("id", "gid://shopify/Payment/" + c.str("_token") + "-" + payment.get("idempotencyKey"))
                    .with("amount", store.money(paid)).with("_checkout", c).with("ready", true).with("test", Boolean.TRUE.equals(payment.get("test")))
                    .with("idempotencyKey", payment.get("idempotencyKey")).with("errorMessage", declined ? "Your card was declined." : null)
                    .with("billingAddress", store.address((Map<String, Object>) payment.get("billingAddress"), "Address", null));
            store.register(made[0], "Payment");
            if (!declined) {
                complete(c);
            }
            return List.of();
        });
        return result.with("payment", made[0]);
    }

    private List<Obj> completionErrors(Obj c) {
        List<Obj> errors = new ArrayList<>();
        if (c.list("_lines").isEmpty()) {
            errors.add(error("CheckoutUserError", "EMPTY", "Checkout is empty", "checkoutId"));
        }
        if (c.get("email") == null) {
            errors.add(error("CheckoutUserError", "BLANK", "Email can't be blank", "email"));
        }
        if (requiresShipping(c) && c.get("shippingAddress") == null) {
            errors.add(error("CheckoutUserError", "BLANK", "Shipping address can't be blank", "shippingAddress"));
        } else if (requiresShipping(c) && shippingLine(c) == null) {
            errors.add(error("CheckoutUserError", "BLANK", "Shipping line can't be blank", "shippingLine"));
        }
        for (Obj line : c.list("_lines")) {
            if (line.num("quantity") > line.obj("_variant").num("quantityAvailable")) {
                errors.add(stockError(line.obj("_variant"), "lineItems"));
            }
        }
        return errors;
    }

    /** Turns a paid checkout into an order: stock and gift card balances go down, the customer gets the order. */
    private void complete(Obj c) {
        Obj totals = totals(c);
        @SuppressWarnings("unchecked")
        Map<Obj, BigDecimal> used = (Map<Obj, BigDecimal>) totals.get("_used");
        for (Obj g : c.list("_giftCards")) {
            g.obj("_card").put("balance", g.obj("_card").dec("balance").subtract(used.get(g)).toPlainString());
        }
        int number = 1000 + ++orderCount;
        String url = store.domain + "/orders/" + c.str("_token");
        List<Obj> lines = new ArrayList<>();
        for (Obj l : c.list("_lines")) {
            Obj variant = l.obj("_variant");
            variant.put("quantityAvailable", variant.num("quantityAvailable") - l.num("quantity"));
            Obj product = variant.obj("_product");
            product.put("sold", product.num("sold") + l.num("quantity"));
            BigDecimal full = lineTotal(l);
            BigDecimal off = totals.dec("lines").signum() == 0 ? BigDecimal.ZERO
                    : totals.dec("discount").multiply(full).divide(totals.dec("lines"), 2, RoundingMode.HALF_UP);
            lines.add(new Obj().with("id", c.str("id") + "/line/" + lines.size()).with("title", l.get("title")).with("quantity", l.get("quantity"))
                    .with("currentQuantity", l.get("quantity")).with("_variant", variant).with("customAttributes", l.get("customAttributes"))
                    .with("originalTotalPrice", store.money(full)).with("discountedTotalPrice", store.money(full.subtract(off))));
        }
        Obj order = new Obj().with("id", store.newId("Order")).with("orderNumber", number).with("name", "#" + number)
                .with("email", c.get("email")).with("processedAt", Store.now()).with("currencyCode", store.currency)
                .with("financialStatus", "PAID").with("fulfillmentStatus", "UNFULFILLED").with("orderStatusUrl", url).with("statusUrl", url)
                .with("shippingAddress", c.get("shippingAddress")).with("subtotalPrice", store.money(totals.dec("subtotal")))
                .with("totalShippingPrice", store.money(totals.dec("shipping"))).with("totalTax", store.money(totals.dec("tax")))
                .with("totalPrice", store.money(totals.dec("total"))).with("_lines", lines);
        store.register(order, "Order");
        Obj customer = c.obj("_customer");
        if (customer == null) {
            customer = store.customers.stream().filter(x -> x.str("email").equalsIgnoreCase(c.str("email"))).findFirst().orElse(null);
        }
        if (customer != null) {
            customer.list("_orders").add(order);
            order.put("customerUrl", store.domain + "/account/orders/" + c.str("_token"));
            order.put("phone", customer.get("phone"));
        }
        c.with("completedAt", Store.now()).with("_order", order).with("orderStatusUrl", url);
    }

    // ---- computed amounts

    private static BigDecimal lineTotal(Obj line) {
        return line.obj("_variant").dec("price").multiply(BigDecimal.valueOf(line.num("quantity")));
    }

    private static boolean requiresShipping(Obj c) {
        return c.list("_lines").stream().anyMatch(l -> l.obj("_variant").flag("requiresShipping"));
    }

    private static BigDecimal[] linesAndDiscount(Obj c) {
        BigDecimal lines = c.list("_lines").stream().map(Checkouts::lineTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
        Obj code = c.get("_discount") == null ? null : c.obj("_discount").obj("_code");
        BigDecimal discount = code == null ? BigDecimal.ZERO : code.get("percentage") != null
                ? lines.multiply(BigDecimal.valueOf(((Number) code.get("percentage")).doubleValue())).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                : code.dec("amount").min(lines);
        return new BigDecimal[] {lines, discount};
    }

    /** The shipping rates for the checkout's address, or null while it has none; free rates from their threshold. */
    private List<Obj> rates(Obj c) {
        Obj address = c.obj("shippingAddress");
        if (address == null) {
            return null;
        }
        if (!((List<?>) store.shop.get("shipsToCountries")).contains(address.str("countryCodeV2"))) {
            return List.of();
        }
        BigDecimal[] ld = linesAndDiscount(c);
        BigDecimal subtotal = ld[0].subtract(ld[1]);
        List<Obj> rates = new ArrayList<>();
        for (Obj r : store.shippingRates) {
            BigDecimal price = r.get("freeFrom") != null && subtotal.compareTo(r.dec("freeFrom")) >= 0 ? BigDecimal.ZERO : r.dec("price");
            price = price.setScale(2, RoundingMode.HALF_UP);
            rates.add(new Obj().with("handle", "shopify-" + r.str("title").replace(" ", "%20") + "-" + price.toPlainString())
                    .with("title", r.get("title")).with("price", store.money(price)));
        }
        return rates;
    }

    private Obj shippingLine(Obj c) {
        List<Obj> rates = rates(c);
        return rates == null ? null : rates.stream().filter(r -> r.str("title").equals(c.str("_shippingTitle"))).findFirst().orElse(null);
    }

    private Obj totals(Obj c) {
        BigDecimal[] ld = linesAndDiscount(c);
        BigDecimal subtotal = ld[0].subtract(ld[1]);
        Obj line = requiresShipping(c) ? shippingLine(c) : null;
        BigDecimal shipping = line == null ? BigDecimal.ZERO : line.obj("price").dec("amount");
        // Tax is one flat store.taxRate on the discounted subtotal once any shipping address is
        // set, and shipping is never taxed, whereas the real service works taxes out by region and
        // shop settings.
        BigDecimal tax = c.get("shippingAddress") == null ? BigDecimal.ZERO : subtotal.multiply(store.taxRate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = subtotal.add(shipping).add(tax);
        BigDecimal due = total;
        Map<Obj, BigDecimal> used = new IdentityHashMap<>();
        for (Obj g : c.list("_giftCards")) {
            BigDecimal use = g.obj("_card").dec("balance").min(due);
            used.put(g, use);
            due = due.subtract(use);
        }
        return new Obj().with("lines", ld[0]).with("discount", ld[1]).with("subtotal", subtotal).with("shipping", shipping)
                .with("tax", tax).with("total", total).with("paymentDue", due).with("_used", used);
    }

    // ---- errors and payloads

    static Obj error(String type, String code, String message, String... field) {
        return new Obj().with("_type", type).with("code", code).with("message", message).with("field", field.length == 0 ? null : List.of(field));
    }

    private static Obj stockError(Obj variant, String... field) {
        int left = variant.num("quantityAvailable");
        String title = variant.obj("_product").str("title");
        return error("CheckoutUserError", "NOT_ENOUGH_IN_STOCK", left == 0 ? title + " is sold out."
                : "Not enough items available. Only " + left + " left of " + title + ".", field);
    }

    private static Obj payload(Obj checkout, List<Obj> errors) {
        return new Obj().with("checkout", checkout).with("checkoutUserErrors", errors).with("userErrors", errors);
    }

    // ---- the web checkout (the checkout's webUrl)

    /**
     * The web checkout's page at path (after "/checkouts/"): the step's page (step=contact_information, shipping_method,
     * payment_method), after the values its form sends by GET (email and address, or shipping_rate) are applied; the
     * thank_you page completes the checkout into an order. Null for an unknown checkout.
     */
    String webPage(String path, String query) {
        // The web checkout here is three bare HTML steps driven by GET links and forms, with no
        // payment form, whereas the real web checkout is a full payment flow.
        String token = path.split("/")[0];
        Obj c = store.checkouts.stream().filter(x -> token.equals(x.str("_token"))).findFirst().orElse(null);
        if (c == null) {
            return null;
        }
        Map<String, Object> form = new java.util.LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8) : "");
        }
        String base = c.str("webUrl").substring(store.domain.length());
        StringBuilder html = new StringBuilder("<html><body><h1>Checkout</h1>");
        List<Obj> errors = new ArrayList<>();
        String step = String.valueOf(form.getOrDefault("step", "contact_information"));
        // Opening thank_you completes the checkout into an order as soon as completionErrors has
        // nothing to report, with no payment taken, whereas the real web checkout places the order
        // only after payment.
        if (path.endsWith("/thank_you")) {
            if (c.get("completedAt") == null) {
                errors.addAll(completionErrors(c));
                if (errors.isEmpty()) {
                    complete(c);
                }
            }
            if (errors.isEmpty()) {
                return html.append("<h2>Thank you!</h2><p>Order #").append(c.obj("_order").num("orderNumber"))
                        .append(" is confirmed.</p><a href=\"/\">Continue shopping</a></body></html>").toString();
            }
            step = "payment_method";
        }
        if (form.get("email") != null) {
            errors.addAll(setEmail(c, (String) form.remove("email"), "email"));
        }
        Object rate = form.remove("shipping_rate");
        form.remove("step");
        form.remove("key");
        if (form.get("address1") != null) {
            errors.addAll(setAddress(c, form));
        }
        if (rate != null) {
            List<Obj> rates = rates(c);
            Obj chosen = rates == null ? null : rates.stream().filter(r -> r.str("handle").equals(rate)).findFirst().orElse(null);
            if (chosen == null) {
                errors.add(error("CheckoutUserError", "INVALID", "Shipping rate is invalid", "shippingRateHandle"));
            } else {
                c.put("_shippingTitle", chosen.str("title"));
            }
        }
        for (Obj e : errors) {
            html.append("<p class=\"error\">").append(e.str("message")).append("</p>");
        }
        for (Obj l : c.list("_lines")) {
            html.append("<p><a href=\"/products/").append(l.obj("_variant").obj("_product").str("handle")).append("\">")
                    .append(l.str("title")).append("</a> x ").append(l.num("quantity")).append("</p>");
        }
        html.append("<p>Total: ").append(totals(c).dec("total").toPlainString()).append(' ').append(store.currency).append("</p>");
        if (step.equals("shipping_method")) {
            for (Obj r : rates(c) == null ? List.<Obj>of() : rates(c)) {
                html.append("<p><a href=\"").append(base).append("&step=payment_method&shipping_rate=")
                        .append(java.net.URLEncoder.encode(r.str("handle"), java.nio.charset.StandardCharsets.UTF_8)).append("\">")
                        .append(r.str("title")).append(' ').append(r.obj("price").dec("amount").toPlainString()).append("</a></p>");
            }
        } else if (step.equals("payment_method")) {
            html.append("<a href=\"/checkouts/").append(token).append("/thank_you").append(base.substring(base.indexOf('?'))).append("\">Pay now</a>");
        } else {
            html.append("<a href=\"/account/login\">Log in</a><form action=\"").append(base).append("\" method=\"get\">")
                    .append("<input type=\"hidden\" name=\"step\" value=\"shipping_method\">")
                    .append("<input name=\"email\" value=\"").append(c.get("email") == null ? "" : c.str("email")).append("\">")
                    .append("<input name=\"address1\"><input name=\"city\"><input name=\"zip\"><input name=\"country\">")
                    .append("<button>Continue to shipping</button></form>");
        }
        return html.append(" <a href=\"/cart\">Return to cart</a></body></html>").toString();
    }
}
