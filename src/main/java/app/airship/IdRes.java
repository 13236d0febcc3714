/*
 * Holds view id constants for findViewById lookups in one place. Most are fixed int literals.
 * Their values rise as the names are compared character by character in ASCII order, but the gaps
 * are uneven, so no value can be worked out from its neighbours and each must be copied exactly.
 * The podcast entries at the end take their values from the app's R.id class instead, and
 * PodcastCardView finds its child views through them.
 */
package app.airship;

public final class IdRes {
    /**
     * This sits one below accessibility_custom_action_0 because 'a' in "action" sorts before 'c'
     * in "custom" at the same position.
     */
    public static final int accessibility_action_clickable_span = 2131296277;

    /**
     * The 32 custom action ids, with suffixes 0 through 31, take the consecutive values 2131296278
     * to 2131296309. They follow the text order of the suffix, not its numeric order: 0, then 1,
     * then 10 through 19, then 2.
     */
    public static final int accessibility_custom_action_0 = 2131296278;

    public static final int accessibility_custom_action_1 = 2131296279;

    /**
     * Worked example: action_1 is 2131296279, so action_10 gets 2131296280 and action_19 gets
     * 2131296289, all before action_2.
     */
    public static final int accessibility_custom_action_10 = 2131296280;

    public static final int accessibility_custom_action_11 = 2131296281;

    public static final int accessibility_custom_action_12 = 2131296282;

    public static final int accessibility_custom_action_13 = 2131296283;

    public static final int accessibility_custom_action_14 = 2131296284;

    public static final int accessibility_custom_action_15 = 2131296285;

    public static final int accessibility_custom_action_16 = 2131296286;

    public static final int accessibility_custom_action_17 = 2131296287;

    public static final int accessibility_custom_action_18 = 2131296288;

    public static final int accessibility_custom_action_19 = 2131296289;

    /**
     * action_2 is 2131296290, eleven above action_1 rather than one, because the ten two-digit
     * suffixes starting with 1 come between them.
     */
    public static final int accessibility_custom_action_2 = 2131296290;

    public static final int accessibility_custom_action_20 = 2131296291;

    public static final int accessibility_custom_action_21 = 2131296292;

    public static final int accessibility_custom_action_22 = 2131296293;

    public static final int accessibility_custom_action_23 = 2131296294;

    public static final int accessibility_custom_action_24 = 2131296295;

    public static final int accessibility_custom_action_25 = 2131296296;

    public static final int accessibility_custom_action_26 = 2131296297;

    public static final int accessibility_custom_action_27 = 2131296298;

    public static final int accessibility_custom_action_28 = 2131296299;

    public static final int accessibility_custom_action_29 = 2131296300;

    /**
     * action_3 at 2131296301 follows action_29 at 2131296300; action_30 and action_31 then take
     * 2131296302 and 2131296303.
     */
    public static final int accessibility_custom_action_3 = 2131296301;

    public static final int accessibility_custom_action_30 = 2131296302;

    public static final int accessibility_custom_action_31 = 2131296303;

    /**
     * From action_4 to action_9 the step is one per suffix again, 2131296304 through 2131296309,
     * because no two-digit suffix here starts with 4 to 9.
     */
    public static final int accessibility_custom_action_4 = 2131296304;

    public static final int accessibility_custom_action_5 = 2131296305;

    public static final int accessibility_custom_action_6 = 2131296306;

    public static final int accessibility_custom_action_7 = 2131296307;

    public static final int accessibility_custom_action_8 = 2131296308;

    public static final int accessibility_custom_action_9 = 2131296309;

    public static final int action_bar = 2131296312;

    public static final int action_bar_activity_content = 2131296313;

    public static final int action_bar_container = 2131296314;

    public static final int action_bar_root = 2131296315;

    public static final int action_bar_spinner = 2131296316;

    public static final int action_bar_subtitle = 2131296317;

    public static final int action_bar_title = 2131296318;

    /**
     * action_container is two above action_bar_title; comparing "action_b" with "action_c" puts it
     * after every action_bar id.
     */
    public static final int action_container = 2131296320;

    public static final int action_context_bar = 2131296321;

    public static final int action_divider = 2131296323;

    public static final int action_image = 2131296325;

    public static final int action_menu_divider = 2131296326;

    public static final int action_menu_presenter = 2131296327;

    public static final int action_mode_bar = 2131296328;

    public static final int action_mode_bar_stub = 2131296329;

    public static final int action_mode_close_button = 2131296330;

    public static final int action_text = 2131296336;

    /**
     * actions follows action_text because underscore (95) sorts before 's' (115).
     */
    public static final int actions = 2131296338;

