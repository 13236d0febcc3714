/*
 * Wraps the underlying failure of an article load as its cause.
 */
package app.push.errors

class ArticleLoadException(throwable: Throwable) : Exception(throwable)
