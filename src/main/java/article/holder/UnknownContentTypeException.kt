/*
 * An IllegalStateException whose message names the given type, for example "unknown content type:
 * poll".
 */
package article.holder

class UnknownContentTypeException(givenContentType: String)
  : IllegalStateException("unknown content type: $givenContentType")
