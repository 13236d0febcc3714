package com.solrodor.news.ui.topic.main.activity

/**
 * Thrown when the bottom nav state is incorrect.
 */
class BottomNavStateException(message: String) : IllegalStateException(message)
