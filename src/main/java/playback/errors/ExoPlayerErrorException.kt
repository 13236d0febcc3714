/*
 * Exception whose message puts the given what text after an ExoPlayer error label.
 */
package playback.errors

class ExoPlayerErrorException(
    what: String
) : Exception("ExoPlayer error, what=$what")
