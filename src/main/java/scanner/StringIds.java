/*
 * Holds fixed int constants under string-style names, some of them for scanner library metadata.
 * Fields with inline values are compile-time constants, which javac copies into the classes that
 * reference them.
 */
package scanner;

public final class StringIds {
    public static final int app_version = 2131886122;
    public static final int define_zxingandroidembedded = 2131886309;
    public static final int library_zxingandroidembedded_author = 2131886561;
    public static final int library_zxingandroidembedded_authorWebsite = 2131886562;
    public static final int library_zxingandroidembedded_isOpenSource = 2131886563;
    public static final int library_zxingandroidembedded_libraryDescription = 2131886564;
    public static final int library_zxingandroidembedded_libraryName = 2131886565;
    public static final int library_zxingandroidembedded_libraryVersion = 2131886566;
    public static final int library_zxingandroidembedded_libraryWebsite = 2131886567;
    public static final int library_zxingandroidembedded_licenseId = 2131886568;
    public static final int library_zxingandroidembedded_repositoryLink = 2131886569;
    public static final int status_bar_notification_info_overflow = 2131886811;
    public static final int zxing_app_name;
    public static final int zxing_button_ok;
    public static final int zxing_msg_camera_framework_bug;
    public static final int zxing_msg_default_status = 2131886830;

    static {
        zxing_app_name = 2131886827;
        zxing_button_ok = 2131886828;
        zxing_msg_camera_framework_bug = 2131886829;
    }
}
