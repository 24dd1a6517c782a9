package app.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A product option ("Size") with its values. The name is written as title or name (one field).
 */
public class VariantType extends RealmObject {
    /**
     * One field behind name and title; setting either replaces the other.
     */
    private String name;
    /**
     * Starts as an empty list, though setValues can still put null here.
     */
    private RealmList<String> values = new RealmList<>();

    public VariantType() {
    }

    public VariantType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public RealmList<String> getValues() {
        return values;
    }

    public void setValues(RealmList<String> values) {
        this.values = values;
    }
}
