package app.inapp;

import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.assets.Assets;

/**
 * Handler of preparation of In-App Automation.
 */
public interface InAppAssetHandler {

    /**
     * Called with the assets of an In-App Message.
     *
     * @param scheduleId The In-App Automation schedule ID.
     * @param message The In-App Message.
     * @param assets The assets of the In-App Automation.
     */
    void onAssetsReady(String scheduleId, InAppMessage message, Assets assets);

    /**
     * Called to determine the asset count of In-App message.
     *
     * @param scheduleId The In-App Automation schedule ID
     * @param message The In-App Message.
     * @param assets The assets of the In-App Automation.
     */
    int getAssetCount(String scheduleId, InAppMessage message, Assets assets);
}
