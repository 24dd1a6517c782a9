package realmmodel;

import app.model.AppSession;
import app.model.Product;

import com.belrito.BelritoApplication;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A third-party integration the backend's config switches on (size charts, reviews, Zakeke,
 * Klaviyo ...), stored in Realm by name with its settings as a JSON object of key to text. The
 * static helpers look an integration up in the default Realm; an integration not stored is off.
 */
public class Integration extends RealmObject {
    /**
     * The same lower-case name is both the Realm key and the app config's section name.
     */
    public static final String SIZE_CHART = "sizechart";
    public static final String KIWI_SIZING = "kiwisizing";
    public static final String REVIEW = "review";
    public static final String ZAKEKE = "zakeke";
    public static final String KLAVIYO = "klaviyo";
    public static final String PRODUCT_TRACKER = "producttracker";
    public static final String APPSFLYER = "appsflyer";

    @PrimaryKey
    private String name;
    private boolean enabled;
    /**
     * The settings are kept as one JSON string and decoded again on every getSetting call.
     */
    private String settingsJson;

    public Integration() {
    }

    public Integration(String name, boolean enabled, Map<String, String> settings) {
        this.name = name;
        this.enabled = enabled;
        // A null map stores null, so every getSetting then returns null.
        this.settingsJson = settings == null ? null : new Gson().toJson(settings);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSettingsJson() {
        return settingsJson;
    }

    public void setSettingsJson(String settingsJson) {
        this.settingsJson = settingsJson;
    }

    /** The text of one setting (a JSON value that is not a string is returned as JSON text). */
    public String getSetting(String key) {
        if (settingsJson == null || key == null) {
            return null;
        }
        try {
            // Text that is empty or not a JSON object throws here and gives null.
            JsonElement value = new Gson().fromJson(settingsJson, JsonObject.class).get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // A string or number comes back as its text (true becomes "true"); an object or array
            // comes back as its JSON text.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The stored integration, else the app config's section of that name ("enabled": "true" switches it on). */
    public static Integration find(String name) {
        try {
            // A stored entry wins, and the app config is read only when none is stored.
            Integration stored = Realm.getDefaultInstance().where(Integration.class)
                    .equalTo("name", name).findFirst();
            // Without a config or an integrations map, the stored result (possibly null) is final.
            if (stored != null || BelritoApplication.instance.appConfig == null
                    || BelritoApplication.instance.appConfig.getIntegrations() == null) {
                return stored;
            }
            Map<String, String> settings = BelritoApplication.instance.appConfig.getIntegrations().get(name);
            // Built from the config and not stored; only the exact text "true" switches it on.
            return settings == null ? null : new Integration(name, "true".equals(settings.get("enabled")), settings);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * An integration that is neither stored nor configured counts as off.
     */
    public static boolean isActive(String name) {
        Integration integration = find(name);
        return integration != null && integration.enabled;
    }

    public static String getStringValue(String name, String key) {
        Integration integration = find(name);
        return integration == null ? null : integration.getSetting(key);
    }

    /**
     * Same as getStringValue, because object settings already come back as JSON text.
     */
    public static String getJsonValue(String name, String key) {
        return getStringValue(name, key);
    }

    public static boolean isKiwiSizingActive() {
        return isActive(KIWI_SIZING);
    }

    public static boolean isZakekeActive() {
        return isActive(ZAKEKE);
    }

    public static boolean isKlaviyoActive() {
        return isActive(KLAVIYO);
    }

    public static boolean isProductTrackerActive() {
        return isActive(PRODUCT_TRACKER);
    }

    public static boolean isAppsFlyerActive() {
        return isActive(APPSFLYER);
    }

    /** Google Analytics is Firebase's analytics: the config's "firebase" section. */
    public static boolean isGoogleAnalyticsActive() {
        // Read from the app session, never from a stored integration.
        return AppSession.isFirebaseEnabled();
    }

    /**
     * Whether a size chart rule applies to a product: the rule field names a product field
     * ("vendor", "type"/"productType", "tag"/"tags", "collection"/"collections", "title",
     * "id") that must equal the rule value, ignoring case (for lists: contain it); "all" or an
     * empty field matches every product. The variant argument is not used.
     */
    public static boolean matchesProduct(Product product, Object variant, String ruleField,
            String ruleValue) {
        if (product == null) {
            return false;
        }
        // No field, or "all", matches even when there is no rule value.
        if (ruleField == null || ruleField.isEmpty() || "all".equalsIgnoreCase(ruleField)) {
            return true;
        }
        // A specific field needs a value, or it never matches.
        if (ruleValue == null) {
            return false;
        }
        // Locale.ENGLISH keeps the case folding fixed, so "TITLE" maps to "title" on any device.
        switch (ruleField.toLowerCase(Locale.ENGLISH)) {
            case "vendor":
                return ruleValue.equalsIgnoreCase(product.getVendor());
            case "type":
            case "producttype":
                return ruleValue.equalsIgnoreCase(product.getProductType());
            case "tag":
            case "tags":
                return containsIgnoreCase(product.getTags(), ruleValue);
            case "collection":
            case "collections":
                return containsIgnoreCase(product.getCollections(), ruleValue);
            case "title":
                return ruleValue.equalsIgnoreCase(product.getTitle());
            case "id":
                // The id comparison keeps case, unlike the other fields.
                return ruleValue.equals(product.getId());
            // Unknown field names never match.
            default:
                return false;
        }
    }

    /**
     * A null list contains nothing.
     */
    private static boolean containsIgnoreCase(List<String> values, String value) {
        if (values != null) {
            for (String each : values) {
                if (value.equalsIgnoreCase(each)) {
                    return true;
                }
            }
        }
        return false;
    }
}
