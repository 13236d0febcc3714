/*
 * Wraps the underlying failure of an article sync as its cause.
 */
package app.push.errors

class ArticleSyncException(throwable: Throwable) : Exception(throwable)