    public static final int activity_chooser_view_content = 2131296344;

    public static final int add = 2131296397;

    public static final int adjust_height = 2131296398;

    public static final int adjust_width = 2131296399;

    public static final int alertTitle = 2131296400;

    public static final int always_allow = 2131296406;

    public static final int async = 2131296448;

    public static final int auto = 2131296461;

    public static final int banner = 2131296468;

    public static final int banner_content = 2131296469;

    public static final int banner_pull = 2131296470;

    public static final int blocking = 2131296482;

    public static final int body = 2131296484;

    /**
     * buttonPanel at 2131296542 comes before buttons at 2131296549 because capital 'P' (80) sorts
     * before lowercase 's' (115). The order is ASCII order, not dictionary order.
     */
    public static final int buttonPanel = 2131296542;

    public static final int buttons = 2131296549;

    public static final int checkbox = 2131296578;

    public static final int checked = 2131296579;

    public static final int chronometer = 2131296585;

    public static final int compatibility_mode = 2131296619;

    /**
     * content, contentPanel and content_holder take 2131296626, 2131296627 and 2131296628, because
     * a capital letter sorts before underscore and underscore sorts before a lowercase letter.
     */
    public static final int content = 2131296626;

    public static final int contentPanel = 2131296627;

    public static final int content_holder = 2131296628;

    public static final int custom = 2131296637;

    public static final int customPanel = 2131296638;

    public static final int dark = 2131296640;

    public static final int decor_content_parent = 2131296645;

    public static final int default_activity_button = 2131296646;

    public static final int dialog_button = 2131296668;

    public static final int dismiss = 2131296691;

    public static final int edit_query = 2131296708;

    /**
     * expand_activities_button sorts ahead of expanded_menu because underscore (95) comes before
     * 'e' (101).
     */
    public static final int expand_activities_button = 2131296748;

    public static final int expanded_menu = 2131296750;

    public static final int footer = 2131296786;

    public static final int footer_holder = 2131296787;

    public static final int forever = 2131296788;

    public static final int fragment_container_view_tag = 2131296790;

    public static final int group_divider = 2131296810;

    public static final int heading = 2131296816;

    public static final int home = 2131296824;

    public static final int icon = 2131296829;

    public static final int icon_group = 2131296831;

    public static final int icon_only = 2131296832;

    public static final int image = 2131296837;

    public static final int info = 2131296843;

    public static final int italic = 2131296849;

    public static final int light = 2131296900;

    /**
     * line1 and line3 are 2131296901 and 2131296902, so a step of one says nothing about the
     * suffixes between two names.
     */
    public static final int line1 = 2131296901;

    public static final int line3 = 2131296902;

    /**
     * listMode at 2131296904 comes before list_item at 2131296905 because capital 'M' sorts before
     * underscore.
     */
    public static final int listMode = 2131296904;

    public static final int list_item = 2131296905;

    public static final int media = 2131296959;

    public static final int message = 2131296963;

    public static final int modal = 2131296970;

    public static final int modal_content = 2131296971;

    /**
     * multiply sits 85 above modal_content, which shows how widely the gaps between neighbours
     * vary.
     */
    public static final int multiply = 2131297056;

    public static final int never_allow = 2131297070;

    public static final int none = 2131297075;

    public static final int normal = 2131297076;

    public static final int notification_background = 2131297077;

    public static final int notification_main_column = 2131297078;

    public static final int notification_main_column_container = 2131297079;

    public static final int off = 2131297081;

    public static final int on = 2131297082;

    public static final int parentPanel = 2131297093;

    public static final int progress = 2131297153;

    public static final int progress_circular = 2131297156;

    public static final int progress_horizontal = 2131297157;

    public static final int radio = 2131297160;

    public static final int right_icon = 2131297174;

    public static final int right_side = 2131297175;

    public static final int screen = 2131297188;

    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView take 2131297190 to 2131297192, since
     * 'D' sorts before 'U' and 'I' sorts before 'V'.
     */
    public static final int scrollIndicatorDown = 2131297190;

    public static final int scrollIndicatorUp = 2131297191;

    public static final int scrollView = 2131297192;

    public static final int search_badge = 2131297194;

    public static final int search_bar = 2131297195;

    public static final int search_button = 2131297196;

    public static final int search_close_btn = 2131297197;

    public static final int search_edit_frame = 2131297198;

    public static final int search_go_btn = 2131297199;

    public static final int search_mag_icon = 2131297200;

    public static final int search_plate = 2131297201;

    public static final int search_src_text = 2131297202;

    public static final int search_voice_btn = 2131297203;

    public static final int select_dialog_listview = 2131297209;

