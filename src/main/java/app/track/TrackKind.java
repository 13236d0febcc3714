/*
 * Track kinds, read case-insensitively and written lowercase by Track.
 */
package app.track;

public enum TrackKind {
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS
}
