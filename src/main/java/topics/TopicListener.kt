/*
 * Callback that receives a topic string whenever that topic changes.
 */
package topics

interface TopicListener {
    fun onTopicChanged(topic: String)
}
