package app.quality;

/**
 * Convenient builder for creating levels
 */
public class QualityLevelFactory {

  /**
   * Creates the QualityLevel that maps to Auto
   */
  public static QualityLevel createAuto() {
    // Rank and index both -1 with the label "Auto" make isAuto true and toString return "Auto".
    return new QualityLevel(-1, -1, -1, "Auto", -1, -1);
  }

  /**
   * Creates a QualityLevel with no label
   */
  public static QualityLevel createUnlabeled(int width, int height, int bitrate) {
    return createLabeled(width, height, bitrate, null);
  }

  /**
   * Creates an indexed QualityLevel
   */
  public static QualityLevel createIndexed(int width, int height, int bitrate, String label,
      int index) {
    // Rank stays -1, so an index of 0 or -1 here makes the level count as Auto.
    return new QualityLevel(width, height, bitrate, label, -1, index);
  }

  /**
   * Creates a labeled QualityLevel
   */
  public static QualityLevel createLabeled(int width, int height, int bitrate, String label) {
    // Index and rank stay -1, which makes isAuto true even though a label is set.
    return new QualityLevel(width, height, bitrate, label, -1, -1);
  }
}
