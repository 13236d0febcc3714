package topics

import app.topics.TopicRow

/** Outcome of a click on the discover screen, handled by the fragment. */
sealed class DiscoverClickResult {
    data class TopicOpened(val topic: TopicRow.TopicItem) : DiscoverClickResult()
    data class TopicToggled(val topic: TopicRow.TopicItem) : DiscoverClickResult()
    /**
     * An object carries no data, so one instance serves every click. Compare it with == or is.
     */
    object FollowedAuthorsOpened : DiscoverClickResult()
    object FollowedTagsOpened : DiscoverClickResult()
    object RegistrationRequired : DiscoverClickResult()
}
