/*
 * Wraps the underlying failure of article parsing as its cause.
 */
package app.push.errors

class ArticleParseException(throwable: Throwable) : Exception(throwable)
