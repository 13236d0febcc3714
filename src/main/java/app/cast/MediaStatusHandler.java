/*
 * Inspects a cast media status forwarded by the controller, reading its idle reason when the
 * player state is 1.
 */
package app.cast;

import com.google.android.gms.cast.MediaStatus;

class MediaStatusHandler {
    public static void handleStatus(MediaStatus mediaStatus) {
        if (mediaStatus.getPlayerState() == 1) {
            mediaStatus.getIdleReason();
        }
    }
}
