package app.model;

/**
 * A non-clickable row of the menu list (a section title, or an action row such as
 * "LOGOUT_MENU" given by its type).
 */
public class MenuTitle {
    public String title;
    public String type;
    public String contentDescription;

    public MenuTitle() {
    }

    public MenuTitle(String title, String type) {
        this.title = title;
        this.type = type;
        // The content description starts out equal to the type, for example "LOGOUT_MENU".
        this.contentDescription = type;
    }
}
