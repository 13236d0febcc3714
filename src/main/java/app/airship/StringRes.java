/*
 * Collects string ids: dev_mode copies the app's R.string value, while the five ua_ entries are
 * fixed literals that do not follow regenerated ids.
 */
package app.airship;

import com.jaltevio.leedslive.R;

public final class StringRes {
    public static final int dev_mode = R.string.dev_mode;

    public static final int ua_automation_actions = 2132148234;

    public static final int ua_default_actions = 2132148235;

    public static final int ua_default_channels = 2132148236;

    public static final int ua_notification_button_overrides = 2132148238;

    public static final int ua_notification_buttons = 2132148239;
}
