/*
 * Named int constants, each a fixed literal, with no logic around them.
 */
package app.resources2;

/**
 * Every field is a static final int initialised with a literal, so Java inlines the values into
 * referencing classes at compile time; callers must be recompiled for a changed value to take
 * effect.
 */
public final class ResourceIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int enable_system_alarm_service_default = 2131034122;
    public static final int enable_system_foreground_service_default = 2131034123;
    public static final int enable_system_job_service_default = 2131034124;
    public static final int is_10inch_tablet = 2131034129;
    public static final int is_7inch_tablet = 2131034130;
    public static final int is_light_mode = 2131034131;
    public static final int is_tablet = 2131034132;
    public static final int mtrl_btn_textappearance_all_caps = 2131034133;
    public static final int workmanager_test_configuration = 2131034142;
}
