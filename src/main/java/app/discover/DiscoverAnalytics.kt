/*
 * Declares callbacks for recording discover-screen events; the presenter wraps four of them in
 * Completables when handling clicks.
 */
package app.discover

import app.topics.FollowedItem
import app.topics.TopicRow

interface DiscoverAnalytics {
    fun trackFollowedTagsOpened()
    fun trackTopicSelected(item: TopicRow.TopicItem)
    fun trackTagSelected(item: FollowedItem)
    fun trackTopicOpened(item: TopicRow.TopicItem)
    fun trackTagOpened(item: FollowedItem)
    fun trackTagDeselected(item: FollowedItem)
    fun trackFollowedAuthorsOpened()
}
