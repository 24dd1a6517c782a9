package events;

/**
 * Posted when the selected currency changed; the tab bar screen refreshes.
 */
public class RefreshCurrencyEvent {
}
