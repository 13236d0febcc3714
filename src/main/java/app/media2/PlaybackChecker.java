/*
 * Two helpers: one tests a media id string for a '|' separator, the other checks whether an
 * activity's media controller is on a given id.
 */
package app.media2;

import android.app.Activity;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;

public class PlaybackChecker {

    public static boolean hasNoSeparator(String id) {
        int index = id.indexOf('|');
        return index < 0;
    }

    public static boolean isPlayingMediaId(Activity activity, String mediaId) {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        // Returns false when no controller is attached or the controller holds no metadata.
        if (controller != null && controller.getMetadata() != null) {
            String currentMediaId = controller.getMetadata().getDescription().getMediaId();
            if (currentMediaId != null && TextUtils.equals(currentMediaId, mediaId)) {
                return true;
            }
        }
        return false;
    }

}
