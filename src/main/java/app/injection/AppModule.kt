/*
 * Factory methods that build the settings UI's dependencies. Some construct objects directly,
 * while createAnalyticsEvents, createPrivacySettings and createSsoAccount take existing instances
 * from the app object graph through ObjectGraphProvider. Those three need a Context whose
 * application context is the app class.
 */
package app.injection

import android.content.Context
import app.analytics.Tracker2
import appcore.ClientInfo
import app.common.SchedulerTransformers
import app.info.AppInfo
import app.info.InstallationInfo
import app.privacy.PrivacyManager
import app.sso.SsoServiceProvider
import app.text.UserPrefManager
import app.ui2.AnalyticsEvents
import app.ui2.AppConfig
import app.ui2.ConfigService
import com.alsazo.remote.util.UrlBuilder
import sso.SsoAccount

class AppModule {

    fun createUserPrefManager(context: Context) = UserPrefManager(context)

    /**
     * Returns the default SchedulerTransformers implementation.
     */
    fun createRequestBuilder(): SchedulerTransformers = SchedulerTransformers.DefaultSchedulers()

    /**
     * The installation id is read from stored user preferences, so a UserPrefManager has to be
     * created first.
     */
    fun createInstallationInfo(userPrefManager: UserPrefManager): InstallationInfo {
        return InstallationInfo(userPrefManager.installationId)
    }

    fun createAppInfo() = AppInfo(ClientInfo.getAppVersion(), ClientInfo.getBuildNumber())

    fun createAnalyticsEvents(context: Context): AnalyticsEvents {
        val objectGraph = ObjectGraphProvider.getObjectGraph(context)
        return AnalyticsEventsAdapter(objectGraph.get(Tracker2::class.java))
    }

    /**
     * The version string, number and flag are fixed literals rather than read from ClientInfo as
     * in createAppInfo. Only the base URL is looked up at call time.
     */
    fun createAppConfig(): AppConfig {
        return AppConfig(
            "6.0.4",
            301,
            false,
            UrlBuilder.getBaseUrl()
        )
    }

    fun createPrivacySettings(context: Context): ConfigService {
        return PrivacySettingsAdapter(ObjectGraphProvider.getObjectGraph(context).get(PrivacyManager::class.java))
    }

    fun createSsoAccount(context: Context): SsoAccount {
        val objectGraph = ObjectGraphProvider.getObjectGraph(context)
        val ssoServiceProvider = objectGraph.get(SsoServiceProvider::class.java)
        // The provider's service is returned as is, with no adapter around it.
        return ssoServiceProvider.ssoService
    }

}
