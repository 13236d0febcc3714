/*
 * Start configuration event taking a mode, a start source and a quality level; it declares no
 * fields, and its two nested enums list the mode and source values.
 */
package playlist.tags;

import app.quality.QualityLevel;

public final class StartConfig implements PlayerEvent {

  public StartConfig(
    Mode initialMode,
    StartSource source,
    QualityLevel initiallyPreferredQuality
  ) {}

  public enum Mode {
    AUTO,
    MANUAL,
  }

  public enum StartSource {
    INITIAL,
    AUTO,
    API,
    UNKNOWN,
  }
}
