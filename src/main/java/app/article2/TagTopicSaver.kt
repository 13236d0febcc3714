/*
 * Stores a topic row for a tag, with a list URL built from the configured list API URL, the
 * platform, the refresh interval and the tag id. The row is inserted only if no topic exists yet
 * under the tag's key, so repeated saves of the same tag add nothing.
 */
package app.article2

import com.jaltevio.database.dbhelper.TacoHelper
import com.jaltevio.database.model.TopicDb
import com.jaltevio.model.Tag
import com.jaltevio.news.data.config.ConfigurationStorage
import com.jaltevio.shared.FlavorConfig
import com.alsazo.remote.util.UrlBuilder
import io.reactivex.Completable

class TagTopicSaver(
        private val tacoHelper: TacoHelper,
        private val flavorConfig: FlavorConfig,
        private val configurationStorage: ConfigurationStorage) {
    fun saveTag(tag: Tag): Completable {
        // fromAction defers the database work until subscription and repeats it on every
        // subscribe. An exception thrown here reaches the subscriber as onError.
        return Completable.fromAction {
            saveTagTopic(tag)
        }
    }

    private fun saveTagTopic(tag: Tag) {
        val topic = TacoHelper.createTagTopic(tag, buildTagUrl(tag.id.toString()))
        makeTopic(topic, TacoHelper.tagKey(tag.id))
    }

    private fun makeTopic(topic: TopicDb, key: String) {
        if (!tacoHelper.hasTopic(key)) {
            tacoHelper.insertTopic(topic)
        }
    }

    private fun buildTagUrl(tagId: String): String {
        return UrlBuilder.buildTagUrl(configurationStorage.listApiUrl, flavorConfig.getPlatform(), flavorConfig.getRefreshInterval().toString(), tagId)
    }
}
