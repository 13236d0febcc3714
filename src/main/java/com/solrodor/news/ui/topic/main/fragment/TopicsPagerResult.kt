/*
 * Models the results the pager's view model turns into view state: a topic load that is in
 * progress, succeeded with a list and position, or failed, plus a changed page position.
 */
package com.solrodor.news.ui.topic.main.fragment

import app.rx2.ListResult
import com.jaltevio.model.Taco

/**
 * Results from which the [TopicsPagerViewModel] builds a [TopicsPagerViewState].
 */
sealed class TopicsPagerResult : ListResult {

    sealed class LoadTopicsResult : TopicsPagerResult() {
        object Loading : LoadTopicsResult()

        data class Success(
            val topics: List<Taco>,
            val position: Int,
            val resetPosition: Boolean) : LoadTopicsResult()

        data class Error(val t: Throwable) : LoadTopicsResult()
    }

    data class TopicChangedResult(val position: Int) : TopicsPagerResult()
}
