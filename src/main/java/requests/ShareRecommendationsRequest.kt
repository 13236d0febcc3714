package requests

import app.taboola.TaboolaManager
import com.jaltevio.taboola.data.network.TaboolaRemoteService
import io.reactivex.Completable

/**
 * Tells Taboola that the recommendations of one article, identified by its share URL, were shown
 * within the given user session.
 */
class ShareRecommendationsRequest(private val endpoints: TaboolaRemoteService.Endpoints) {

    /**
     * Sends the same source and user parameters as RecommendationsRequest, but without rec.count.
     * The Completable ends once the notice is sent or fails.
     */
    fun execute(shareUrl: String, userSession: String): Completable =
        TaboolaManager.config.deviceId.flatMapCompletable { deviceId ->
            endpoints.notifyVisible(
                "${TaboolaManager.baseUrl}/${TaboolaManager.visibilityPath}",
                mapOf(
                    "app.type" to "mobile",
                    "app.apikey" to TaboolaManager.config.taboolaApiKey,
                    "source.type" to "text",
                    "source.id" to shareUrl,
                    "source.url" to shareUrl,
                    "user.session" to userSession,
                    "user.id" to deviceId
                )
            )
        }
}
