package model;

import java.util.HashMap;
import java.util.Map;

/**
 * The theme's data loaded with the theme config: the theme name and its named colours and fonts.
 */
public class ThemeDataModel {
    private String themeName;
    /**
     * Both maps start empty, so the getters return null only after a setter stores null.
     */
    private Map<String, String> colors = new HashMap<>();
    private Map<String, String> fonts = new HashMap<>();

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public Map<String, String> getColors() {
        return colors;
    }

    /**
     * Stores the given map itself, so later changes to it show through here.
     */
    public void setColors(Map<String, String> colors) {
        this.colors = colors;
    }

    public Map<String, String> getFonts() {
        return fonts;
    }

    public void setFonts(Map<String, String> fonts) {
        this.fonts = fonts;
    }
}
