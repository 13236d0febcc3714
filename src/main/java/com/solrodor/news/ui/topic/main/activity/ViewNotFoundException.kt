package com.solrodor.news.ui.topic.main.activity

/**
 * Reported when a view expected in the layout cannot be found.
 */
class ViewNotFoundException(message: String) : IllegalStateException(message)
