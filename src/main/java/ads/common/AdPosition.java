package ads.common;

/**
 * Where an ad break plays relative to the content: before, during or after it, or not known.
 */
public enum AdPosition {
    /**
     * Declared in playback order, so ordinals run PRE, MID, POST.
     */
    PRE,
    MID,
    POST,
    UNKNOWN
}
