/*
 * Six video error categories, with no fields or behaviour attached.
 */
package video;

public enum VideoErrorType {
    badConnection,
    cantLoadPlayer,
    cantPlayVideo,
    liveStreamDown,
    protectedContent,
    technicalError
}
