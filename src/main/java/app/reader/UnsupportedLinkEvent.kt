package app.reader

/**
 * Logged when a deep link points at an article widget, which the app does not open.
 */
class UnsupportedLinkEvent : Exception("Article widget links are not supported")
