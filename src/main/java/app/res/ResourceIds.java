/*
 * Integer resource identifiers kept as constants; remote_config_defaults, assigned in the static
 * block, is what RemoteConfigImpl passes as its Remote Config defaults.
 */
package app.res;

public final class ResourceIds {
  public static final int remote_config_defaults;
  public static final int standalone_badge = 2132148229;
  public static final int standalone_badge_gravity_bottom_end = 2132148230;
  public static final int standalone_badge_gravity_bottom_start = 2132148231;
  public static final int standalone_badge_gravity_top_start = 2132148232;
  public static final int standalone_badge_offset = 2132148233;

  static {
    remote_config_defaults = 2132148228;
  }
}
