package app.inapp;

import com.urbanairship.iam.InAppMessage;

/**
 * Messages In-App Automation Module.
 */
public interface InAppMessageFilter {
    /**
     * Called to allow the in-app messaging to prepare an In-App Message for display.
     *
     * @param scheduleId The In-App Automation schedule ID.
     * @param message The In-App Message.
     * @return {@code true} to prepare the in-app message, {@code false} otherwise.
     */
    boolean isPrepareAllowed(String scheduleId, InAppMessage message);

    /**
     * Called to allow the in-app messaging to display a prepared In-App Message.
     *
     * @param scheduleId The In-App Automation schedule ID.
     * @param message The {@link InAppMessage}.
     * @return {@code true} to display the in-app message, {@code false} otherwise.
     */
    boolean isDisplayAllowed(String scheduleId, InAppMessage message);
}
