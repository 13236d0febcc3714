/*
 * Row kinds for topic lists: loading and empty placeholders, headers, groups of topics, single
 * topics and follow counts.
 */
package app.topics

sealed class TopicRow {
    object Empty : TopicRow()
    object Loading : TopicRow()

    data class TopicHeader(val groupName: String) : TopicRow()
    data class Group(val groupName: String, val topics: List<TopicItem>) : TopicRow()
    /**
     * isSelected is a var yet counts in data-class equality, so changing it changes equals and
     * hashCode.
     */
    data class TopicItem(val topicName: String, val topicKey: String, val icon: String, var isSelected: Boolean) : TopicRow()
    data class FollowedCount(val followedAuthorsCount: Long, val followedTagsCount: Long) : TopicRow()
}
