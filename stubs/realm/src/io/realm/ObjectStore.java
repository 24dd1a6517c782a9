// Stand-in for the Realm Java SDK: the one in-memory object store of the process (class -> ordered objects) and its reflection helpers.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

final class ObjectStore {

    static final int UNMANAGED = 0;
    static final int MANAGED = 1;
    static final int DELETED = 2;

    /** Guards TABLES; every read or write of the store holds it. */
    static final Object LOCK = new Object();
    static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private ObjectStore() {
    }

    static List<Object> table(Class<?> type) {
        return TABLES.computeIfAbsent(type, k -> new ArrayList<>());
    }

    /** Copy of every table, taken when a transaction begins. */
    static Map<Class<?>, List<Object>> snapshot() {
        Map<Class<?>, List<Object>> copy = new HashMap<>();
        TABLES.forEach((type, objects) -> copy.put(type, new ArrayList<>(objects)));
        return copy;
    }

    /** Puts back the tables of a snapshot: objects added since are invalid, the snapshot's ones are stored again. */
    static void restore(Map<Class<?>, List<Object>> snapshot) {
        TABLES.values().forEach(objects -> objects.forEach(o -> setState(o, DELETED)));
        TABLES.clear();
        snapshot.forEach((type, objects) -> {
            TABLES.put(type, new ArrayList<>(objects));
            objects.forEach(o -> setState(o, MANAGED));
        });
    }

    /**
     * Stores an object: replaces the stored one with the same primary key (its fields take the new values)
     * or appends it; objects of a class without a primary key are appended once. Objects and lists of objects
     * in its fields are stored the same way and the fields then point at the stored ones.
     */
    static Object upsert(Object object, Map<Object, Object> done) {
        Object known = done.get(object);
        if (known != null) {
            return known;
        }
        List<Object> table = table(object.getClass());
        Field key = primaryKey(object.getClass());
        Object stored = null;
        for (Object candidate : table) {
            // Without a primary key only the same instance matches; Realm's copyToRealmOrUpdate
            // throws for such classes.
            if (key == null ? candidate == object : Objects.equals(get(key, candidate), get(key, object))) {
                stored = candidate;
                break;
            }
        }
        if (stored == null) {
            // Keeps the caller's instance itself, unlike Realm, which stores a copy and leaves the
            // argument unmanaged.
            table.add(object);
            stored = object;
        } else if (stored != object) {
            copyFields(object, stored);
        }
        setState(stored, MANAGED);
        done.put(object, stored);
        for (Field field : fields(stored.getClass())) {
            Object value = get(field, stored);
            if (value instanceof RealmModel) {
                set(field, stored, upsert(value, done));
            } else if (value instanceof RealmList) {
                RealmList<Object> items = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    items.add(item instanceof RealmModel ? upsert(item, done) : item);
                }
                set(field, stored, items);
            }
        }
        return stored;
    }

    static Object upsert(Object object) {
        return upsert(object, new IdentityHashMap<>());
    }

    static void remove(Object object) {
        List<Object> table = TABLES.get(object.getClass());
        if (table != null) {
            table.removeIf(stored -> stored == object);
        }
        setState(object, DELETED);
    }

    static boolean contains(Object object) {
        List<Object> table = TABLES.get(object.getClass());
        return table != null && table.stream().anyMatch(stored -> stored == object);
    }

    static void setState(Object object, int state) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realmState = state;
        }
    }

    /** An unmanaged copy: a new instance with the same field values and its own copies of list fields. */
    static Object detach(Object object) {
        try {
            // Copies objects that were never stored too; Realm's copyFromRealm throws for objects
            // that are not valid managed ones.
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            copyFields(object, copy);
            // Only list fields get fresh lists; linked objects and list items stay the stored
            // instances, unlike Realm's deep copy.
            for (Field field : fields(copy.getClass())) {
                if (get(field, copy) instanceof RealmList<?> list) {
                    set(field, copy, new RealmList<>(list.toArray()));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            return object;
        }
    }

    /** A field value, or a getter's (getX, isX, x) when there is no such field. */
    static Object read(Object object, String name) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(name)) {
                return get(field, object);
            }
        }
        String cap = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String methodName : new String[] {"get" + cap, "is" + cap, name}) {
            try {
                Method method = object.getClass().getMethod(methodName);
                return method.invoke(object);
            } catch (NoSuchMethodException e) {
                // try the next form
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class "
                + object.getClass().getSimpleName());
    }

    /** Values at a dotted path; list fields on the way contribute each of their elements. */
    static List<Object> values(Object object, String path) {
        List<Object> current = new ArrayList<>();
        current.add(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item == null) {
                    continue;
                }
                Object value = read(item, name);
                if (value instanceof Iterable<?> items) {
                    items.forEach(next::add);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** Instance fields of a model class and its superclasses below RealmObject, most derived first. */
    private static List<Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    private static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            set(field, to, get(field, from));
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
