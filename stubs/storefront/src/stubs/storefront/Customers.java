// Stand-in for the Storefront API: customer mutations (access tokens, sign-up, profile, password recovery,
// addresses and the default address) over the store's customers.
package stubs.storefront;

import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Customers {
    private final Store store;
    private final Queries queries;

    Customers(Store store, Queries queries) {
        this.store = store;
        this.queries = queries;
    }

    void wire(RuntimeWiring.Builder w) {
        w.type("Mutation", t -> t
                .dataFetcher("customerAccessTokenCreate", env -> {
                    Map<String, Object> input = env.getArgument("input");
                    Obj customer = byEmail((String) input.get("email"));
                    if (customer == null || !customer.str("_password").equals(input.get("password"))) {
                        return errors(Checkouts.error("CustomerUserError", "UNIDENTIFIED_CUSTOMER", "Unidentified customer"));
                    }
                    return errors().with("customerAccessToken", issue(customer));
                })
                .dataFetcher("customerAccessTokenRenew", env -> {
                    Obj token = queries.customerOf(env.getArgument("customerAccessToken")) == null ? null
                            : store.tokens.get((String) env.getArgument("customerAccessToken"));
                    if (token == null) {
                        return errors(Checkouts.error("UserError", null, "Access token does not exist", "customerAccessToken"));
                    }
                    return errors().with("customerAccessToken", token.with("expiresAt", expiry()));
                })
                .dataFetcher("customerAccessTokenDelete", env -> {
                    Obj token = store.tokens.remove((String) env.getArgument("customerAccessToken"));
                    if (token == null) {
                        return errors(Checkouts.error("UserError", null, "Access token does not exist", "customerAccessToken"));
                    }
                    return errors().with("deletedAccessToken", token.get("accessToken")).with("deletedCustomerAccessTokenId", token.get("_id"));
                })
                .dataFetcher("customerCreate", env -> {
                    Map<String, Object> input = env.getArgument("input");
                    List<Obj> errors = check(input, null, "input");
                    if (!errors.isEmpty()) {
                        return errors(errors.toArray(new Obj[0]));
                    }
                    String now = Store.now();
                    Obj customer = new Obj().with("id", store.newId("Customer")).with("acceptsMarketing", false).with("createdAt", now)
                            .with("tags", List.of()).with("_addresses", new ArrayList<>()).with("_orders", new ArrayList<>());
                    apply(customer, input);
                    store.customers.add(customer);
                    return errors().with("customer", customer);
                })
                .dataFetcher("customerUpdate", env -> withCustomer(env, customer -> {
                    Map<String, Object> input = env.getArgument("customer");
                    List<Obj> errors = check(input, customer, "customer");
                    if (!errors.isEmpty()) {
                        return errors(errors.toArray(new Obj[0]));
                    }
                    apply(customer, input);
                    Obj token = null;
                    if (input.get("password") != null) {
                        store.tokens.values().removeIf(x -> x.get("_customer") == customer);
                        token = issue(customer);
                    }
                    return errors().with("customer", customer).with("customerAccessToken", token);
                }))
                .dataFetcher("customerRecover", env -> {
                    Obj customer = byEmail(env.getArgument("email"));
                    if (customer == null) {
                        return errors(Checkouts.error("CustomerUserError", "UNIDENTIFIED_CUSTOMER", "Could not find customer", "email"));
                    }
                    // This stub only records when recovery was asked for and sends no e-mail,
                    // unlike the real Storefront API, which e-mails the customer a link to reset
                    // the password.
                    customer.put("_recoverySentAt", Store.now());
                    return errors();
                })
                .dataFetcher("customerAddressCreate", env -> withCustomer(env, customer -> {
                    Obj address = store.address(env.getArgument("address"), "CustomerAddress", null);
                    if (address == null) {
                        return errors(Checkouts.error("CustomerUserError", "INVALID", "Country is invalid", "address", "country"));
                    }
                    customer.list("_addresses").add(address);
                    if (customer.get("_default") == null) {
                        customer.put("_default", address);
                    }
                    return errors().with("customerAddress", address);
                }))
                .dataFetcher("customerAddressUpdate", env -> withCustomer(env, customer -> {
                    Obj old = ownAddress(customer, env.getArgument("id"));
                    if (old == null) {
                        return errors(Checkouts.error("CustomerUserError", "NOT_FOUND", "Address does not exist", "id"));
                    }
                    Obj merged = new Obj();
                    for (String f : List.of("address1", "address2", "city", "company", "country", "firstName", "lastName", "phone", "province", "zip")) {
                        merged.put(f, old.get(f));
                    }
                    ((Map<String, Object>) env.getArgument("address")).forEach((k, v) -> {
                        if (v != null) {
                            merged.put(k, v);
                        }
                    });
                    Obj address = store.address(merged, "CustomerAddress", old.str("id"));
                    if (address == null) {
                        return errors(Checkouts.error("CustomerUserError", "INVALID", "Country is invalid", "address", "country"));
                    }
                    old.clear();
                    old.putAll(address);
                    store.register(old, "MailingAddress");
                    return errors().with("customerAddress", old);
                }))
                .dataFetcher("customerAddressDelete", env -> withCustomer(env, customer -> {
                    Obj address = ownAddress(customer, env.getArgument("id"));
                    if (address == null) {
                        return errors(Checkouts.error("CustomerUserError", "NOT_FOUND", "Address does not exist", "id"));
                    }
                    customer.list("_addresses").remove(address);
                    if (customer.get("_default") == address) {
                        customer.put("_default", customer.list("_addresses").isEmpty() ? null : customer.list("_addresses").get(0));
                    }
                    return errors().with("deletedCustomerAddressId", address.get("id"));
                }))
                .dataFetcher("customerDefaultAddressUpdate", env -> withCustomer(env, customer -> {
                    Obj address = ownAddress(customer, env.getArgument("addressId"));
                    if (address == null) {
                        return errors(Checkouts.error("CustomerUserError", "NOT_FOUND", "Address does not exist", "addressId"));
                    }
                    customer.put("_default", address);
                    return errors().with("customer", customer);
                })));
    }

    interface Action {
        Obj run(Obj customer);
    }

    private Obj withCustomer(DataFetchingEnvironment env, Action action) {
        Obj customer = queries.customerOf(env.getArgument("customerAccessToken"));
        if (customer == null) {
            return errors(Checkouts.error("CustomerUserError", "TOKEN_INVALID", "Customer access token is invalid", "customerAccessToken"));
        }
        Obj result = action.run(customer);
        if (result.list("customerUserErrors").isEmpty()) {
            customer.put("updatedAt", Store.now());
        }
        return result;
    }

    private Obj byEmail(String email) {
        return store.customers.stream().filter(c -> c.get("email") != null && c.str("email").equalsIgnoreCase(email == null ? "" : email.trim()))
                .findFirst().orElse(null);
    }

    private Obj ownAddress(Obj customer, String id) {
        Obj address = store.node(id);
        return customer.list("_addresses").contains(address) ? address : null;
    }

    private Obj issue(Obj customer) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Obj t = new Obj().with("accessToken", token).with("expiresAt", expiry()).with("_customer", customer)
                .with("_id", store.newId("CustomerAccessToken"));
        store.tokens.put(token, t);
        return t;
    }

    private static String expiry() {
        return Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** Validates sign-up or profile input: e-mail present, well formed and free; password long enough and trimmed. */
    private List<Obj> check(Map<String, Object> input, Obj self, String field) {
        List<Obj> errors = new ArrayList<>();
        String email = (String) input.get("email");
        if (self == null && (email == null || email.isBlank())) {
            errors.add(Checkouts.error("CustomerUserError", "BLANK", "Email can't be blank", field, "email"));
        } else if (email != null && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add(Checkouts.error("CustomerUserError", "INVALID", "Email is invalid", field, "email"));
        } else if (email != null && byEmail(email) != null && byEmail(email) != self) {
            errors.add(Checkouts.error("CustomerUserError", "TAKEN", "Email has already been taken", field, "email"));
        }
        String password = (String) input.get("password");
        if (password != null && password.length() < 5) {
            errors.add(Checkouts.error("CustomerUserError", "TOO_SHORT", "Password is too short (minimum is 5 characters)", field, "password"));
        } else if (password != null && !password.equals(password.trim())) {
            errors.add(Checkouts.error("CustomerUserError", "PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE", "Password cannot start or end with whitespace", field, "password"));
        }
        return errors;
    }

    private static void apply(Obj customer, Map<String, Object> input) {
        input.forEach((k, v) -> {
            if (v != null) {
                customer.put(k.equals("password") ? "_password" : k, k.equals("email") ? v.toString().trim() : v);
            }
        });
        customer.put("updatedAt", Store.now());
    }

    private static Obj errors(Obj... errors) {
        List<Obj> list = List.of(errors);
        return new Obj().with("customerUserErrors", list).with("userErrors", list);
    }
}
