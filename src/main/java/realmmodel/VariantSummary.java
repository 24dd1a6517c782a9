package realmmodel;

/**
 * What the detail screen found out about a product's variants before showing them.
 */
public class VariantSummary {
    /** True when at least one variant has extra information to show. */
    public boolean hasExtraInfo;
}
