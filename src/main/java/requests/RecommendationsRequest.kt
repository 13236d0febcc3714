package requests

import app.taboola.TaboolaManager
import com.jaltevio.taboola.data.TaboolaRecommendations
import com.jaltevio.taboola.data.network.TaboolaRemoteService
import io.reactivex.Single

/**
 * Asks Taboola for the recommendations of one article, identified by its share URL, within the
 * given user session.
 */
class RecommendationsRequest(private val endpoints: TaboolaRemoteService.Endpoints) {

    /**
     * The device id is resolved first and sent as user.id. The share URL is sent as both source.id
     * and source.url. An error from either step ends the Single with that error.
     */
    fun execute(shareUrl: String, userSession: String): Single<TaboolaRecommendations> =
        TaboolaManager.config.deviceId.flatMap { deviceId ->
            endpoints.getRecommendations(
                "${TaboolaManager.baseUrl}/${TaboolaManager.recommendationsPath}",
                mapOf(
                    "app.type" to "mobile",
                    "app.apikey" to TaboolaManager.config.taboolaApiKey,
                    "rec.count" to RECOMMENDATIONS_COUNT.toString(),
                    "source.type" to "text",
                    "source.id" to shareUrl,
                    "source.url" to shareUrl,
                    "user.session" to userSession,
                    "user.id" to deviceId
                )
            )
        }

    private companion object {
        /** One recommendation per card of the recommendations grid. */
        const val RECOMMENDATIONS_COUNT = 4
    }
}
