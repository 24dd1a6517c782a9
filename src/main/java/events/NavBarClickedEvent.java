package events;

/**
 * Posted to open a menu entry of the tab bar by its menu id.
 */
public class NavBarClickedEvent {
    /**
     * Theme1MainActivity opens the stored menu entry with this id.
     */
    public String menuId;

    public NavBarClickedEvent() {
    }

    public NavBarClickedEvent(String menuId) {
        this.menuId = menuId;
    }
}
