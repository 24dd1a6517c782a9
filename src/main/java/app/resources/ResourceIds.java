/*
 * Named integer ids are held as public static final fields so other code can refer to them by
 * name. All values are distinct, so a value found at run time maps back to exactly one field here.
 * Read top to bottom, each value is larger than the one before, with gaps between some neighbours.
 * Most fields are compile-time constants. The seven bottom_navigation fields are instead blank
 * finals filled by the static block, which changes how other classes see them.
 */
package app.resources;

public final class ResourceIds {
    /**
     * A constant expression, so javac copies 2131361917 into every class that reads action_bar. A
     * changed value only reaches those classes when they are recompiled as well.
     */
    public static final int action_bar = 2131361917;
    public static final int action_bar_activity_content = 2131361918;
    public static final int action_bar_container = 2131361919;
    public static final int action_bar_root = 2131361920;
    public static final int action_bar_spinner = 2131361921;
    public static final int action_bar_subtitle = 2131361922;
    public static final int action_bar_title = 2131361923;
    public static final int action_container = 2131361924;
    public static final int action_context_bar = 2131361925;
    public static final int action_divider = 2131361926;
    public static final int action_image = 2131361927;
    public static final int action_menu_divider = 2131361928;
    public static final int action_menu_presenter = 2131361929;
    public static final int action_mode_bar = 2131361930;
    public static final int action_mode_bar_stub = 2131361931;
    public static final int action_mode_close_button = 2131361932;
    public static final int action_text = 2131361933;
    /**
     * actions is 2131361935, two above action_text, and no field here holds 2131361934. A
     * neighbour's value can't be worked out by adding one.
     */
    public static final int actions = 2131361935;
    public static final int activity_chooser_view_content = 2131361937;
    public static final int add = 2131361938;
    public static final int alertTitle = 2131361958;
    public static final int async = 2131361988;
    public static final int auto = 2131361992;
    public static final int blocking = 2131362011;
    public static final int bottom = 2131362014;
    /**
     * A blank final set only in the static block, so it is not a constant expression. It can't
     * serve as a switch case label, and each read loads the field at run time, initializing
     * ResourceIds first if needed.
     */
    public static final int bottom_navigation_container;
    public static final int bottom_navigation_item_icon;
    public static final int bottom_navigation_item_title;
    public static final int bottom_navigation_notification;
    public static final int bottom_navigation_small_container;
    public static final int bottom_navigation_small_item_icon;
    public static final int bottom_navigation_small_item_title;
    public static final int buttonPanel = 2131362041;
    public static final int center = 2131362071;
    public static final int checkbox = 2131362086;
    public static final int chronometer = 2131362099;
    public static final int container = 2131362144;
    public static final int content = 2131362145;
    public static final int contentPanel = 2131362147;
    public static final int coordinator = 2131362156;
    public static final int custom = 2131362178;
    public static final int customPanel = 2131362179;
    public static final int decor_content_parent = 2131362193;
    public static final int default_activity_button = 2131362194;
    public static final int design_bottom_sheet = 2131362199;
    public static final int design_menu_item_action_area = 2131362200;
    public static final int design_menu_item_action_area_stub = 2131362201;
    public static final int design_menu_item_text = 2131362202;
    public static final int design_navigation_view = 2131362203;
    public static final int edit_query = 2131362275;
    public static final int end = 2131362284;
    public static final int expand_activities_button = 2131362346;
    public static final int expanded_menu = 2131362348;
    public static final int fill = 2131362357;
    public static final int filled = 2131362360;
    public static final int fixed = 2131362384;
    public static final int forever = 2131362392;
    public static final int ghost_view = 2131362399;
    public static final int group_divider = 2131362421;
    public static final int home = 2131362432;
    public static final int icon = 2131362442;
    public static final int icon_group = 2131362443;
    public static final int image = 2131362448;
    public static final int info = 2131362462;
    public static final int italic = 2131362470;
    public static final int item_touch_helper_previous_elevation = 2131362490;
    public static final int labeled = 2131362495;
    public static final int left = 2131362507;
    /**
     * line1 and line3 hold consecutive values, 2131362515 and 2131362516, and no line2 field
     * exists here, so the digit in a name says nothing about its offset.
     */
    public static final int line1 = 2131362515;
    public static final int line3 = 2131362516;
    public static final int listMode = 2131362521;
    public static final int list_item = 2131362522;
    public static final int masked = 2131362533;
    public static final int message = 2131362565;
    public static final int mini = 2131362574;
    public static final int mtrl_child_content_container = 2131362594;
    public static final int mtrl_internal_children_alpha_tag = 2131362595;
    public static final int multiply = 2131362607;
    public static final int navigation_header_container = 2131362622;
    public static final int none = 2131362642;
    public static final int normal = 2131362643;
    public static final int notification_background = 2131362646;
    public static final int notification_main_column = 2131362650;
    public static final int notification_main_column_container = 2131362651;
    public static final int outline = 2131362678;
    public static final int parallax = 2131362683;
    public static final int parentPanel = 2131362686;
    public static final int parent_matrix = 2131362688;
    public static final int pin = 2131362722;
    public static final int progress_circular = 2131362789;
    public static final int progress_horizontal = 2131362790;
    public static final int radio = 2131362802;
    public static final int right = 2131362845;
    public static final int right_icon = 2131362850;
    public static final int right_side = 2131362851;
    public static final int save_non_transition_alpha = 2131362869;
    public static final int screen = 2131362875;
    public static final int scrollIndicatorDown = 2131362877;
    public static final int scrollIndicatorUp = 2131362878;
    public static final int scrollView = 2131362879;
    public static final int scrollable = 2131362880;
    /**
     * The ten search_ fields run 2131362887 to 2131362896 with no gap between them.
     */
    public static final int search_badge = 2131362887;
    public static final int search_bar = 2131362888;
    public static final int search_button = 2131362889;
    public static final int search_close_btn = 2131362890;
    public static final int search_edit_frame = 2131362891;
    public static final int search_go_btn = 2131362892;
    public static final int search_mag_icon = 2131362893;
    public static final int search_plate = 2131362894;
    public static final int search_src_text = 2131362895;
    public static final int search_voice_btn = 2131362896;
    public static final int select_dialog_listview = 2131362906;
    public static final int selected = 2131362907;
    public static final int shortcut = 2131362939;
    public static final int snackbar_action = 2131362958;
    public static final int snackbar_text = 2131362959;
    public static final int spacer = 2131362976;
    public static final int split_action_bar = 2131362982;
    public static final int src_atop = 2131362987;
    public static final int src_in = 2131362988;
    public static final int src_over = 2131362989;
    public static final int start = 2131362991;
    public static final int stretch = 2131363010;
    public static final int submenuarrow = 2131363014;
    public static final int submit_area = 2131363015;
    public static final int tabMode = 2131363025;
    public static final int tag_transition_group = 2131363043;
    public static final int tag_unhandled_key_event_manager = 2131363044;
    public static final int tag_unhandled_key_listeners = 2131363045;
    /**
     * text and text2 are consecutive (2131363055, 2131363056), but textSpacerNoButtons skips to
     * 2131363058.
     */
    public static final int text = 2131363055;
    public static final int text2 = 2131363056;
    public static final int textSpacerNoButtons = 2131363058;
    public static final int textSpacerNoTitle = 2131363059;
    public static final int textinput_counter = 2131363073;
    public static final int textinput_error = 2131363074;
    public static final int textinput_helper_text = 2131363075;
    public static final int time = 2131363082;
    public static final int title = 2131363083;
    public static final int titleDividerNoCustom = 2131363084;
    public static final int title_template = 2131363090;
    public static final int top = 2131363097;
    public static final int topPanel = 2131363098;
    public static final int touch_outside = 2131363107;
    public static final int transition_current_scene = 2131363116;
    public static final int transition_layout_save = 2131363117;
    public static final int transition_position = 2131363118;
    public static final int transition_scene_layoutid_cache = 2131363119;
    public static final int transition_transform = 2131363120;
    public static final int uniform = 2131363136;
    public static final int unlabeled = 2131363139;
    public static final int up = 2131363146;
    public static final int view_offset_helper = 2131363191;
    public static final int visible = 2131363197;
    /**
     * wrap_content, at 2131363220, is the largest value in the class, and action_bar, at
     * 2131361917, is the smallest.
     */
    public static final int wrap_content = 2131363220;

    static {
        // Java requires each blank static final to be assigned exactly once during class
        // initialization, so dropping or repeating one of these seven lines fails to compile.
        // Their values, 2131362016 to 2131362022, sit between bottom (2131362014) and buttonPanel
        // (2131362041), which keeps the ascending order and overlaps no other field.
        bottom_navigation_container = 2131362016;
        bottom_navigation_item_icon = 2131362017;
        bottom_navigation_item_title = 2131362018;
        bottom_navigation_notification = 2131362019;
        bottom_navigation_small_container = 2131362020;
        bottom_navigation_small_item_icon = 2131362021;
        bottom_navigation_small_item_title = 2131362022;
    }
}
