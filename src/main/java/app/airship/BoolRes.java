/*
 * Groups public int constants named for boolean settings. Because they are compile-time literals,
 * Java copies them into each class that reads them, so a changed value reaches those callers only
 * after they are recompiled.
 */
package app.airship;

public final class BoolRes {
    public static final int abc_action_bar_embed_tabs = 2131034112;

    public static final int abc_config_actionMenuItemAllCaps = 2131034113;

    public static final int enable_system_alarm_service_default = 2131034122;

    public static final int enable_system_foreground_service_default = 2131034123;

    public static final int enable_system_job_service_default = 2131034124;

    public static final int ua_iam_html_allow_fullscreen_display = 2131034138;

    public static final int ua_iam_modal_allow_fullscreen_display = 2131034139;

    public static final int workmanager_test_configuration = 2131034142;
}
