/*
 * Immutable state for a pager of topics, used as a ListViewState, with a companion factory that
 * gives its starting value.
 */
package com.solrodor.news.ui.topic.main.fragment

import app.rx2.ListViewState
import com.jaltevio.model.Taco

data class TopicsPagerViewState(
    val loading: Boolean,
    val topics: List<Taco>,
    val position: Int,
    val error: Throwable?,
    val listUpdated: Boolean,
    val resetPosition: Boolean = false
) : ListViewState {

    companion object {

        /**
         * Starts in loading with no topics, position 0 and no error, and resetPosition keeps its
         * false default.
         */
        fun initial() = TopicsPagerViewState(
            loading = true,
            topics = emptyList(),
            position = 0,
            error = null,
            listUpdated = false
        )
    }
}
