package com.belrito.base.util;

/** Fixed values shared by the screens. */
public final class Constants {

    /**
     * Not instantiable; the class only holds shared values.
     */
    private Constants() {
    }

    /** What a screen lists or filters. */
    public enum ContentType { PRODUCT }
}
