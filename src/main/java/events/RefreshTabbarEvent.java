package events;

/**
 * Posted when the tab bar must reload its menus (after a language or currency change).
 */
public class RefreshTabbarEvent {
}
