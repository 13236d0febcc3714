/*
 * Push failure that carries the URL in its message, without a cause.
 */
package app.push.errors

class ArticlePushException(url: String) : Exception("Article push failed with url: $url")
