/*
 * Turns a failed media-session playback state into user-facing text. The raw error code and
 * message go to the log, and the user sees one fixed localized error string.
 */
package podcast;

import android.content.res.Resources;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jaltevio.leedslive.R;
import logging.Logger;

public class PlaybackMapper {
    private final Resources resources;

    public PlaybackMapper(Resources resources) {
        this.resources = resources;
    }

    private String formatError(int rawCode, CharSequence rawMessage) {
        // The code and message go only to the log, so the detail is not lost when the user text is
        // generic.
        Logger.log("Error: %s, %s", rawCode, rawMessage);
        return resources.getString(R.string.podcast_player_error);
    }

    public String getErrorMessage(PlaybackStateCompat state) {
        return formatError(state.getErrorCode(), state.getErrorMessage());
    }
}
