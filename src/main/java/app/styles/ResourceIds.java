/*
 * Holds int constants that Java inlines into callers at compile time, so changing a value here
 * only reaches those callers once they are recompiled.
 */
package app.styles;

/** Resource ids of the XML resources. */
public final class ResourceIds {
  public static final int allowed_media_browser_callers = 2132148224;

  public static final int brightcove_captioning_settings = 2132148225;

  public static final int remote_config_defaults = 2132148228;

  public static final int standalone_badge = 2132148229;
  public static final int standalone_badge_gravity_bottom_end = 2132148230;
  public static final int standalone_badge_gravity_bottom_start = 2132148231;
  public static final int standalone_badge_gravity_top_start = 2132148232;
  public static final int standalone_badge_offset = 2132148233;
}
