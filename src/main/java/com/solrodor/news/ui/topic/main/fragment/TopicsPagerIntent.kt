package com.solrodor.news.ui.topic.main.fragment

import app.rx2.ResultSink

/**
 * Intents sent from the pager to the [ViewModel], which maps them to results and actions.
 */
sealed class TopicsPagerIntent : ResultSink {
    object InitialIntent : TopicsPagerIntent()
    object UpdatedFromConfigIntent : TopicsPagerIntent()
    object SelectedTopicsUpdatedIntent : TopicsPagerIntent()
    /**
     * Carries the key and name of the selected page so the view model need not look them up by
     * position.
     */
    data class TopicSelectedIntent(
        val position: Int,
        val topicKey: String,
        val topicName: String) : TopicsPagerIntent()
}
