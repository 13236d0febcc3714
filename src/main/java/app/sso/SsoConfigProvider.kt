/*
 * Builds the SsoConfig for the sign-in library from string resources, objects taken from the
 * object graph, and app package data. The login service URL comes from scheme, host and path
 * resources. The HTTP client settings include the cache directory, version code and name, and a
 * user agent. Scheduling goes through LazyAuthGraph, so the graph's SchedulerTransformers is
 * fetched only when the library first asks for one.
 */
package app.sso

import android.content.Context
import android.net.Uri
import app.analytics.Tracker2
import app.common.getUserAgent
import app.date.ContextLifecycleListener
import app.date.DateParser
import app.date.DateParser2
import app.date.WebviewNavigator
import com.solrodor.library.ObjectGraph
import com.jaltevio.leedslive.R
import com.jaltevio.shared.FlavorConfig
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import sso.SsoConfig

object SsoConfigProvider {

    private fun buildUrl(scheme: String, authority: String, path: String): String {
        return Uri.Builder()
            .scheme(scheme)
            .authority(authority)
            .path(path)
            .build()
            .toString()
    }

    @JvmStatic
    fun createConfig(
        context: Context,
        termsAndPrivacyNavigator: ContextLifecycleListener,
        webViewNavigator: WebviewNavigator,
        objectGraph: ObjectGraph
    ): SsoConfig {
        val resources = context.resources
        // Both lookups need FlavorConfig and Tracker2 to be in the graph before this runs.
        val flavors = objectGraph.get(FlavorConfig::class.java)
        val tracker: Tracker2 = objectGraph.get(Tracker2::class.java)

        val lrSchema = resources.getString(R.string.lr_schema)
        val lrHost = resources.getString(R.string.lr_host)
        val lrPathPrefix = resources.getString(R.string.lr_path_prefix)
        val ssoUrl = buildUrl(lrSchema, lrHost, lrPathPrefix)

        val apiKey = resources.getString(R.string.lr_api_key)
        val apiSecret = resources.getString(R.string.lr_api_secret)
        val sott = resources.getString(R.string.lr_sott)
        val siteName = resources.getString(R.string.lr_site_name)
        val publicationName = resources.getString(R.string.lr_publication_name)
        val appDomain = resources.getString(R.string.main_app_domain)

        val sessionRepo = createSessionRepo(context)
        val options = GlideImageLoader()
        val client = LoginRadiusRemoteService.OkHttpConfig(
            context.cacheDir,
            flavors.getAppVersionCode(),
            appVersionName(context),
            getUserAgent(context.packageName, appVersionName(context))
        )

        // Arguments are positional, so their order has to match the SsoConfig constructor. The
        // same ssoUrl fills two slots.
        return SsoConfig(
            context,
            apiKey,
            apiSecret,
            sott,
            siteName,
            publicationName,
            ssoUrl,
            ssoUrl,
            appDomain,
            termsAndPrivacyNavigator,
            webViewNavigator,
            sessionRepo,
            options,
            true,
            false,
            TrackingContracts(tracker.ssoEvents()),
            client,
            scheduler = LazyAuthGraph(objectGraph)
        )
    }

    private fun appVersionName(context: Context): String {
        // Reads the app's own package info on each call, and createConfig calls it twice. A null
        // versionName becomes an empty string, so the return type can stay non-null.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * Dates are parsed and formatted with the app's date pattern.
     */
    private fun createSessionRepo(context: Context): DateParser2 {
        return DateParser(context)
    }
}
