/*
 * Gathers key-value pairs in a public map that callers fill directly; build copies them into a new
 * Bundle, picking the typed put that matches each value's class.
 */
package bundles;

import android.os.Bundle;
import android.util.ArrayMap;

import java.io.Serializable;
import java.util.Map;

/** Collects named values in {@code values} and turns them into a Bundle. */
public final class BundleBuilder {
    public final ArrayMap<String, Object> values = new ArrayMap<>();

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public Bundle build() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // A null value goes in as a null String, so its key still appears in the Bundle.
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
