package topic.errors

/**
 * Data-class exception holding only a message; equality and hashCode both use it.
 */
data class GetTopicCountZeroException(private val errorMessage: String) :
    Exception(errorMessage)
