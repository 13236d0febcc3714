/*
 * Wraps the underlying failure of an article save as its cause.
 */
package app.push.errors

class ArticleSaveException(throwable: Throwable) : Exception(throwable)
