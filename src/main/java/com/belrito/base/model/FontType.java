package com.belrito.base.model;

/**
 * The font weights the app's texts use; the name is the key the font helpers look up.
 */
public enum FontType {
    /**
     * AppUtils.getFont matches MEDIUM, BOLD and LIGHT by name; DEFAULT, unknown names and null all
     * give the regular face.
     */
    DEFAULT,
    MEDIUM,
    BOLD,
    LIGHT
}
