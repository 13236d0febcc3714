/*
 * Media formats that source type names and file extensions are matched against.
 */
package ads.model;

public enum SourceType {
    HLS,
    MP4,
    @Deprecated
    M3U8,
    ISM,
    MPD,
    AAC,
    MP3,
    WEBM,
    MPEG
}
