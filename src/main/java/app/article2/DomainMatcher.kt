/*
 * Decides whether a host name belongs to the app by comparing it, case-insensitively, with
 * configured domains expanded to both their www and bare forms.
 */
package app.article2

import android.content.Context
import com.jaltevio.leedslive.R
import java.util.Locale

class DomainMatcher(private val context: Context) {
    /**
     * Builds the list from string resources on each call; the default domain is accepted only when
     * isMainAppDomain is true, which isAppDomain never passes.
     */
    fun matchesAppDomains(host: String, isMainAppDomain: Boolean = false): Boolean {
        val mainAppDomain = context.getString(R.string.main_app_domain)
        val alternativeAppDomains = context.resources.getStringArray(R.array.alternative_app_domains)
        val appDomains = alternativeAppDomains.toList() + mainAppDomain
        val defaultDomain = context.getString(R.string.apps_default_domain)
        return matchesDomains(host, isMainAppDomain, appDomains, defaultDomain)
    }

    fun matchesDomains(
        host: String,
        isMainAppDomain: Boolean,
        possibleDomains: List<String>,
        defaultAppDomain: String,
    ) =
        host
            .lowercase(Locale.UK)
            .let {
                expandWithWwwVariants(possibleDomains).contains(it) ||
                    (isMainAppDomain && it == defaultAppDomain)
            }

    private fun expandWithWwwVariants(list: List<String>): List<String> =
        list.asSequence().map { it.lowercase(Locale.UK) }.flatMap {
            // add www. prefix if not exists or remove it otherwise
            if (it.hasWwwPrefix()) sequenceOf(it, it.replace("www.", "")) else sequenceOf(it, "www.$it")
        }.distinct().toList()

    private fun String.hasWwwPrefix(): Boolean = startsWith("www.")

    fun isAppDomain(host: String): Boolean = matchesAppDomains(host)
}
