package topic.errors

/**
 * Data-class exception with just a message, which equals and hashCode compare.
 */
data class GetTopicCountNullCursorException(private val errorMessage: String) :
    Exception(errorMessage)
