package podcastsetup

import com.solrodor.library.data.network.UpdateManager
import topics.TopicListener

/**
 * Asks the update manager to refresh a topic when a podcast screen reports it changed.
 */
class PlaybackEvents : TopicListener {
    /**
     * The topic string is passed unchanged to refreshTaco as the taco key.
     */
    override fun onTopicChanged(topic: String) {
        UpdateManager.INSTANCE.refreshTaco(topic)
    }
}
