/*
 * Topic identified by a key string, either plain or carrying an enabled flag.
 */
package topics

sealed class Topic(val topicKey: String) {

    class  SimpleTopic(topicKey: String) : Topic(topicKey = topicKey)
    class BooleanTopic(topicKey: String, val enabled: Boolean) : Topic(topicKey = topicKey)
}
