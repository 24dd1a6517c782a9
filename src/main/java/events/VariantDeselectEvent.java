package events;

/**
 * Posted when the variant selection of the product detail screen is no longer complete.
 */
public class VariantDeselectEvent {
}
