package com.solrodor.news.ui.topic.main.fragment

import app.rx2.ResultSource

/**
 * Side effects or actions that will be invoked by the [ViewModel]
 */
sealed class TopicsPagerAction : ResultSource {
    /**
     * selectedTopicsUpdated defaults to false, so only callers that set it mark the topic list as
     * changed.
     */
    data class LoadTopics(
        val isInitialIntent: Boolean,
        val selectedTopicsUpdated: Boolean = false) : TopicsPagerAction()

    data class TopicChangedAction(
        val position: Int,
        val topicKey: String,
        val topicName: String) : TopicsPagerAction()
}
