/*
 * Builds feedback e-mails from string resources, build data, the app version and the installation
 * id, and hands them to EmailIntents. Analytics calls run through ActionScheduler on the IO
 * scheduler. They are tied to a DisposableBag that is disposed when the view model is cleared. The
 * internal send methods first launch the e-mail app and then queue the matching tracking event.
 */
package com.jaltevio.myaccount.ui

import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import app.common.EmailIntents
import app.common.SchedulerTransformers
import app.info.AppInfo
import app.info.InstallationInfo
import app.ui2.AnalyticsEvents
import app.ui2.R
import dagger.hilt.android.lifecycle.HiltViewModel
import disposables.DisposableBag
import io.reactivex.functions.Action
import javax.inject.Inject

@HiltViewModel
internal class FeedbackViewModel @Inject constructor(
    private val analytics: AnalyticsEvents,
    private val schedulerProvider: SchedulerTransformers,
    private val installationId: InstallationInfo,
    private val appInfo: AppInfo
) :
    ViewModel() {

    /**
     * Holds every subscription created by schedule, so onCleared can cancel pending analytics
     * work.
     */
    private val disposables = DisposableBag()

    fun openSupport() {
        schedule { trackSupportOpened() }
    }

    private fun trackSupportOpened() {
        analytics.trackSupportOpened()
    }

    fun openCommenting() {
        schedule { trackCommentingOpened() }
    }

    private fun trackCommentingOpened() {
        analytics.trackCommentingOpened()
    }

    fun openRating() {
        schedule { trackRateOpened() }
    }

    private fun trackRateOpened() {
        analytics.trackRateOpened()
    }

    fun openChatFeedback() {
        schedule { trackChatOpened() }
    }

    private fun trackChatOpened() {
        analytics.trackChatOpened()
    }

    override fun onCleared() {
        // Disposing first cancels tracking actions that are still queued before the view model
        // goes away.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * The email_content format string must take its placeholders in this order: manufacturer,
     * model, version, app name, SDK level and installation id. The SDK level is an Int, so its
     * placeholder must accept an integer.
     */
    private fun buildEmailBody(
        resources: Resources,
        version: String,
        appName: String,
        installationId: String
    ): String {
        val emailBodyFormats = resources.getString(R.string.email_content)
        return String.format(
            emailBodyFormats,
            Build.MANUFACTURER,
            Build.MODEL,
            version,
            appName,
            Build.VERSION.SDK_INT,
            installationId
        )
    }

    /**
     * The subject resource is appended directly after the app name with nothing in between, so any
     * separator has to be part of the resource text.
     */
    private fun buildSubject(resources: Resources, appName: String, @StringRes subjectRes: Int): String {
        return appName + resources.getString(subjectRes)
    }

    private fun schedule(action: Action) {
        ActionScheduler.scheduleAction(disposables, schedulerProvider, action)
    }

    internal fun sendEmail(context: Context) {
        // The version and the installation id are read here and passed on. The public launch
        // methods take them as arguments, so tests can call those methods without the injected
        // sources.
        launchEmailApp(context, appInfo.versionName, installationId.id())
        // The chat-opened event is queued only after the e-mail intent has been handed off.
        openChatFeedback()
    }

    /**
     * Opens an e-mail app with the feedback subject and body.
     *
     * @param [context] for launching the e-mail app
     * @param [version] app version
     * @param [installationId] current app installation id
     */
    @VisibleForTesting
    fun launchEmailApp(context: Context, version: String, installationId: String) {
        val resources = context.resources
        val appName: String = resources.getString(R.string.app_name)
        val body: String = buildEmailBody(resources, version, appName, installationId)
        val subject: String = buildSubject(resources, appName, R.string.email_app_subject)
        EmailIntents.sendEmail(context, subject, body)
    }

    internal fun sendFeedbackEmail(context: Context) {
        // Uses the same body as sendEmail, but a different subject resource and an extra resource
        // passed to EmailIntents. The support-opened event is tracked afterwards.
        launchCommentingEmail(context, appInfo.versionName, installationId.id())
        openSupport()
    }

    /**
     * Opens an e-mail app with the commenting feedback subject and body.
     *
     * @param [context] for launching the e-mail app
     * @param [version] app version
     * @param [installationId] current app installation id
     */
    @VisibleForTesting
    fun launchCommentingEmail(context: Context, version: String, installationId: String) {
        val resources = context.resources
        val appName: String = resources.getString(R.string.app_name)
        val body: String = buildEmailBody(resources, version, appName, installationId)
        val subject: String = buildSubject(resources, appName, R.string.email_commenting_subject)
        EmailIntents.sendEmail(context, subject, body, R.string.email_commenting_feedback)
    }
}
