/*
 * Article load states: loading, an invalid URL, or any other failure.
 */
package app.reader

sealed class ArticleLoadError {
    object LoadingState : ArticleLoadError()

    data class InvalidUrlError(val url: String) : ArticleLoadError()

    data class UnknownLoadError(val throwable: Throwable) : ArticleLoadError()
}
