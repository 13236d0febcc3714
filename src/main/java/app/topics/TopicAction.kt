/*
 * User intents on the topic screen; the open and toggle intents carry the topic row they act on.
 */
package app.topics

sealed class TopicAction {
    object Dismiss : TopicAction()
    object Discover : TopicAction()

    data class OpenTopic(val item: TopicRow.TopicItem) : TopicAction()
    data class ToggleTopic(val item: TopicRow.TopicItem) : TopicAction()
}
