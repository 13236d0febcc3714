/*
 * Backs the account screen. It exposes the user info, version, notification and dev-mode streams,
 * and it forwards notification changes and click analytics to the IO scheduler through
 * ActionScheduler. Dev mode starts enabled in debug builds; otherwise DevModeGate turns it on
 * after a run of fast taps. All scheduled work is tied to one DisposableBag, which is disposed
 * when the view model is cleared.
 */
package com.jaltevio.myaccount.ui

import androidx.lifecycle.ViewModel
import app.common.ResultOptional
import app.common.SchedulerTransformers
import app.ui2.AnalyticsEvents
import app.ui2.AppConfig
import app.ui2.ConfigService
import dagger.hilt.android.lifecycle.HiltViewModel
import disposables.DisposableBag
import io.reactivex.Observable
import io.reactivex.functions.Action
import javax.inject.Inject
import sociallogin.UserInfo
import sso.SsoAccount

@HiltViewModel
internal class MyAccountViewModel @Inject constructor(
    private val ssoAccount: SsoAccount,
    private val appVersion: AppConfig,
    private val notificationsWrapper: ConfigService,
    private val analytics: AnalyticsEvents,
    private val schedulerProvider: SchedulerTransformers
) : ViewModel() {

    /**
     * Seeded with isDebug, so observers of getDevModeStream receive true at once in debug builds.
     */
    private val devModeGate = DevModeGate(appVersion.isDebug())

    private val disposables = DisposableBag()

    /**
     * hide() exposes the account's user info subject as a read-only Observable; callers can
     * observe it but cannot push values into it.
     */
    val userInfoStream: Observable<ResultOptional<UserInfo>>
        get() = ssoAccount.userInfoSubject.hide()

    /**
     * Both version getters query appVersion on every read instead of caching the value.
     */
    internal val versionName: String
        get() = appVersion.versionName()

    internal val versionCode: String
        get() = appVersion.versionCode()

    internal fun getDevModeStream(): Observable<Boolean> = devModeGate.observeDevMode()

    internal fun onDevModeTap() = devModeGate.registerTap()

    private fun schedule(action: Action) {
        ActionScheduler.scheduleAction(disposables, schedulerProvider, action)
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        // The change and its tracking run together off the main thread. If setNotificationsEnabled
        // throws, the analytics event is skipped, and the error is logged and swallowed by
        // ActionScheduler.
        schedule { toggleNotifications(enabled) }
    }

    private fun toggleNotifications(enabled: Boolean) {
        notificationsWrapper.setNotificationsEnabled(enabled)
        analytics.trackNotificationsToggled()
    }

    fun getNotificationsStream(): Observable<Boolean> {
        return notificationsWrapper.observeNotificationsEnabled()
    }

    /**
     * Unlike the setter, this reads the current value synchronously on the caller's thread.
     */
    fun getIsNotificationsEnabled(): Boolean {
        return notificationsWrapper.isNotificationsEnabled()
    }

    fun onHelpClick() {
        schedule { trackHelpOpened() }
    }

    private fun trackHelpOpened() {
        analytics.trackHelpOpened()
    }

    fun onAccountClick() {
        schedule { trackAccountOpened() }
    }

    private fun trackAccountOpened() {
        analytics.trackAccountOpened()
    }

    fun onLogoutClick() {
        schedule { trackLogoutOpened() }
    }

    private fun trackLogoutOpened() {
        analytics.trackLogoutOpened()
    }

    fun onSettingsClick() {
        schedule { trackSettingsOpened() }
    }

    private fun trackSettingsOpened() {
        analytics.trackSettingsOpened()
    }

    fun onPrivacyClick() {
        // A method reference and a lambda both convert to the Action interface, so this form
        // behaves like the lambdas used by the handlers above.
        schedule(::trackPrivacyOpened)
    }

    private fun trackPrivacyOpened() {
        analytics.trackPrivacyOpened()
    }

    fun onProfileClick() {
        schedule(::trackProfileOpened)
    }

    private fun trackProfileOpened() {
        analytics.trackProfileOpened()
    }

    fun onSignInClick() {
        schedule(::trackSignInOpened)
    }

    private fun trackSignInOpened() {
        analytics.trackSignInOpened()
    }

    fun onSubscriptionClick() {
        schedule(::trackSubscriptionOpened)
    }

    private fun trackSubscriptionOpened() {
        analytics.trackSubscriptionOpened()
    }

    fun onNewsletterClick() {
        schedule(::trackNewsletterOpened)
    }

    private fun trackNewsletterOpened() {
        analytics.trackNewsletterOpened()
    }

    fun onDeleteClick() {
        schedule(::trackDeleteOpened)
    }

    private fun trackDeleteOpened() {
        analytics.trackDeleteOpened()
    }

    fun onDevModeClick() {
        schedule(::trackDevModeOpened)
    }

    private fun trackDevModeOpened() {
        analytics.trackDevModeOpened()
    }

    override fun onCleared() {
        // Cancels any click or notification actions still queued on the IO scheduler.
        disposables.dispose()
        super.onCleared()
    }

}
