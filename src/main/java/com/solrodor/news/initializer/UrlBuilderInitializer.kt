/*
 * Sets the base URL on the shared UrlBuilder object during App Startup, with no dependencies.
 */
package com.solrodor.news.initializer

import android.content.Context
import android.text.TextUtils
import androidx.startup.Initializer
import common.R
import com.alsazo.remote.util.UrlBuilder

internal class UrlBuilderInitializer : Initializer<UrlBuilder> {

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()

    override fun create(context: Context): UrlBuilder {
        // Without an override the bundled base URL resource is used
        val baseUrl = if (TextUtils.isEmpty("")) {
            context.getString(R.string.base_url)
        } else {
            ""
        }
        // apply returns UrlBuilder itself, so App Startup hands out that same shared object to
        // later callers.
        return UrlBuilder.apply {
            setBaseUrl(baseUrl)
        }
    }
}
