/*
 * Drives Google Play in-app updates for one Activity. checkForUpdate fetches update info
 * asynchronously, and handleAppUpdateInfo picks an immediate or flexible flow, registers the
 * install-state listener and starts the flow under a request code. Later progress and download
 * events reach the optional callback through handleInstallState. The host activity must forward
 * onActivityResult so that denials are reported, and it must call unregister when done to drop the
 * callback and detach the listener. completeUpdate2 asks Play to install an update that has
 * already been downloaded.
 */
package app.update

import android.app.Activity
import android.content.IntentSender

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import logging.Logger

class InAppUpdater(private val activity: Activity) {

    private var callback: InAppUpdateCallback? = null

    /**
     * The manager is created on first use, so constructing the updater makes no Play call, and
     * every method shares this one instance.
     */
    private val appUpdateManagerLazy = lazy { AppUpdateManagerFactory.create(activity.applicationContext) }

    /**
     * Kept in a field so that the same listener instance that gets registered can later be
     * unregistered.
     */
    private val installStateListener: InstallStateUpdatedListener = InstallStateUpdatedListener { state ->
        handleInstallState(state)
    }

    fun checkForUpdate() {
        Logger.debug("#checkInAppUpdate")
        getAppUpdateManager().appUpdateInfo
                .addOnSuccessListener(this::handleAppUpdateInfo)
                .addOnFailureListener(Logger::logFailure)
    }

    /**
     * Only this class's request codes with a result other than RESULT_OK are handled. A cancel
     * maps to the denied callback for the flow that was started, while an in-app update failure is
     * only logged.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (isUpdateRequest(requestCode, resultCode)) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Logger.info("The User has denied or cancelled the update.")
                when {
                    requestCode == RC_FLEXIBLE_UPDATE ->
                        callback?.onFlexibleUpdateDenied()
                    requestCode == RC_IMMEDIATE_UPDATE ->
                        callback?.onImmediateUpdateDenied()
                }
            }

            if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                Logger.info("Some other error prevented either the user from providing consent or the update to proceed.")
            }
        }
    }

    fun completeUpdate2() {
        getAppUpdateManager().completeUpdate()
    }

    fun setCallback(callback: InAppUpdateCallback?) {
        this.callback = callback
    }

    fun getCallback(): InAppUpdateCallback? {
        return callback
    }

    fun unregister() {
        // Clearing the callback first means that install events arriving before the listener is
        // removed are dropped.
        callback = null
        getAppUpdateManager().unregisterListener(installStateListener)
    }

    private fun getAppUpdateManager() = appUpdateManagerLazy.value

    private fun handleAppUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        Logger.verbose("AppUpdateInfo: $appUpdateInfo")
        val updateAvailability = appUpdateInfo.updateAvailability()
        val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
        val updatePriority = appUpdateInfo.updatePriority()
        // This runs before the availability check, so a pending download is reported even when no
        // newer update exists.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // An update has already been downloaded
            callback?.onUpdateDownloaded()
        }
        if (updateAvailability == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            Logger.debug("AppUpdate not available.")
            return //If no update is available, no update flow is started
        }

        // For example, 8 days of staleness exceeds the limit of 7 and forces an immediate update,
        // 7 days does not, and an unknown (null) staleness never does.
        val isStalenessHigh = stalenessDays != null && stalenessDays > IN_APP_UPDATE_MAX_DAYS_STALENESS

        val isUpdateInProgress = updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS

        // Play priorities run from 0 to 5, so only priority 5 reaches this threshold.
        val isHighPriority = updatePriority >= IN_APP_UPDATE_PRIORITY_SUFFICIENT_FOR_IMMEDIATE_UPDATE

        // Any one trigger is enough: priority 2 with 10 days of staleness still selects IMMEDIATE
        // and request code 502.
        val isImmediateUpdate = isUpdateInProgress || isHighPriority || isStalenessHigh

        val updateType = if(isImmediateUpdate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE

        val requestCode = if (isImmediateUpdate) RC_IMMEDIATE_UPDATE else RC_FLEXIBLE_UPDATE

        // No fallback to the other update type is tried; the check just ends.
        if(!appUpdateInfo.isUpdateTypeAllowed(updateType)) {
            Logger.info("Update type not allowed: $updateType.")
            return
        }

        //Listen for install state changes
        getAppUpdateManager().registerListener(installStateListener)

        // A launch failure is logged and swallowed, and the listener registered above stays
        // registered.
        try {
            getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, updateType, activity, requestCode)
        } catch (e: IntentSender.SendIntentException) {
            Logger.error("in App Updates: $e")
        }
    }

    private fun handleInstallState(state: InstallState) {
        Logger.debug("Install state: $state.")
        // Raw byte counts are forwarded unchanged, for example 2,500,000 of 10,000,000, which is a
        // quarter done.
        if(state.installStatus() == InstallStatus.DOWNLOADING) {
            val bytesDownloaded = state.bytesDownloaded()
            val totalBytesToDownload = state.totalBytesToDownload()
            Logger.debug("Downloaded $bytesDownloaded out of $totalBytesToDownload.")
            callback?.onProgressUpdate(bytesDownloaded, totalBytesToDownload)
        }
        if(state.installStatus() == InstallStatus.DOWNLOADED) {
            // Notify the callback that the update has been downloaded
            callback?.onUpdateDownloaded()
        }
    }

    /**
     * RESULT_OK gives false, so a successful flow triggers no callback here.
     */
    private fun isUpdateRequest(requestCode: Int, resultCode: Int): Boolean {
        return (requestCode == RC_IMMEDIATE_UPDATE || requestCode == RC_FLEXIBLE_UPDATE) && resultCode != Activity.RESULT_OK
    }

    interface InAppUpdateCallback {
        fun onImmediateUpdateDenied()
        fun onFlexibleUpdateDenied()
        fun onUpdateDownloaded()
        fun onProgressUpdate(bytesDownloaded: Long, totalBytesToDownload: Long)
    }

    companion object {
        /**
         * These codes tell the two flows apart in onActivityResult and must not clash with other
         * request codes the activity uses.
         */
        private const val RC_FLEXIBLE_UPDATE = 501
        private const val RC_IMMEDIATE_UPDATE = 502
        private const val IN_APP_UPDATE_MAX_DAYS_STALENESS = 7
        private const val IN_APP_UPDATE_PRIORITY_SUFFICIENT_FOR_IMMEDIATE_UPDATE = 5
    }
}
