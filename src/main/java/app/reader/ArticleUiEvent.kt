/*
 * Events the article view is bound with: error messages and navigation outcomes, the latter sent
 * by the navigator's showError.
 */
package app.reader

sealed class ArticleUiEvent {
    sealed class ErrorMessage : ArticleUiEvent() {
        object UnknownError : ErrorMessage()
        object LoadingError : ErrorMessage()
        object ServerError : ErrorMessage()
    }

    sealed class NavigationEvent : ArticleUiEvent() {
        object GenericNavigation : NavigationEvent()
        object NoNetwork : NavigationEvent()
    }
}
