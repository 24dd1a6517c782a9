/*
 * Holds fixed int constants under layout-style names. The two zxing fields are set in the static
 * block, so unlike the others they are not compile-time constants and are read at run time instead
 * of being inlined.
 */
package scanner;

public final class LayoutIds {
    public static final int custom_dialog = 2131558496;
    public static final int notification_action = 2131558738;
    public static final int notification_action_tombstone = 2131558739;
    public static final int notification_template_custom_big = 2131558746;
    public static final int notification_template_icon_group = 2131558747;
    public static final int notification_template_part_chronometer = 2131558751;
    public static final int notification_template_part_time = 2131558752;
    public static final int zxing_barcode_scanner;
    public static final int zxing_capture;

    static {
        zxing_barcode_scanner = 2131558819;
        zxing_capture = 2131558820;
    }
}
