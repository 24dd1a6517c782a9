package realmmodel;

import io.realm.RealmObject;

/**
 * A variant's selected option as Shopify gives it: the option name and its value.
 */
public class SelectedOption extends RealmObject {
    /**
     * There is no primary key, so equal name and value pairs may be stored more than once.
     */
    private String name;
    private String value;

    /**
     * Realm builds stored objects through this no-argument constructor.
     */
    public SelectedOption() {
    }

    public SelectedOption(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
