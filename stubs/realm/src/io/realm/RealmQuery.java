// Stand-in for the Realm Java SDK: a query over one class of the in-memory store (conditions on fields read by reflection, sort, limit).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions and sort orders are only collected as lambdas that read fields by reflection, and
 * they are applied when findAll runs, over a copy of the class's table taken under the store lock.
 * The RealmResults it returns is a fixed list taken at that moment, unlike Realm, whose query
 * results are live and update as the store changes.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;
    private long limit = Long.MAX_VALUE;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return any(field, v -> same(v, value, casing));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return any(field, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return any(field, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return any(field, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String field, Double value) {
        return any(field, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return any(field, v -> !same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return any(field, v -> !same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String field, Long value) {
        return any(field, v -> !same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return any(field, v -> !same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> in(String field, String[] values) {
        return any(field, v -> Arrays.stream(values).anyMatch(value -> same(v, value, Case.SENSITIVE)));
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return any(field, v -> Arrays.stream(values).anyMatch(value -> same(v, value, Case.SENSITIVE)));
    }

    public RealmQuery<E> in(String field, Long[] values) {
        return any(field, v -> Arrays.stream(values).anyMatch(value -> same(v, value, Case.SENSITIVE)));
    }

    public RealmQuery<E> isNull(String field) {
        conditions.add(o -> {
            List<Object> values = ObjectStore.values(o, field);
            return values.isEmpty() || values.contains(null);
        });
        return this;
    }

    public RealmQuery<E> isNotNull(String field) {
        return any(field, Objects::nonNull);
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return any(field, v -> v instanceof String s && fold(s, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return beginsWith(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String field, String value, Case casing) {
        return any(field, v -> v instanceof String s && fold(s, casing).startsWith(fold(value, casing)));
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    /** Later sorts order the objects the earlier ones leave tied. */
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<Object> next = comparator(field, sort);
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only limits >= 1 are allowed. Yours was " + limit);
        }
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<Object> stored;
        synchronized (ObjectStore.LOCK) {
            stored = new ArrayList<>(ObjectStore.table(type));
        }
        List<E> found = new ArrayList<>();
        for (Object candidate : stored) {
            if (conditions.stream().allMatch(condition -> condition.test(candidate))) {
                found.add((E) candidate);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return new RealmResults<>(found.size() > limit ? found.subList(0, (int) limit) : found);
    }

    /** The first match, or null when nothing matches. */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** Ordering on one field: nulls first when ascending, numbers by value, other values by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Comparator<Object> comparator(String field, Sort sort) {
        Comparator<Object> ascending = (a, b) -> {
            Object x = ObjectStore.read(a, field);
            Object y = ObjectStore.read(b, field);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            if (x instanceof Number m && y instanceof Number n) {
                return Double.compare(m.doubleValue(), n.doubleValue());
            }
            return ((Comparable) x).compareTo(y);
        };
        return sort == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    /** Adds a condition that holds when any value at the field path passes the test. */
    private RealmQuery<E> any(String field, Predicate<Object> test) {
        conditions.add(o -> ObjectStore.values(o, field).stream().anyMatch(test));
        return this;
    }

    private static boolean same(Object stored, Object value, Case casing) {
        if (stored instanceof Number a && value instanceof Number b) {
            boolean integral = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return integral ? a.longValue() == b.longValue() : a.doubleValue() == b.doubleValue();
        }
        if (stored instanceof String a && value instanceof String b && casing == Case.INSENSITIVE) {
            return a.equalsIgnoreCase(b);
        }
        return Objects.equals(stored, value);
    }

    private static String fold(String text, Case casing) {
        return casing == Case.INSENSITIVE ? text.toLowerCase() : text;
    }
}
