package topic.errors

/**
 * Data-class exception passing its message and the underlying throwable to Exception as cause.
 */
data class GetTopicCountSqliteException(
    private val errorMessage: String,
    private val throwable: Throwable
) : Exception(errorMessage, throwable)
