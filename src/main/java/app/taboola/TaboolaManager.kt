/*
 * Holds process-wide Taboola settings: init stores the config and repository, builds the base
 * recommendations URL from a string resource and the publisher id, and loads two path strings from
 * resources. Every field is lateinit, so any read, including isTaboolaEnabled, throws before init
 * has run.
 */
package app.taboola

import android.content.Context
import com.jaltevio.leedslive.R
import taboola.RecommendationsRepository
import urls.UrlBuilder2
import io.reactivex.Single

object TaboolaManager {


    lateinit var config: Config
    lateinit var baseUrl: String
    lateinit var recommendationsPath: String
    lateinit var visibilityPath: String
    lateinit var repository: RecommendationsRepository

    private fun buildRecommendationsUrl(context: Context, publisherId: String): String =
            UrlBuilder2.build(context.getString(R.string.taboola_recommendations_url), publisherId)

    @JvmStatic
    fun init(context: Context, config: Config, repository: RecommendationsRepository) {
        this.config = config
        baseUrl = buildRecommendationsUrl(context, config.publisherId)
        recommendationsPath = context.getString(R.string.taboola_recommendation_path)
        visibilityPath = context.getString(R.string.taboola_visibility_path)
        this.repository = repository
    }

    @JvmStatic
    fun isTaboolaEnabled() = config.taboolaEnabled

    /**
     * deviceId is a Single, so its value is produced only when something subscribes.
     */
    data class Config(
            val taboolaEnabled: Boolean,
            val taboolaApiKey: String,
            val publisherId: String,
            val deviceId: Single<String>)
}
