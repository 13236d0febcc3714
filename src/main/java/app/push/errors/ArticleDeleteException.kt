/*
 * Wraps the underlying failure of an article delete as its cause.
 */
package app.push.errors

class ArticleDeleteException(throwable: Throwable) : Exception(throwable)
