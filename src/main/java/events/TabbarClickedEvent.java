package events;

/**
 * Posted when a tab of the main tab bar is to be (re)selected; the tab bar screen reopens its
 * current tab.
 */
public class TabbarClickedEvent {
}
