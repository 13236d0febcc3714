/*
 * Exception whose message names the topic, article short id and order in parent, asking for a
 * video id.
 */
package ad.events

class MissingVideoIdException(
    topicName: String,
    articleShortId: String,
    orderInParent: Int,
) : Exception("[$topicName] articleShortId=$articleShortId, orderInParent=$orderInParent, you need to pass a video id!")
