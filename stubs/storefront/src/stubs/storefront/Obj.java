// Stand-in for the Storefront API: one record of the store (product, checkout, customer, ...) as an ordered map;
// keys starting with "_" are internal links, the others are answered as the GraphQL field of the same name.
package stubs.storefront;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Obj extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    Obj with(String key, Object value) {
        put(key, value);
        return this;
    }

    String str(String key) {
        Object v = get(key);
        return v == null ? null : v.toString();
    }

    Obj obj(String key) {
        return (Obj) get(key);
    }

    @SuppressWarnings("unchecked")
    List<Obj> list(String key) {
        Object v = get(key);
        if (v == null) {
            List<Obj> empty = new ArrayList<>();
            put(key, empty);
            return empty;
        }
        return (List<Obj>) v;
    }

    BigDecimal dec(String key) {
        Object v = get(key);
        return v == null ? null : new BigDecimal(v.toString());
    }

    int num(String key) {
        Object v = get(key);
        return v == null ? 0 : ((Number) v).intValue();
    }

    boolean flag(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    // Records link to each other both ways (product <-> variant), so they compare by identity, never by content.
    @Override
    public boolean equals(Object other) {
        return this == other;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public String toString() {
        // Unlike LinkedHashMap, which prints every entry, this prints only the id, or just the
        // keys when there is no id.
        return get("id") != null ? str("id") : "Obj" + keySet();
    }

    /** Deep copy of a parsed JSON value, turning every object into an Obj. */
    static Object of(Object json) {
        if (json instanceof Map<?, ?> map) {
            Obj o = new Obj();
            map.forEach((k, v) -> o.put(k.toString(), of(v)));
            return o;
        }
        if (json instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            list.forEach(v -> out.add(of(v)));
            return out;
        }
        return json;
    }
}
