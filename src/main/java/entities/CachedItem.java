package entities;

/**
 * One cached entry (key and JSON text) of a list kept in the preferences.
 */
public class CachedItem {
    public String key;
    /**
     * The JSON text as stored; nothing here parses it.
     */
    public String value;
}
