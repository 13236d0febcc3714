/*
 * Outcomes of topic loading and actions; the opened and toggled events carry the affected row.
 */
package app.topics

sealed class TopicEvent {

    object Loaded : TopicEvent()
    object Failed : TopicEvent()
    object Cleared : TopicEvent()
    data class TopicOpened(val item: TopicRow.TopicItem) : TopicEvent()
    data class TopicToggled(val item: TopicRow.TopicItem) : TopicEvent()

}
