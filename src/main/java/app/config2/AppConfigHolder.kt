/*
 * Holds one process-wide Config; initialize must run before anything reads config, or the lateinit
 * access throws.
 */
package app.config2

import android.content.Context
import okhttp3.OkHttpClient

object AppConfigHolder {

    lateinit var config: Config

    data class Config(
        val context: Context,
        val isDebug: Boolean,
        val okHttpClient: OkHttpClient,
        val facebookAppId: String,
        val facebookClientToken: String
    )

    @JvmStatic
    fun initialize(config: Config) {
        this.config = config
    }
}
