/*
 * Connects the privacy setup view to PrivacyManager. bind must run first: if the stored version is
 * older than the required one, every consent is switched on before the checkboxes are filled, so a
 * first-time user sees both boxes checked. Each toggle writes through the manager and queues an
 * analytics job in a DisposableBag through ActionScheduler; dispose releases them. Accepting
 * stores the current version, so later bind calls leave the user's choices as they are.
 */
package app.privacy

import android.content.Context
import app.analytics.Tracker2
import app.common.SchedulerTransformers
import com.jaltevio.myaccount.ui.ActionScheduler
import disposables.DisposableBag

class PrivacyPresenter(
    private val view: PrivacyView,
    private val privacyModule: PrivacyManager,
    private val privacyNavigation: PrivacyNavigation,
    private val analytics: Tracker2,
    private val schedulerProvider: SchedulerTransformers
) {

    private val disposables = DisposableBag()

    /**
     * Fetched from analytics again on every access.
     */
    private val analyticsTracker
            get() = analytics.videoEvents()

    fun bind() {
        if (privacyModule.isVersionOutdated) {
            privacyModule.acceptAll()
        }

        view.setPersonalisationChecked(privacyModule.personalisationEnabled)
        view.setNotificationsChecked(privacyModule.notificationsEnabled)
    }

    fun onAcceptClicked() {
        privacyModule.acceptPrivacyVersion()
        view.finish()
    }

    fun onNotificationsToggled(enabled: Boolean) {
        // notifyObservers defaults to true, so enabledObservable subscribers receive the new
        // value.
        privacyModule.setNotificationsEnabled(enabled);
        disposables.schedule {
            analyticsTracker.privacyNotificationToggle()
        }
    }

    fun onPersonalisationToggled(enabled: Boolean) {
        privacyModule.setPersonalisationEnabled(enabled)
        disposables.schedule {
            analyticsTracker.privacyPersonalisedToggle()
        }
    }

    fun onAdsSettingsClicked(context: Context) {
        privacyNavigation.openAdsPrivacySettings(context)
        disposables.schedule {
            analyticsTracker.privacyVideoAdsClicked()
        }
    }

    fun dispose() {
        disposables.dispose()
    }

    /**
     * Passes this bag, the scheduler provider and the job to ActionScheduler.
     */
    private fun DisposableBag.schedule(job: () -> Unit) {
        ActionScheduler.scheduleAction(this, schedulerProvider, job)
    }

    interface PrivacyView {
        fun setPersonalisationChecked(checked: Boolean)
        fun setNotificationsChecked(checked: Boolean)
        fun finish()
    }
}
