package topic.errors

/**
 * Data-class exception holding only its message, so equality compares that message.
 */
data class GetTopicCountEmptyCursorException(private val errorMessage: String) :
    Exception(errorMessage)
