package app.comments3

/**
 * Thrown by [CommentsFragment.newInstance] when the article URL's host has no comments site.
 */
class UnknownArticleException(articleUrl: String) : IllegalArgumentException("No comments site for $articleUrl")
