package work;

import androidx.work.ForegroundInfo;

/**
 * Shows and cancels foreground notifications for work, keyed by the work specification ID used in
 * both calls.
 */
public interface WorkNotifier {

    /**
     * Sets a notification for the given work specification.
     * @param workSpecId A work specification ID.
     * @param foregroundInfo A body of information for displaying notifications in a foreground
     *                       context.
     */
    void setForegroundNotification(String workSpecId, ForegroundInfo foregroundInfo);

    /**
     * Cancels a notification for the given work specification.
     * @param workSpecId A work specification ID.
     */
    void cancelNotification(String workSpecId);
}