    public static final int shortcut = 2131297214;

    public static final int spacer = 2131297232;

    public static final int split_action_bar = 2131297238;

    public static final int src_atop = 2131297242;

    public static final int src_in = 2131297243;

    public static final int src_over = 2131297244;

    public static final int standard = 2131297257;

    /**
     * submenuarrow comes before submit_area because 'e' sorts before 'i' at the fifth character.
     */
    public static final int submenuarrow = 2131297270;

    public static final int submit_area = 2131297271;

    /**
     * tabMode at 2131297278 comes before the tag_ ids, which start at 2131297292, since 'b' sorts
     * before 'g'.
     */
    public static final int tabMode = 2131297278;

    public static final int tag_accessibility_actions = 2131297292;

    public static final int tag_accessibility_clickable_spans = 2131297293;

    public static final int tag_accessibility_heading = 2131297294;

    public static final int tag_accessibility_pane_title = 2131297295;

    public static final int tag_screen_reader_focusable = 2131297299;

    public static final int tag_transition_group = 2131297301;

    public static final int tag_unhandled_key_event_manager = 2131297302;

    public static final int tag_unhandled_key_listeners = 2131297303;

    /**
     * text, text2 and textSpacerNoButtons take 2131297333, 2131297334 and 2131297337, because
     * digit '2' (50) sorts before capital 'S' (83).
     */
    public static final int text = 2131297333;

    public static final int text2 = 2131297334;

    public static final int textSpacerNoButtons = 2131297337;

    public static final int textSpacerNoTitle = 2131297338;

    public static final int time = 2131297357;

    /**
     * title, titleDividerNoCustom and title_template follow the same rule of capital before
     * underscore, giving 2131297360, 2131297361 and 2131297364.
     */
    public static final int title = 2131297360;

    public static final int titleDividerNoCustom = 2131297361;

    public static final int title_template = 2131297364;

    public static final int topPanel = 2131297376;

    public static final int ua_iam_banner_content_left_image = 2131297492;

    public static final int ua_iam_modal_header_body_media = 2131297493;

    /**
     * unchecked follows the ua_iam_ ids directly because 'a' sorts before 'n' in the second
     * position.
     */
    public static final int unchecked = 2131297494;

    public static final int uniform = 2131297495;

    public static final int up = 2131297498;

    public static final int visible_removing_fragment_view_tag = 2131297520;

    public static final int web_view = 2131297527;

    public static final int wide = 2131297529;

    public static final int wrap_content = 2131297534;

    /** Views of the podcast card layout. */
    public static final int podcast_constraint_layout = com.jaltevio.leedslive.R.id.podcast_constraint_layout;
    /**
     * Unlike the literals above, each podcast constant copies the matching R.id field and so
     * follows whatever id that class defines. podcast_duration finds the TextView that
     * PodcastCardView hides with GONE when the duration text is empty.
     */
    public static final int podcast_duration = com.jaltevio.leedslive.R.id.podcast_duration;
    /**
     * podcast_flag finds the flag TextView, which is also collapsed with GONE when its text is
     * empty.
     */
    public static final int podcast_flag = com.jaltevio.leedslive.R.id.podcast_flag;
    /**
     * podcast_headline finds the TextView that gets the Subtitle2 text appearance and whose text
     * every bind overwrites.
     */
    public static final int podcast_headline = com.jaltevio.leedslive.R.id.podcast_headline;
    /**
     * podcast_image finds the ImageView that gets the small teaser height and is filled either by
     * Glide or by the configured app logo.
     */
    public static final int podcast_image = com.jaltevio.leedslive.R.id.podcast_image;
    /**
     * podcast_lead_text finds the TextView that bind always makes visible, even when its text is
     * empty.
     */
    public static final int podcast_lead_text = com.jaltevio.leedslive.R.id.podcast_lead_text;
    /**
     * podcast_media_button finds the Button whose taps send a MediaButton state and whose label
     * switches between PLAY and PAUSE.
     */
    public static final int podcast_media_button = com.jaltevio.leedslive.R.id.podcast_media_button;
    /**
     * podcast_separator finds the plain View that is painted with the divider colour.
     */
    public static final int podcast_separator = com.jaltevio.leedslive.R.id.podcast_separator;
    /**
     * podcast_tag finds the TextView that is hidden with INVISIBLE, so it keeps its space, when
     * the tag is empty.
     */
    public static final int podcast_tag = com.jaltevio.leedslive.R.id.podcast_tag;
    /**
     * podcast_timestamp finds the TextView that receives the item's date and time without any
     * empty check.
     */
    public static final int podcast_timestamp = com.jaltevio.leedslive.R.id.podcast_timestamp;
}
