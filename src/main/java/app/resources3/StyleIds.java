/*
 * Declares a final holder of named int identifiers that other code reads as static fields wherever
 * an integer style or theme id is expected. It has no methods and no instance state. The class is
 * final and declares no constructor, so the compiler supplies a public no-argument one. Every
 * field but one is set by a literal and so is a compile-time constant that the compiler copies
 * into each class that reads it. MaterialTapTargetPromptTheme is the exception: the static block
 * at the end assigns it when StyleIds is first initialized. Fields are listed in character order
 * of their names, while the numbers follow a different order, so code must treat each value as an
 * opaque key and never derive one id from another by position or arithmetic.
 */
package app.resources3;

/**
 * App-wide style resources.
 */
public final class StyleIds {
    /**
     * The values shown run from 0x7f130000 here to 0x7f130432 on the last field, all below
     * Integer.MAX_VALUE (0x7fffffff), so they stay positive under signed int comparison. Because
     * this and the other literal-initialised fields are constant variables, a case label such as
     * case StyleIds.AlertDialog_AppCompat compiles, and reading the field from another class does
     * not initialise StyleIds. The value is copied into the reader's class file, so changing a
     * number here has no effect on callers until they are recompiled.
     */
    public static final int AlertDialog_AppCompat = 0x7f130000;
    public static final int AlertDialog_AppCompat_Light = 0x7f130001;
    public static final int AndroidThemeColorAccentYellow = 0x7f130002;
    public static final int Animation_AppCompat_Dialog = 0x7f130003;
    public static final int Animation_AppCompat_DropDownUp = 0x7f130004;
    public static final int Animation_AppCompat_Tooltip = 0x7f130005;
    public static final int Animation_Design_BottomSheetDialog = 0x7f130006;
    public static final int Animation_MaterialComponents_BottomSheetDialog = 0x7f130007;
    public static final int AppBarLayout = 0x7f130008;
    public static final int AppTheme = 0x7f130009;
    public static final int AppTheme_Article = 0x7f13000a;
    public static final int AppTheme_ExternalLinkTheme = 0x7f13000b;
    public static final int AppTheme_FollowedContent = 0x7f13000c;
    public static final int AppTheme_MyProfile = 0x7f13000d;
    public static final int AppTheme_NoContentTheme = 0x7f13000e;
    /**
     * The step from AppTheme_NoContentTheme (0x7f13000e) to this field (0x7f130010) is 2, not 1.
     * Neighbouring declarations can therefore differ by more than one, and code that walks ids by
     * adding 1 to a known constant can reach a number that no name in this list carries.
     */
    public static final int AppTheme_Primary_Color = 0x7f130010;
    public static final int AppTheme_Splash = 0x7f130011;
    public static final int AppTheme_TeaserList = 0x7f130012;
    public static final int Base_AlertDialog_AppCompat = 0x7f130013;
    public static final int Base_AlertDialog_AppCompat_Light = 0x7f130014;
    public static final int Base_Animation_AppCompat_Dialog = 0x7f130015;
    public static final int Base_Animation_AppCompat_DropDownUp = 0x7f130016;
    public static final int Base_Animation_AppCompat_Tooltip = 0x7f130017;
    public static final int Base_AppTheme = 0x7f130018;
    public static final int Base_AppTheme_Article = 0x7f130019;
    public static final int Base_AppTheme_Splash = 0x7f13001a;
    public static final int Base_AppTheme_Splash_v19 = 0x7f13001b;
    public static final int Base_AppTheme_Splash_v27 = 0x7f13001c;
    public static final int Base_AppTheme_TeaserList = 0x7f13001d;
    public static final int Base_AppTheme_TeaserList_v19 = 0x7f13001e;
    public static final int Base_AppTheme_v23 = 0x7f13001f;
    public static final int Base_AppTheme_v27 = 0x7f130020;
    public static final int Base_CardView = 0x7f130021;
    /**
     * Declaration order and numeric order split here. Base_DialogWindowTitleBackground_AppCompat
     * is 0x7f130023, and the next field, Base_DialogWindowTitle_AppCompat, is 0x7f130022. In the
     * names, 'B' (0x42) sorts before '_' (0x5F), so the longer name is listed first, but it holds
     * the larger number. A binary search over the values in declaration order would miss one of
     * these two.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 0x7f130023;
    public static final int Base_DialogWindowTitle_AppCompat = 0x7f130022;
    public static final int Base_GalleryTheme_Detail = 0x7f130024;
    public static final int Base_GalleryTheme_Detail_v21 = 0x7f130025;
    public static final int Base_GalleryTheme_List = 0x7f130026;
    public static final int Base_GalleryTheme_List_v19 = 0x7f130027;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 0x7f130028;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 0x7f130029;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 0x7f13002a;
    /**
     * From this field through Base_TextAppearance_Widget_AppCompat_Toolbar_Title, 52 declarations
     * hold the 52 values 0x7f13002b to 0x7f13005e, each one above the last. Position and value
     * agree only inside stretches like this one. Several nearby blocks break the pattern, so an
     * offset computed here cannot be reused elsewhere in the table.
     */
    public static final int Base_TextAppearance_AppCompat = 0x7f13002b;
    public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f13002c;
    public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f13002d;
    public static final int Base_TextAppearance_AppCompat_Button = 0x7f13002e;
    public static final int Base_TextAppearance_AppCompat_Caption = 0x7f13002f;
    public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f130030;
    public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f130031;
    public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f130032;
    public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f130033;
    public static final int Base_TextAppearance_AppCompat_Headline = 0x7f130034;
    public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f130035;
    public static final int Base_TextAppearance_AppCompat_Large = 0x7f130036;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f130037;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f130038;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f130039;
    public static final int Base_TextAppearance_AppCompat_Medium = 0x7f13003a;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f13003b;
    public static final int Base_TextAppearance_AppCompat_Menu = 0x7f13003c;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f13003d;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f13003e;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f13003f;
    public static final int Base_TextAppearance_AppCompat_Small = 0x7f130040;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f130041;
    public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f130042;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f130043;
    public static final int Base_TextAppearance_AppCompat_Title = 0x7f130044;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f130045;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 0x7f130046;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f130047;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f130048;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f130049;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f13004a;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f13004b;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f13004c;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f13004d;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x7f13004e;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f13004f;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0x7f130050;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f130051;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f130052;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f130053;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f130054;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f130055;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f130056;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f130057;
    public static final int Base_TextAppearance_MaterialComponents_Badge = 0x7f130058;
    public static final int Base_TextAppearance_MaterialComponents_Button = 0x7f130059;
    public static final int Base_TextAppearance_MaterialComponents_Headline6 = 0x7f13005a;
    public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 0x7f13005b;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f13005c;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f13005d;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f13005e;
    /**
     * The Base_ThemeOverlay_ block is listed before the Base_Theme_ block because 'O' (0x4F) sorts
     * before '_' (0x5F). Its values, 0x7f130080 to 0x7f13008b, are nevertheless higher than the
     * 0x7f13005f to 0x7f13007f held by the Base_Theme_ fields that follow. Sorting these fields by
     * value puts the two blocks in the opposite order from the source, which matters to any range
     * check or sorted lookup.
     */
    public static final int Base_ThemeOverlay_AppCompat = 0x7f130080;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f130081;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f130082;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f130083;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 0x7f130084;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0x7f130085;
    public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f130086;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 0x7f130087;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x7f130088;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 0x7f130089;
    public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 0x7f13008a;
    public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x7f13008b;
    /**
     * Numerically, 0x7f13005f comes right after Base_TextAppearance_Widget_AppCompat_Toolbar_Title
     * (0x7f13005e), twelve declarations earlier. The twelve Base_ThemeOverlay_ fields between them
     * sit there only in the source order.
     */
    public static final int Base_Theme_AppCompat = 0x7f13005f;
    public static final int Base_Theme_AppCompat_CompactMenu = 0x7f130060;
    public static final int Base_Theme_AppCompat_Dialog = 0x7f130061;
    /**
     * Base_Theme_AppCompat_DialogWhenLarge (0x7f130065) is listed before the three
     * Base_Theme_AppCompat_Dialog_ fields (0x7f130062 to 0x7f130064), because 'W' (0x57) sorts
     * before '_'. By number it comes after them. Each later ...DialogWhenLarge field repeats this
     * pattern, so in each case the name that looks like a sibling of the Dialog_ group holds a
     * number past the end of that group.
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f130065;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 0x7f130062;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f130063;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x7f130064;
    public static final int Base_Theme_AppCompat_Light = 0x7f130066;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f130067;
    public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f130068;
    /**
     * Same split as the AppCompat DialogWhenLarge entry: 0x7f13006c is declared ahead of
     * Base_Theme_AppCompat_Light_Dialog_Alert, _FixedSize and _MinWidth (0x7f130069 to
     * 0x7f13006b).
     */
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f13006c;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x7f130069;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f13006a;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x7f13006b;
    public static final int Base_Theme_MaterialComponents = 0x7f13006d;
    public static final int Base_Theme_MaterialComponents_Bridge = 0x7f13006e;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 0x7f13006f;
    public static final int Base_Theme_MaterialComponents_Dialog = 0x7f130070;
    /**
     * In this group the DialogWhenLarge value, 0x7f130075, follows four Dialog_ siblings instead
     * of three: Alert, Bridge, FixedSize and MinWidth hold 0x7f130071 to 0x7f130074. The size of
     * each out-of-order jump depends on how many Dialog_ siblings the name has, so it is not a
     * fixed offset.
     */
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0x7f130075;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0x7f130071;
    public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 0x7f130072;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 0x7f130073;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 0x7f130074;
    public static final int Base_Theme_MaterialComponents_Light = 0x7f130076;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 0x7f130077;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 0x7f130078;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x7f130079;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 0x7f13007a;
    /**
     * Listed ahead of Base_Theme_MaterialComponents_Light_Dialog_Alert through _MinWidth
     * (0x7f13007b to 0x7f13007e) but numbered after them. At 0x7f13007f it is the highest value in
     * the Base_Theme_ block, one below Base_ThemeOverlay_AppCompat (0x7f130080).
     */
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 0x7f13007f;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 0x7f13007b;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 0x7f13007c;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 0x7f13007d;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 0x7f13007e;
    /**
     * The Base_V14_ThemeOverlay_ fields (0x7f130095 to 0x7f130098) are listed before the
     * Base_V14_Theme_ fields (0x7f13008c to 0x7f130094). This is the same 'O'-before-'_' ordering
     * as the unversioned Base_ThemeOverlay_ block, and again the listed-first block has the larger
     * numbers.
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x7f130095;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 0x7f130096;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x7f130097;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x7f130098;
    /**
     * 0x7f13008c follows directly on Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog
     * (0x7f13008b), declared 38 lines earlier. Numerically, this block continues where the
     * Base_ThemeOverlay_ block stopped.
     */
    public static final int Base_V14_Theme_MaterialComponents = 0x7f13008c;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 0x7f13008d;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 0x7f13008e;
    public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 0x7f13008f;
    public static final int Base_V14_Theme_MaterialComponents_Light = 0x7f130090;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 0x7f130091;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x7f130092;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 0x7f130093;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 0x7f130094;
    /**
     * Both Base_V21_ThemeOverlay_ fields (0x7f1300a1 and 0x7f1300a2) are declared before the eight
     * Base_V21_Theme_ fields (0x7f130099 to 0x7f1300a0). The run from Base_V22_Theme_AppCompat
     * (0x7f1300a3) onward continues from 0x7f1300a2, not from the last Base_V21_Theme_ value.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 0x7f1300a1;
    public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x7f1300a2;
    public static final int Base_V21_Theme_AppCompat = 0x7f130099;
    public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f13009a;
    public static final int Base_V21_Theme_AppCompat_Light = 0x7f13009b;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f13009c;
    public static final int Base_V21_Theme_MaterialComponents = 0x7f13009d;
    public static final int Base_V21_Theme_MaterialComponents_Dialog = 0x7f13009e;
    public static final int Base_V21_Theme_MaterialComponents_Light = 0x7f13009f;
    public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 0x7f1300a0;
    public static final int Base_V22_Theme_AppCompat = 0x7f1300a3;
    public static final int Base_V22_Theme_AppCompat_Light = 0x7f1300a4;
    public static final int Base_V23_Theme_AppCompat = 0x7f1300a5;
    public static final int Base_V23_Theme_AppCompat_Light = 0x7f1300a6;
    public static final int Base_V26_Theme_AppCompat = 0x7f1300a7;
    public static final int Base_V26_Theme_AppCompat_Light = 0x7f1300a8;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 0x7f1300a9;
    public static final int Base_V28_Theme_AppCompat = 0x7f1300aa;
    public static final int Base_V28_Theme_AppCompat_Light = 0x7f1300ab;
    /**
     * Base_V7_ThemeOverlay_AppCompat_Dialog holds 0x7f1300b0 and is listed before the four
     * Base_V7_Theme_ fields (0x7f1300ac to 0x7f1300af).
     * Base_V7_Widget_AppCompat_AutoCompleteTextView below resumes at 0x7f1300b1, so this single
     * field marks the numeric end of the V7 theme ids even though it appears first in the source.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 0x7f1300b0;
    public static final int Base_V7_Theme_AppCompat = 0x7f1300ac;
    public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f1300ad;
    public static final int Base_V7_Theme_AppCompat_Light = 0x7f1300ae;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x7f1300af;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x7f1300b1;
    public static final int Base_V7_Widget_AppCompat_EditText = 0x7f1300b2;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 0x7f1300b3;
    public static final int Base_Widget_AppCompat_ActionBar = 0x7f1300b4;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f1300b5;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f1300b6;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f1300b7;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f1300b8;
    public static final int Base_Widget_AppCompat_ActionButton = 0x7f1300b9;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f1300ba;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f1300bb;
    public static final int Base_Widget_AppCompat_ActionMode = 0x7f1300bc;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f1300bd;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f1300be;
    public static final int Base_Widget_AppCompat_Button = 0x7f1300bf;
    /**
     * The two ButtonBar fields (0x7f1300c5, 0x7f1300c6) are listed before the five
     * Base_Widget_AppCompat_Button_ fields (0x7f1300c0 to 0x7f1300c4), because after "Button" the
     * character 'B' sorts before '_'. Base_Widget_AppCompat_Button itself (0x7f1300bf) still
     * precedes both, since a name that is a prefix of another sorts first.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 0x7f1300c5;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x7f1300c6;
    public static final int Base_Widget_AppCompat_Button_Borderless = 0x7f1300c0;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x7f1300c1;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f1300c2;
    public static final int Base_Widget_AppCompat_Button_Colored = 0x7f1300c3;
    public static final int Base_Widget_AppCompat_Button_Small = 0x7f1300c4;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x7f1300c7;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x7f1300c8;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f1300c9;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f1300ca;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x7f1300cb;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f1300cc;
    public static final int Base_Widget_AppCompat_EditText = 0x7f1300cd;
    public static final int Base_Widget_AppCompat_ImageButton = 0x7f1300ce;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f1300cf;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f1300d0;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f1300d1;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f1300d2;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f1300d3;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f1300d4;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f1300d5;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f1300d6;
    public static final int Base_Widget_AppCompat_ListMenuView = 0x7f1300d7;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f1300d8;
    public static final int Base_Widget_AppCompat_ListView = 0x7f1300d9;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f1300da;
    public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f1300db;
    public static final int Base_Widget_AppCompat_PopupMenu = 0x7f1300dc;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f1300dd;
    public static final int Base_Widget_AppCompat_PopupWindow = 0x7f1300de;
    public static final int Base_Widget_AppCompat_ProgressBar = 0x7f1300df;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f1300e0;
    public static final int Base_Widget_AppCompat_RatingBar = 0x7f1300e1;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 0x7f1300e2;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 0x7f1300e3;
    public static final int Base_Widget_AppCompat_SearchView = 0x7f1300e4;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x7f1300e5;
    public static final int Base_Widget_AppCompat_SeekBar = 0x7f1300e6;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 0x7f1300e7;
    public static final int Base_Widget_AppCompat_Spinner = 0x7f1300e8;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x7f1300e9;
    public static final int Base_Widget_AppCompat_TextView = 0x7f1300ea;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x7f1300eb;
    public static final int Base_Widget_AppCompat_Toolbar = 0x7f1300ec;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f1300ed;
    public static final int Base_Widget_Design_TabLayout = 0x7f1300ee;
    /**
     * The thirteen Base_Widget_MaterialComponents_ fields from here to
     * Base_Widget_MaterialComponents_TextView hold 0x7f1300ef to 0x7f1300fb in declaration order.
     * That makes 0x7f1300fb the last value before the large step at BottomNavigationView.
     */
    public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 0x7f1300ef;
    public static final int Base_Widget_MaterialComponents_CheckedTextView = 0x7f1300f0;
    public static final int Base_Widget_MaterialComponents_Chip = 0x7f1300f1;
    public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 0x7f1300f2;
    public static final int Base_Widget_MaterialComponents_PopupMenu = 0x7f1300f3;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 0x7f1300f4;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 0x7f1300f5;
    public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 0x7f1300f6;
    public static final int Base_Widget_MaterialComponents_Slider = 0x7f1300f7;
    public static final int Base_Widget_MaterialComponents_Snackbar = 0x7f1300f8;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 0x7f1300f9;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 0x7f1300fa;
    public static final int Base_Widget_MaterialComponents_TextView = 0x7f1300fb;
    /**
     * The value jumps from 0x7f1300fb on the previous line to 0x7f130105, a step of 10. Adjacent
     * declarations can be far apart numerically, and only reading both literals shows how far.
     */
    public static final int BottomNavigationView = 0x7f130105;
    /**
     * Another step, from 0x7f130105 to 0x7f130113, a difference of 14. Any code that expects a
     * dense range of ids between two named fields must not rely on the numbers between them.
     */
    public static final int Button = 0x7f130113;
    public static final int Button_Round = 0x7f130114;
    public static final int Card = 0x7f130115;
    public static final int CardView = 0x7f130116;
    public static final int CardView_Dark = 0x7f130117;
    public static final int CardView_Light = 0x7f130118;
    /**
     * The five Colorway...Theme fields are ordered by spelling, so ColorwayFourTheme (0x7f13011d)
     * is listed and numbered before ColorwayOneTheme (0x7f13011e), and ColorwayThreeTheme
     * (0x7f13011f) before ColorwayTwoTheme (0x7f130120). Code that picks one of these from an
     * index must map each case to a field explicitly. Adding the index to ColorwayDefaultTheme
     * would select by this spelling order.
     */
    public static final int ColorwayDefaultTheme = 0x7f13011c;
    public static final int ColorwayFourTheme = 0x7f13011d;
    public static final int ColorwayOneTheme = 0x7f13011e;
    public static final int ColorwayThreeTheme = 0x7f13011f;
    public static final int ColorwayTwoTheme = 0x7f130120;
    /**
     * ContainedButton and its four _Tag variants hold the contiguous run 0x7f130121 to 0x7f130125
     * in declaration order. The next field, DatePickerDialogTheme, jumps to 0x7f13012a.
     */
    public static final int ContainedButton = 0x7f130121;
    public static final int ContainedButton_Tag = 0x7f130122;
    public static final int ContainedButton_Tag_ColorwayDefault = 0x7f130123;
    public static final int ContainedButton_Tag_ColorwayVariantOne = 0x7f130124;
    public static final int ContainedButton_Tag_ColorwayVariantTwo = 0x7f130125;
    public static final int DatePickerDialogTheme = 0x7f13012a;
    public static final int EditText = 0x7f13012d;
    public static final int EmptyTheme = 0x7f13012e;
    public static final int ErrorTextAppearance = 0x7f13012f;
    /**
     * From ErrorTextAppearance (0x7f13012f) to this field (0x7f130138) the step is 9.
     */
    public static final int ExposedDropdownMenu = 0x7f130138;
    public static final int FullscreenTheme = 0x7f130139;
    public static final int FullscreenTheme_Black = 0x7f13013a;
    public static final int GalleryTheme = 0x7f13013b;
    public static final int GalleryTheme_Detail = 0x7f13013c;
    public static final int GalleryTheme_List = 0x7f13013d;
    public static final int HintTextAppearance = 0x7f13013e;
    /**
     * The eleven fields from MaterialAlertDialog_MaterialComponents through MaterialDialogOverlay
     * hold 0x7f130140 to 0x7f13014a in order. The value MaterialTapTargetPromptTheme receives from
     * the static block, 0x7f13014b, would extend this run by one.
     */
    public static final int MaterialAlertDialog_MaterialComponents = 0x7f130140;
    public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 0x7f130141;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 0x7f130142;
    public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 0x7f130143;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 0x7f130144;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 0x7f130145;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 0x7f130146;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 0x7f130147;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 0x7f130148;
    public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 0x7f130149;
    public static final int MaterialDialogOverlay = 0x7f13014a;
    /**
     * Declared with no initializer and assigned in the static block at the end of the class, so
     * unlike the literal-initialised fields it is not a constant variable. Its value is loaded
     * from StyleIds at run time, reading it triggers initialisation of StyleIds, and it cannot be
     * used as a switch case label or an annotation element value. Being a blank final, it must be
     * assigned exactly once in a static initialiser. The value it receives, 0x7f13014b, lies
     * between MaterialDialogOverlay (0x7f13014a) and OpinionTagButtonStyle (0x7f130161).
     */
    public static final int MaterialTapTargetPromptTheme;
    /**
     * The step from the value given to MaterialTapTargetPromptTheme (0x7f13014b) to this field
     * (0x7f130161) is 22, the widest gap between neighbouring lines up to this point in the table.
     */
    public static final int OpinionTagButtonStyle = 0x7f130161;
    /**
     * OutlinedButton and its seven variants hold 0x7f130162 to 0x7f130169 in declaration order,
     * and the Platform_ fields that follow carry on from 0x7f13016a to 0x7f130177 without a break.
     */
    public static final int OutlinedButton = 0x7f130162;
    public static final int OutlinedButton_Approve = 0x7f130163;
    public static final int OutlinedButton_Tag = 0x7f130164;
    public static final int OutlinedButton_Tag_ColorwayDefault = 0x7f130165;
    public static final int OutlinedButton_Tag_ColorwayVariantOne = 0x7f130166;
    public static final int OutlinedButton_Tag_ColorwayVariantTwo = 0x7f130167;
    public static final int OutlinedButton_Tag_Opinion = 0x7f130168;
    public static final int OutlinedButton_Tag_PrimaryOnSurface = 0x7f130169;
    public static final int Platform_AppCompat = 0x7f13016a;
    public static final int Platform_AppCompat_Light = 0x7f13016b;
    public static final int Platform_MaterialComponents = 0x7f13016c;
    public static final int Platform_MaterialComponents_Dialog = 0x7f13016d;
    public static final int Platform_MaterialComponents_Light = 0x7f13016e;
    public static final int Platform_MaterialComponents_Light_Dialog = 0x7f13016f;
    public static final int Platform_ThemeOverlay_AppCompat = 0x7f130170;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 0x7f130171;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 0x7f130172;
    public static final int Platform_V21_AppCompat = 0x7f130173;
    public static final int Platform_V21_AppCompat_Light = 0x7f130174;
    public static final int Platform_V25_AppCompat = 0x7f130175;
    public static final int Platform_V25_AppCompat_Light = 0x7f130176;
    public static final int Platform_Widget_AppCompat_Spinner = 0x7f130177;
    /**
     * From Platform_Widget_AppCompat_Spinner (0x7f130177) to this field (0x7f130198) the value
     * rises by 33 across a single line.
     */
    public static final int PrivacyConsentSwitch = 0x7f130198;
    /**
     * The sixteen RtlOverlay_ and RtlUnderlay_ fields hold 0x7f13019a to 0x7f1301aa in declaration
     * order. The next number, 0x7f1301ab, belongs to ShapeAppearance_MaterialComponents, which is
     * declared after the whole ShapeAppearanceOverlay block.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 0x7f13019a;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f13019b;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 0x7f13019c;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f13019d;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f13019e;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 0x7f13019f;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 0x7f1301a0;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f1301a1;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 0x7f1301a2;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f1301a3;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f1301a4;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f1301a5;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f1301a6;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f1301a7;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f1301a8;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 0x7f1301a9;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 0x7f1301aa;
    /**
     * The ShapeAppearanceOverlay block (0x7f1301b1 to 0x7f1301c0) is listed before the
     * ShapeAppearance_ block (0x7f1301ab to 0x7f1301b0), because 'O' sorts before '_'. The
     * listed-first block has the larger numbers, as in the Base_ThemeOverlay_ case.
     */
    public static final int ShapeAppearanceOverlay = 0x7f1301b1;
    public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 0x7f1301b2;
    public static final int ShapeAppearanceOverlay_BottomRightCut = 0x7f1301b3;
    public static final int ShapeAppearanceOverlay_Cut = 0x7f1301b4;
    public static final int ShapeAppearanceOverlay_DifferentCornerSize = 0x7f1301b5;
    /**
     * A step of 2 inside the block: ShapeAppearanceOverlay_DifferentCornerSize is 0x7f1301b5 and
     * this field is 0x7f1301b7.
     */
    public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 0x7f1301b7;
    public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 0x7f1301b8;
    public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 0x7f1301b9;
    public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 0x7f1301ba;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 0x7f1301bb;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 0x7f1301bc;
    public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 0x7f1301bd;
    public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 0x7f1301be;
    public static final int ShapeAppearanceOverlay_TopLeftCut = 0x7f1301bf;
    public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 0x7f1301c0;
    /**
     * 0x7f1301ab continues numerically from RtlUnderlay_Widget_AppCompat_ActionButton_Overflow
     * (0x7f1301aa), skipping over the fifteen ShapeAppearanceOverlay fields declared in between.
     */
    public static final int ShapeAppearance_MaterialComponents = 0x7f1301ab;
    public static final int ShapeAppearance_MaterialComponents_LargeComponent = 0x7f1301ac;
    public static final int ShapeAppearance_MaterialComponents_MediumComponent = 0x7f1301ad;
    public static final int ShapeAppearance_MaterialComponents_SmallComponent = 0x7f1301ae;
    public static final int ShapeAppearance_MaterialComponents_Test = 0x7f1301af;
    public static final int ShapeAppearance_MaterialComponents_Tooltip = 0x7f1301b0;
    /**
     * 0x7f1301c1 continues from ShapeAppearanceOverlay_TopRightDifferentCornerSize (0x7f1301c0),
     * not from the ShapeAppearance_MaterialComponents_Tooltip field just above (0x7f1301b0).
     */
    public static final int SnackbarStyle = 0x7f1301c1;
    public static final int StandardTagButtonStyle = 0x7f1301c2;
    public static final int TabLayout = 0x7f1301c3;
    public static final int TabTextAppearance = 0x7f1301c4;
    /**
     * TabTextAppearance is 0x7f1301c4 and this field is 0x7f1301c6, a step of 2. The three
     * TagButtonStyle fields then run to 0x7f1301c8.
     */
    public static final int TagButtonStyleColorwayDefault = 0x7f1301c6;
    public static final int TagButtonStyleColorwayVariantOne = 0x7f1301c7;
    public static final int TagButtonStyleColorwayVariantTwo = 0x7f1301c8;
    /**
     * The six TestStyle.../TestTheme... fields (0x7f1301ce to 0x7f1301d3) are listed before the
     * five Test_ fields (0x7f1301c9 to 0x7f1301cd), because 'S' and 'T' sort before '_'.
     * Numerically, the Test_ fields come first.
     */
    public static final int TestStyleWithLineHeight = 0x7f1301ce;
    public static final int TestStyleWithLineHeightAppearance = 0x7f1301cf;
    public static final int TestStyleWithThemeLineHeightAttribute = 0x7f1301d0;
    public static final int TestStyleWithoutLineHeight = 0x7f1301d1;
    public static final int TestThemeWithLineHeight = 0x7f1301d2;
    public static final int TestThemeWithLineHeightDisabled = 0x7f1301d3;
    /**
     * 0x7f1301c9 follows directly on TagButtonStyleColorwayVariantTwo (0x7f1301c8). The TestStyle
     * and TestTheme fields declared between them in the source hold higher numbers.
     */
    public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 0x7f1301c9;
    public static final int Test_Theme_MaterialComponents_MaterialCalendar = 0x7f1301ca;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar = 0x7f1301cb;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 0x7f1301cc;
    public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 0x7f1301cd;
    /**
     * Text is 0x7f1301d4, and the numbers right after it, 0x7f1301d5 to 0x7f1301f2, belong to the
     * Text_ fields declared at the end of this region. The TextAppearance, TextButton and
     * TextInputLayout fields sit between them in the source because 'A', 'B' and 'I' sort before
     * '_'.
     */
    public static final int Text = 0x7f1301d4;
    /**
     * From here through TextAppearance_AppCompat_Widget_TextView_SpinnerItem, 48 declarations hold
     * the 48 values 0x7f1301f3 to 0x7f130222 in order. The run continues from
     * Text_Subtitle2_CaptionCredit (0x7f1301f2), declared much later in the file.
     */
    public static final int TextAppearance_AppCompat = 0x7f1301f3;
    public static final int TextAppearance_AppCompat_Body1 = 0x7f1301f4;
    public static final int TextAppearance_AppCompat_Body2 = 0x7f1301f5;
    public static final int TextAppearance_AppCompat_Button = 0x7f1301f6;
    public static final int TextAppearance_AppCompat_Caption = 0x7f1301f7;
    public static final int TextAppearance_AppCompat_Display1 = 0x7f1301f8;
    public static final int TextAppearance_AppCompat_Display2 = 0x7f1301f9;
    public static final int TextAppearance_AppCompat_Display3 = 0x7f1301fa;
    public static final int TextAppearance_AppCompat_Display4 = 0x7f1301fb;
    public static final int TextAppearance_AppCompat_Headline = 0x7f1301fc;
    public static final int TextAppearance_AppCompat_Inverse = 0x7f1301fd;
    public static final int TextAppearance_AppCompat_Large = 0x7f1301fe;
    public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f1301ff;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f130200;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f130201;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f130202;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f130203;
    public static final int TextAppearance_AppCompat_Medium = 0x7f130204;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f130205;
    public static final int TextAppearance_AppCompat_Menu = 0x7f130206;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f130207;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f130208;
    public static final int TextAppearance_AppCompat_Small = 0x7f130209;
    public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f13020a;
    public static final int TextAppearance_AppCompat_Subhead = 0x7f13020b;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f13020c;
    public static final int TextAppearance_AppCompat_Title = 0x7f13020d;
    public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f13020e;
    public static final int TextAppearance_AppCompat_Tooltip = 0x7f13020f;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f130210;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f130211;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f130212;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f130213;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f130214;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f130215;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f130216;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f130217;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f130218;
    public static final int TextAppearance_AppCompat_Widget_Button = 0x7f130219;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f13021a;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 0x7f13021b;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f13021c;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f13021d;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f13021e;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f13021f;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f130220;
    public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f130221;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f130222;
    public static final int TextAppearance_Body1 = 0x7f130223;
    public static final int TextAppearance_Body1_Bold = 0x7f130224;
    public static final int TextAppearance_Body1_Bold_PrimaryOnSurface = 0x7f130225;
    public static final int TextAppearance_Body1_Paragraph = 0x7f130226;
    public static final int TextAppearance_Body1_Primary = 0x7f130227;
    public static final int TextAppearance_Body1_Secondary = 0x7f130228;
    public static final int TextAppearance_Body2 = 0x7f130229;
    public static final int TextAppearance_Button = 0x7f13022a;
    public static final int TextAppearance_Button_ListItem = 0x7f13022b;
    public static final int TextAppearance_Button_Tag = 0x7f13022c;
    public static final int TextAppearance_Caption = 0x7f13022d;
    public static final int TextAppearance_Caption_Italic = 0x7f13022e;
    public static final int TextAppearance_Caption_OnPrimary = 0x7f13022f;
    public static final int TextAppearance_Caption_OnPrimarySurfaceSecondary = 0x7f130230;
    public static final int TextAppearance_Caption_Primary = 0x7f130231;
    /**
     * The five TextAppearance_Compat_Notification fields are not consecutive: 0x7f130238,
     * 0x7f130239, 0x7f13023b, 0x7f13023e and 0x7f130240 differ by 1, 2, 3 and 2. The step into
     * this group from TextAppearance_Caption_Primary (0x7f130231) is 7.
     */
    public static final int TextAppearance_Compat_Notification = 0x7f130238;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f130239;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f13023b;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f13023e;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f130240;
    /**
     * The TextAppearance_Design_ fields resume at 0x7f130242, two above the last Notification
     * value (0x7f130240), and then run without a break to 0x7f13024c.
     */
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 0x7f130242;
    public static final int TextAppearance_Design_Counter = 0x7f130243;
    public static final int TextAppearance_Design_Counter_Overflow = 0x7f130244;
    public static final int TextAppearance_Design_Error = 0x7f130245;
    public static final int TextAppearance_Design_HelperText = 0x7f130246;
    public static final int TextAppearance_Design_Hint = 0x7f130247;
    public static final int TextAppearance_Design_Placeholder = 0x7f130248;
    public static final int TextAppearance_Design_Prefix = 0x7f130249;
    public static final int TextAppearance_Design_Snackbar_Message = 0x7f13024a;
    public static final int TextAppearance_Design_Suffix = 0x7f13024b;
    public static final int TextAppearance_Design_Tab = 0x7f13024c;
    public static final int TextAppearance_Headline1 = 0x7f13024d;
    public static final int TextAppearance_Headline2 = 0x7f13024e;
    public static final int TextAppearance_Headline3 = 0x7f13024f;
    public static final int TextAppearance_Headline4 = 0x7f130250;
    public static final int TextAppearance_Headline5 = 0x7f130251;
    public static final int TextAppearance_Headline5_Feedback = 0x7f130252;
    public static final int TextAppearance_Headline6 = 0x7f130253;
    public static final int TextAppearance_MaterialComponents_Badge = 0x7f130254;
    public static final int TextAppearance_MaterialComponents_Body1 = 0x7f130255;
    public static final int TextAppearance_MaterialComponents_Body2 = 0x7f130256;
    public static final int TextAppearance_MaterialComponents_Button = 0x7f130257;
    public static final int TextAppearance_MaterialComponents_Caption = 0x7f130258;
    public static final int TextAppearance_MaterialComponents_Chip = 0x7f130259;
    public static final int TextAppearance_MaterialComponents_Headline1 = 0x7f13025a;
    public static final int TextAppearance_MaterialComponents_Headline2 = 0x7f13025b;
    public static final int TextAppearance_MaterialComponents_Headline3 = 0x7f13025c;
    public static final int TextAppearance_MaterialComponents_Headline4 = 0x7f13025d;
    public static final int TextAppearance_MaterialComponents_Headline5 = 0x7f13025e;
    public static final int TextAppearance_MaterialComponents_Headline6 = 0x7f13025f;
    public static final int TextAppearance_MaterialComponents_Overline = 0x7f130260;
    public static final int TextAppearance_MaterialComponents_Subtitle1 = 0x7f130261;
    public static final int TextAppearance_MaterialComponents_Subtitle2 = 0x7f130262;
    public static final int TextAppearance_MaterialComponents_TimePicker_Title = 0x7f130263;
    public static final int TextAppearance_MaterialComponents_Tooltip = 0x7f130264;
    /**
     * A step of 10, from TextAppearance_MaterialComponents_Tooltip (0x7f130264) to this field
     * (0x7f13026e).
     */
    public static final int TextAppearance_Overline = 0x7f13026e;
    public static final int TextAppearance_Subtitle1 = 0x7f13026f;
    public static final int TextAppearance_Subtitle1_Author = 0x7f130270;
    public static final int TextAppearance_Subtitle1_Light = 0x7f130271;
    public static final int TextAppearance_Subtitle2 = 0x7f130272;
    public static final int TextAppearance_Subtitle2_CaptionCredit = 0x7f130273;
    public static final int TextAppearance_Subtitle2_OnPrimarySurface = 0x7f130274;
    public static final int TextAppearance_Toolbar_Title = 0x7f130275;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f130276;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f130277;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f130278;
    public static final int TextButton = 0x7f130279;
    /**
     * TextButtonDialog (0x7f13027d) is listed before TextButton_Link, _ListItem and _Tag
     * (0x7f13027a to 0x7f13027c), because 'D' sorts before '_'. By number it follows all three.
     */
    public static final int TextButtonDialog = 0x7f13027d;
    public static final int TextButton_Link = 0x7f13027a;
    public static final int TextButton_ListItem = 0x7f13027b;
    public static final int TextButton_Tag = 0x7f13027c;
    /**
     * 0x7f13027e is followed numerically by Theme_AppCompat (0x7f13027f), which is declared after
     * the entire ThemeOverlay block.
     */
    public static final int TextInputLayout = 0x7f13027e;
    /**
     * 0x7f1301d5 continues from Text (0x7f1301d4), declared over a hundred lines earlier. A search
     * for "the field after Text" by value and one by position give different results.
     */
    public static final int Text_Body1 = 0x7f1301d5;
    public static final int Text_Body1_Bold = 0x7f1301d6;
    public static final int Text_Body1_Paragraph = 0x7f1301d7;
    public static final int Text_Body1_Primary = 0x7f1301d8;
    public static final int Text_Body1_PrimaryOnSurface = 0x7f1301d9;
    public static final int Text_Body1_Secondary = 0x7f1301da;
    public static final int Text_Body2 = 0x7f1301db;
    /**
     * Text_Body2 is 0x7f1301db and this field is 0x7f1301dd, a step of 2.
     */
    public static final int Text_Body2_Tag = 0x7f1301dd;
    public static final int Text_Body2_Tag_Opinion = 0x7f1301de;
    public static final int Text_Body2_Tag_Primary = 0x7f1301df;
    public static final int Text_Caption = 0x7f1301e0;
    public static final int Text_Caption_OnPrimary = 0x7f1301e1;
    public static final int Text_Caption_OnPrimarySurface = 0x7f1301e2;
    public static final int Text_H1 = 0x7f1301e3;
    public static final int Text_H2 = 0x7f1301e4;
    public static final int Text_H3 = 0x7f1301e5;
    public static final int Text_H4 = 0x7f1301e6;
    public static final int Text_H5 = 0x7f1301e7;
    /**
     * Another step of 2, from Text_H5 (0x7f1301e7) to this field (0x7f1301e9).
     */
    public static final int Text_H5_Feedback = 0x7f1301e9;
    public static final int Text_H5_OnPrimarySurface = 0x7f1301ea;
    public static final int Text_H6 = 0x7f1301eb;
    public static final int Text_OverLine = 0x7f1301ec;
    public static final int Text_Subtitle1 = 0x7f1301ed;
    public static final int Text_Subtitle1_Author = 0x7f1301ee;
    public static final int Text_Subtitle1_Light = 0x7f1301ef;
    public static final int Text_Subtitle1_OnPrimarySurface = 0x7f1301f0;
    public static final int Text_Subtitle2 = 0x7f1301f1;
    /**
     * At 0x7f1301f2, this is the last of the Text_ run. The next number, 0x7f1301f3, is
     * TextAppearance_AppCompat, declared earlier in the file.
     */
    public static final int Text_Subtitle2_CaptionCredit = 0x7f1301f2;
    /**
     * ThemeOverlayColorAccentRed is listed before every ThemeOverlay_ field, because 'C' sorts
     * before '_'. At 0x7f130304 it is numerically higher than the whole ThemeOverlay_ block
     * (0x7f1302d2 to 0x7f130301), three above its last value.
     */
    public static final int ThemeOverlayColorAccentRed = 0x7f130304;
    /**
     * The 48 ThemeOverlay_ declarations from here through
     * ThemeOverlay_MaterialComponents_Toolbar_Surface hold the 48 values 0x7f1302d2 to 0x7f130301
     * in order. Their numbers are all higher than the Theme_ fields declared after them.
     */
    public static final int ThemeOverlay_AppCompat = 0x7f1302d2;
    public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f1302d3;
    public static final int ThemeOverlay_AppCompat_Dark = 0x7f1302d4;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f1302d5;
    public static final int ThemeOverlay_AppCompat_DayNight = 0x7f1302d6;
    public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 0x7f1302d7;
    public static final int ThemeOverlay_AppCompat_Dialog = 0x7f1302d8;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 0x7f1302d9;
    public static final int ThemeOverlay_AppCompat_Light = 0x7f1302da;
    public static final int ThemeOverlay_Design_TextInputEditText = 0x7f1302db;
    public static final int ThemeOverlay_MaterialComponents = 0x7f1302dc;
    public static final int ThemeOverlay_MaterialComponents_ActionBar = 0x7f1302dd;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = 0x7f1302de;
    public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = 0x7f1302df;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 0x7f1302e0;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 0x7f1302e1;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 0x7f1302e2;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 0x7f1302e3;
    public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 0x7f1302e4;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 0x7f1302e5;
    public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 0x7f1302e6;
    public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x7f1302e7;
    public static final int ThemeOverlay_MaterialComponents_Dark = 0x7f1302e8;
    public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 0x7f1302e9;
    public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 0x7f1302ea;
    public static final int ThemeOverlay_MaterialComponents_Dialog = 0x7f1302eb;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 0x7f1302ec;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 0x7f1302ed;
    public static final int ThemeOverlay_MaterialComponents_Light = 0x7f1302ee;
    public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 0x7f1302ef;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x7f1302f0;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 0x7f1302f1;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 0x7f1302f2;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 0x7f1302f3;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 0x7f1302f4;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 0x7f1302f5;
    public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 0x7f1302f6;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = 0x7f1302f7;
    public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 0x7f1302f8;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 0x7f1302f9;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 0x7f1302fa;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x7f1302fb;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 0x7f1302fc;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x7f1302fd;
    public static final int ThemeOverlay_MaterialComponents_TimePicker = 0x7f1302fe;
    public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = 0x7f1302ff;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary = 0x7f130300;
    public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface = 0x7f130301;
    /**
     * The Theme_ block (0x7f13027f to 0x7f1302cc) is listed after the ThemeOverlay block but
     * numbered below it. 0x7f13027f continues directly from TextInputLayout (0x7f13027e).
     */
    public static final int Theme_AppCompat = 0x7f13027f;
    public static final int Theme_AppCompat_CompactMenu = 0x7f130280;
    public static final int Theme_AppCompat_DayNight = 0x7f130281;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 0x7f130282;
    public static final int Theme_AppCompat_DayNight_Dialog = 0x7f130283;
    /**
     * Theme_AppCompat_DayNight_DialogWhenLarge (0x7f130286) is listed before
     * Theme_AppCompat_DayNight_Dialog_Alert and _MinWidth (0x7f130284, 0x7f130285). This is the
     * same 'W'-before-'_' split as in the Base_Theme_ block.
     */
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 0x7f130286;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 0x7f130284;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 0x7f130285;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 0x7f130287;
    public static final int Theme_AppCompat_Dialog = 0x7f130288;
    /**
     * 0x7f13028b is declared ahead of Theme_AppCompat_Dialog_Alert and _MinWidth (0x7f130289,
     * 0x7f13028a).
     */
    public static final int Theme_AppCompat_DialogWhenLarge = 0x7f13028b;
    public static final int Theme_AppCompat_Dialog_Alert = 0x7f130289;
    public static final int Theme_AppCompat_Dialog_MinWidth = 0x7f13028a;
    public static final int Theme_AppCompat_Empty = 0x7f13028c;
    public static final int Theme_AppCompat_Light = 0x7f13028d;
    public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f13028e;
    public static final int Theme_AppCompat_Light_Dialog = 0x7f13028f;
    /**
     * 0x7f130292 is declared ahead of Theme_AppCompat_Light_Dialog_Alert and _MinWidth
     * (0x7f130290, 0x7f130291).
     */
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f130292;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 0x7f130290;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 0x7f130291;
    public static final int Theme_AppCompat_Light_NoActionBar = 0x7f130293;
    public static final int Theme_AppCompat_NoActionBar = 0x7f130294;
    public static final int Theme_Design = 0x7f130295;
    public static final int Theme_Design_BottomSheetDialog = 0x7f130296;
    public static final int Theme_Design_Light = 0x7f130297;
    public static final int Theme_Design_Light_BottomSheetDialog = 0x7f130298;
    public static final int Theme_Design_Light_NoActionBar = 0x7f130299;
    public static final int Theme_Design_NoActionBar = 0x7f13029a;
    /**
     * Theme_Design_NoActionBar is 0x7f13029a and this field is 0x7f13029c, a step of 2 between
     * neighbouring declarations.
     */
    public static final int Theme_MaterialComponents = 0x7f13029c;
    public static final int Theme_MaterialComponents_BottomSheetDialog = 0x7f13029d;
    public static final int Theme_MaterialComponents_Bridge = 0x7f13029e;
    public static final int Theme_MaterialComponents_CompactMenu = 0x7f13029f;
    public static final int Theme_MaterialComponents_DayNight = 0x7f1302a0;
    public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog = 0x7f1302a1;
    public static final int Theme_MaterialComponents_DayNight_Bridge = 0x7f1302a2;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar = 0x7f1302a3;
    public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = 0x7f1302a4;
    public static final int Theme_MaterialComponents_DayNight_Dialog = 0x7f1302a5;
    /**
     * Here the DialogWhenLarge value, 0x7f1302ad, follows seven DayNight_Dialog_ siblings
     * (0x7f1302a6 to 0x7f1302ac), so the jump back to DayNight_NoActionBar (0x7f1302ae) after them
     * is one past it.
     */
    public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge = 0x7f1302ad;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert = 0x7f1302a6;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = 0x7f1302a7;
    public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge = 0x7f1302a8;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize = 0x7f1302a9;
    public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = 0x7f1302aa;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth = 0x7f1302ab;
    public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = 0x7f1302ac;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar = 0x7f1302ae;
    public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = 0x7f1302af;
    public static final int Theme_MaterialComponents_Dialog = 0x7f1302b0;
    /**
     * 0x7f1302b8 is declared ahead of the seven Theme_MaterialComponents_Dialog_ fields
     * (0x7f1302b1 to 0x7f1302b7) that it follows numerically.
     */
    public static final int Theme_MaterialComponents_DialogWhenLarge = 0x7f1302b8;
    public static final int Theme_MaterialComponents_Dialog_Alert = 0x7f1302b1;
    public static final int Theme_MaterialComponents_Dialog_Alert_Bridge = 0x7f1302b2;
    public static final int Theme_MaterialComponents_Dialog_Bridge = 0x7f1302b3;
    public static final int Theme_MaterialComponents_Dialog_FixedSize = 0x7f1302b4;
    public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge = 0x7f1302b5;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 0x7f1302b6;
    public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge = 0x7f1302b7;
    public static final int Theme_MaterialComponents_Light = 0x7f1302b9;
    public static final int Theme_MaterialComponents_Light_BarSize = 0x7f1302ba;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 0x7f1302bb;
    public static final int Theme_MaterialComponents_Light_Bridge = 0x7f1302bc;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 0x7f1302bd;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x7f1302be;
    public static final int Theme_MaterialComponents_Light_Dialog = 0x7f1302bf;
    /**
     * 0x7f1302c7 is declared ahead of Theme_MaterialComponents_Light_Dialog_Alert through
     * _MinWidth_Bridge (0x7f1302c0 to 0x7f1302c6). Theme_MaterialComponents_Light_LargeTouch then
     * continues at 0x7f1302c8.
     */
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 0x7f1302c7;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 0x7f1302c0;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge = 0x7f1302c1;
    public static final int Theme_MaterialComponents_Light_Dialog_Bridge = 0x7f1302c2;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize = 0x7f1302c3;
    public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge = 0x7f1302c4;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 0x7f1302c5;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge = 0x7f1302c6;
    public static final int Theme_MaterialComponents_Light_LargeTouch = 0x7f1302c8;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 0x7f1302c9;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 0x7f1302ca;
    public static final int Theme_MaterialComponents_NoActionBar = 0x7f1302cb;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 0x7f1302cc;
    /**
     * The three VideoTheme_ fields hold 0x7f130355 to 0x7f130357, far above the last Theme_ value
     * (0x7f1302cc) declared just before them.
     */
    public static final int VideoTheme_Brightcove = 0x7f130355;
    public static final int VideoTheme_JwPlayer = 0x7f130356;
    public static final int VideoTheme_YouTube = 0x7f130357;
    public static final int WebErrorButton = 0x7f130358;
    public static final int Widget_AppCompat_ActionBar = 0x7f130359;
    public static final int Widget_AppCompat_ActionBar_Solid = 0x7f13035a;
    public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f13035b;
    public static final int Widget_AppCompat_ActionBar_TabText = 0x7f13035c;
    public static final int Widget_AppCompat_ActionBar_TabView = 0x7f13035d;
    public static final int Widget_AppCompat_ActionButton = 0x7f13035e;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f13035f;
    public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f130360;
    public static final int Widget_AppCompat_ActionMode = 0x7f130361;
    public static final int Widget_AppCompat_ActivityChooserView = 0x7f130362;
    public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f130363;
    public static final int Widget_AppCompat_Button = 0x7f130364;
    /**
     * As in the Base_Widget_AppCompat group, the two ButtonBar fields (0x7f13036a, 0x7f13036b) are
     * listed before the Widget_AppCompat_Button_ fields (0x7f130365 to 0x7f130369) but numbered
     * after them.
     */
    public static final int Widget_AppCompat_ButtonBar = 0x7f13036a;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x7f13036b;
    public static final int Widget_AppCompat_Button_Borderless = 0x7f130365;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 0x7f130366;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f130367;
    public static final int Widget_AppCompat_Button_Colored = 0x7f130368;
    public static final int Widget_AppCompat_Button_Small = 0x7f130369;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x7f13036c;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x7f13036d;
    public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f13036e;
    public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f13036f;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f130370;
    public static final int Widget_AppCompat_EditText = 0x7f130371;
    public static final int Widget_AppCompat_ImageButton = 0x7f130372;
    public static final int Widget_AppCompat_Light_ActionBar = 0x7f130373;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f130374;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f130375;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f130376;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f130377;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f130378;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f130379;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f13037a;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f13037b;
    public static final int Widget_AppCompat_Light_ActionButton = 0x7f13037c;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f13037d;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f13037e;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f13037f;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f130380;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f130381;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f130382;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f130383;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f130384;
    public static final int Widget_AppCompat_Light_PopupMenu = 0x7f130385;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f130386;
    public static final int Widget_AppCompat_Light_SearchView = 0x7f130387;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f130388;
    public static final int Widget_AppCompat_ListMenuView = 0x7f130389;
    public static final int Widget_AppCompat_ListPopupWindow = 0x7f13038a;
    public static final int Widget_AppCompat_ListView = 0x7f13038b;
    public static final int Widget_AppCompat_ListView_DropDown = 0x7f13038c;
    public static final int Widget_AppCompat_ListView_Menu = 0x7f13038d;
    public static final int Widget_AppCompat_PopupMenu = 0x7f13038e;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f13038f;
    public static final int Widget_AppCompat_PopupWindow = 0x7f130390;
    public static final int Widget_AppCompat_ProgressBar = 0x7f130391;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f130392;
    public static final int Widget_AppCompat_RatingBar = 0x7f130393;
    public static final int Widget_AppCompat_RatingBar_Indicator = 0x7f130394;
    public static final int Widget_AppCompat_RatingBar_Small = 0x7f130395;
    public static final int Widget_AppCompat_SearchView = 0x7f130396;
    public static final int Widget_AppCompat_SearchView_ActionBar = 0x7f130397;
    public static final int Widget_AppCompat_SeekBar = 0x7f130398;
    public static final int Widget_AppCompat_SeekBar_Discrete = 0x7f130399;
    public static final int Widget_AppCompat_Spinner = 0x7f13039a;
    public static final int Widget_AppCompat_Spinner_DropDown = 0x7f13039b;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f13039c;
    public static final int Widget_AppCompat_Spinner_Underlined = 0x7f13039d;
    public static final int Widget_AppCompat_TextView = 0x7f13039e;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 0x7f13039f;
    public static final int Widget_AppCompat_Toolbar = 0x7f1303a0;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f1303a1;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1303a2;
    public static final int Widget_Compat_NotificationActionText = 0x7f1303a3;
    public static final int Widget_Design_AppBarLayout = 0x7f1303a4;
    public static final int Widget_Design_BottomNavigationView = 0x7f1303a5;
    public static final int Widget_Design_BottomSheet_Modal = 0x7f1303a6;
    public static final int Widget_Design_CollapsingToolbar = 0x7f1303a7;
    public static final int Widget_Design_FloatingActionButton = 0x7f1303a8;
    public static final int Widget_Design_NavigationView = 0x7f1303a9;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 0x7f1303aa;
    public static final int Widget_Design_Snackbar = 0x7f1303ab;
    public static final int Widget_Design_TabLayout = 0x7f1303ac;
    public static final int Widget_Design_TextInputEditText = 0x7f1303ad;
    public static final int Widget_Design_TextInputLayout = 0x7f1303ae;
    /**
     * Widget_Design_TextInputLayout is 0x7f1303ae and this field is 0x7f1303b1, a step of 3.
     */
    public static final int Widget_MaterialComponents_ActionBar_Primary = 0x7f1303b1;
    public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = 0x7f1303b2;
    public static final int Widget_MaterialComponents_ActionBar_Solid = 0x7f1303b3;
    public static final int Widget_MaterialComponents_ActionBar_Surface = 0x7f1303b4;
    public static final int Widget_MaterialComponents_AppBarLayout_Primary = 0x7f1303b5;
    public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 0x7f1303b6;
    public static final int Widget_MaterialComponents_AppBarLayout_Surface = 0x7f1303b7;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 0x7f1303b8;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 0x7f1303b9;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 0x7f1303ba;
    public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 0x7f1303bb;
    public static final int Widget_MaterialComponents_Badge = 0x7f1303bc;
    public static final int Widget_MaterialComponents_BottomAppBar = 0x7f1303bd;
    public static final int Widget_MaterialComponents_BottomAppBar_Colored = 0x7f1303be;
    public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 0x7f1303bf;
    public static final int Widget_MaterialComponents_BottomNavigationView = 0x7f1303c0;
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 0x7f1303c1;
    public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 0x7f1303c2;
    public static final int Widget_MaterialComponents_BottomSheet = 0x7f1303c3;
    public static final int Widget_MaterialComponents_BottomSheet_Modal = 0x7f1303c4;
    public static final int Widget_MaterialComponents_Button = 0x7f1303c5;
    public static final int Widget_MaterialComponents_Button_Icon = 0x7f1303c6;
    public static final int Widget_MaterialComponents_Button_OutlinedButton = 0x7f1303c7;
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 0x7f1303c8;
    public static final int Widget_MaterialComponents_Button_TextButton = 0x7f1303c9;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 0x7f1303ca;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 0x7f1303cb;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 0x7f1303cc;
    public static final int Widget_MaterialComponents_Button_TextButton_Icon = 0x7f1303cd;
    public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 0x7f1303ce;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton = 0x7f1303cf;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 0x7f1303d0;
    public static final int Widget_MaterialComponents_CardView = 0x7f1303d1;
    public static final int Widget_MaterialComponents_CheckedTextView = 0x7f1303d2;
    /**
     * Widget_MaterialComponents_ChipGroup (0x7f1303d7) is listed before the four Chip_ fields
     * (0x7f1303d3 to 0x7f1303d6), because 'G' sorts before '_'. By number it follows them.
     */
    public static final int Widget_MaterialComponents_ChipGroup = 0x7f1303d7;
    public static final int Widget_MaterialComponents_Chip_Action = 0x7f1303d3;
    public static final int Widget_MaterialComponents_Chip_Choice = 0x7f1303d4;
    public static final int Widget_MaterialComponents_Chip_Entry = 0x7f1303d5;
    public static final int Widget_MaterialComponents_Chip_Filter = 0x7f1303d6;
    public static final int Widget_MaterialComponents_CircularProgressIndicator = 0x7f1303d8;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall = 0x7f1303d9;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_Medium = 0x7f1303da;
    public static final int Widget_MaterialComponents_CircularProgressIndicator_Small = 0x7f1303db;
    public static final int Widget_MaterialComponents_CollapsingToolbar = 0x7f1303dc;
    public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 0x7f1303dd;
    public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 0x7f1303de;
    public static final int Widget_MaterialComponents_CompoundButton_Switch = 0x7f1303df;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 0x7f1303e0;
    public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 0x7f1303e1;
    public static final int Widget_MaterialComponents_FloatingActionButton = 0x7f1303e2;
    public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 0x7f1303e3;
    public static final int Widget_MaterialComponents_LinearProgressIndicator = 0x7f1303e4;
    public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 0x7f1303e5;
    public static final int Widget_MaterialComponents_MaterialCalendar = 0x7f1303e6;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day = 0x7f1303e7;
    /**
     * DayTextView (0x7f1303eb) is listed before Day_Invalid, Day_Selected and Day_Today
     * (0x7f1303e8 to 0x7f1303ea), because 'T' sorts before '_'.
     */
    public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 0x7f1303eb;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 0x7f1303e8;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 0x7f1303e9;
    public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 0x7f1303ea;
    public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 0x7f1303ec;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderCancelButton = 0x7f1303ed;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 0x7f1303ee;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 0x7f1303ef;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 0x7f1303f0;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 0x7f1303f1;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 0x7f1303f2;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 0x7f1303f3;
    public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 0x7f1303f4;
    public static final int Widget_MaterialComponents_MaterialCalendar_Item = 0x7f1303f5;
    public static final int Widget_MaterialComponents_MaterialCalendar_MonthNavigationButton = 0x7f1303f6;
    public static final int Widget_MaterialComponents_MaterialCalendar_MonthTextView = 0x7f1303f7;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year = 0x7f1303f8;
    /**
     * YearNavigationButton (0x7f1303fb) is listed before Year_Selected and Year_Today (0x7f1303f9,
     * 0x7f1303fa), the same pattern as DayTextView above.
     */
    public static final int Widget_MaterialComponents_MaterialCalendar_YearNavigationButton = 0x7f1303fb;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 0x7f1303f9;
    public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 0x7f1303fa;
    public static final int Widget_MaterialComponents_NavigationRailView = 0x7f1303fc;
    public static final int Widget_MaterialComponents_NavigationRailView_Colored = 0x7f1303fd;
    public static final int Widget_MaterialComponents_NavigationRailView_Colored_Compact = 0x7f1303fe;
    public static final int Widget_MaterialComponents_NavigationRailView_Compact = 0x7f1303ff;
    public static final int Widget_MaterialComponents_NavigationRailView_PrimarySurface = 0x7f130400;
    public static final int Widget_MaterialComponents_NavigationView = 0x7f130401;
    public static final int Widget_MaterialComponents_PopupMenu = 0x7f130402;
    public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 0x7f130403;
    public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 0x7f130404;
    public static final int Widget_MaterialComponents_PopupMenu_Overflow = 0x7f130405;
    public static final int Widget_MaterialComponents_ProgressIndicator = 0x7f130406;
    public static final int Widget_MaterialComponents_ShapeableImageView = 0x7f130407;
    public static final int Widget_MaterialComponents_Slider = 0x7f130408;
    public static final int Widget_MaterialComponents_Snackbar = 0x7f130409;
    public static final int Widget_MaterialComponents_Snackbar_FullWidth = 0x7f13040a;
    public static final int Widget_MaterialComponents_Snackbar_TextView = 0x7f13040b;
    public static final int Widget_MaterialComponents_TabLayout = 0x7f13040c;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 0x7f13040d;
    public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 0x7f13040e;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 0x7f13040f;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x7f130410;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 0x7f130411;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x7f130412;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 0x7f130413;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 0x7f130414;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 0x7f130415;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 0x7f130416;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 0x7f130417;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 0x7f130418;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 0x7f130419;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 0x7f13041a;
    public static final int Widget_MaterialComponents_TextView = 0x7f13041b;
    public static final int Widget_MaterialComponents_TimePicker = 0x7f13041c;
    public static final int Widget_MaterialComponents_TimePicker_Button = 0x7f13041d;
    public static final int Widget_MaterialComponents_TimePicker_Clock = 0x7f13041e;
    public static final int Widget_MaterialComponents_TimePicker_Display = 0x7f13041f;
    public static final int Widget_MaterialComponents_TimePicker_Display_TextInputEditText = 0x7f130420;
    public static final int Widget_MaterialComponents_TimePicker_ImageButton = 0x7f130421;
    public static final int Widget_MaterialComponents_TimePicker_ImageButton_ShapeAppearance = 0x7f130422;
    public static final int Widget_MaterialComponents_Toolbar = 0x7f130423;
    public static final int Widget_MaterialComponents_Toolbar_Primary = 0x7f130424;
    public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 0x7f130425;
    public static final int Widget_MaterialComponents_Toolbar_Surface = 0x7f130426;
    public static final int Widget_MaterialComponents_Tooltip = 0x7f130427;
    /**
     * At 0x7f130432 this is the highest value shown, 11 above Widget_MaterialComponents_Tooltip
     * (0x7f130427). Because it is a literal-initialised constant, reading it never triggers the
     * static block below.
     */
    public static final int Widget_Support_CoordinatorLayout = 0x7f130432;

    static {
        // Runs once, when StyleIds is first initialised, for example on the first read of
        // MaterialTapTargetPromptTheme. The field is a blank final, so deleting this assignment or
        // adding a second one is a compile error. Callers load 0x7f13014b from here at run time,
        // so changing this number takes effect without recompiling them, unlike the inlined
        // constants above.
        MaterialTapTargetPromptTheme = 0x7f13014b;
    }
}
