package events;

/**
 * Posted from the home screen of the tab bar theme when its host should handle the back action (an
 * event, not the dialog helper).
 */
public class AlertDialogHelper {
}
