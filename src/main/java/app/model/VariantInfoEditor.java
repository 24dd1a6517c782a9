package app.model;

import io.realm.RealmObject;

/**
 * One option value of a variant ("Red", "M"). Callers read and write it as value, name and
 * variantName; all three are the same field, so a translated value shows wherever it is read.
 */
public class VariantInfoEditor extends RealmObject {
    /**
     * The only field. value, name and variantName all read and write it, so setting one overwrites
     * the others.
     */
    private String value;

    /**
     * Realm needs the no-argument constructor to create instances.
     */
    public VariantInfoEditor() {
    }

    public VariantInfoEditor(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return value;
    }

    public void setName(String name) {
        this.value = name;
    }

    public String getVariantName() {
        return value;
    }

    public void setVariantName(String variantName) {
        this.value = variantName;
    }
}
