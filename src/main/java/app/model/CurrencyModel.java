package app.model;

import java.io.Serializable;

/**
 * A currency the user can pick (ISO code and display name). Serializable: it travels in Intents.
 */
public class CurrencyModel implements Serializable {
    /**
     * Changing this makes instances serialized with the old value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    public String code;
    public String name;

    public CurrencyModel() {
    }

    public CurrencyModel(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
