/*
 * Implements DiscoverAnalytics by passing each discover event to the mediaEvents() API of the held
 * Tracker2. Topic events report TopicItem.topicName, and tag events report FollowedItem.name.
 */
package app.followed

import app.analytics.Tracker2
import app.discover.DiscoverAnalytics
import app.topics.FollowedItem
import app.topics.TopicRow

class AnalyticsTracker(private val analyticsModule: Tracker2 ) : DiscoverAnalytics {

    override fun trackFollowedTagsOpened() {
        analyticsModule.mediaEvents().followedTagsOpened()
    }

    override fun trackTopicSelected(item: TopicRow.TopicItem) {
        // Which event is sent depends on the state the item already carries. A selected item sends
        // topicSelected, and an unselected one sends topicDeselected, so callers must pass the
        // item after toggling it.
        if (item.isSelected) {
            analyticsModule.mediaEvents().topicSelected(item.topicName)
        } else if (!item.isSelected) {
            analyticsModule.mediaEvents().topicDeselected(item.topicName)
        }
    }

    override fun trackTagSelected(item: FollowedItem) {
        analyticsModule.mediaEvents().tagSelected(item.name)
    }

    override fun trackTopicOpened(item: TopicRow.TopicItem) {
        analyticsModule.mediaEvents().topicOpened(item.topicName)
    }

    override fun trackTagOpened(item: FollowedItem) {
        analyticsModule.mediaEvents().tagOpened(item.name)
    }

    override fun trackTagDeselected(item: FollowedItem) {
        analyticsModule.mediaEvents().tagDeselected(item.name)
    }

    override fun trackFollowedAuthorsOpened() {
        analyticsModule.mediaEvents().followedAuthorsOpened()
    }
}
