/*
 * Places a centred progress bar and a centred column of message and button in one FrameLayout, and
 * setState switches between them. The hidden state removes the whole view, loading shows only the
 * spinner, and any other number shows the message column. init builds the children in code and
 * ends by setting the hidden state, so a new view starts gone. The refresh button forwards each
 * click to whatever listener is set at that moment.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import sharedui.R

/**
 * Full-screen state view shown in place of a list or page. States: -1 hidden, 0 loading,
 * 1 no connection, 2 unknown error, 5 articles unavailable. Every state but -1 and 0 shows a
 * message and a refresh button that calls the [OnRefreshListener].
 */
class GeneralErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private val progressBar = ProgressBar(context)
    private val messageText = TextView(context)
    private val refreshButton = Button(context)
    private val errorContainer = LinearLayout(context)

    private var onRefreshListener: OnRefreshListener? = null
    /**
     * Tracked separately because visibility alone cannot tell loading from an error. Starts
     * hidden.
     */
    private var state = STATE_HIDDEN

    init {
        val gap = resources.getDimensionPixelSize(R.dimen.general_error_gap_big)
        errorContainer.orientation = LinearLayout.VERTICAL
        errorContainer.gravity = Gravity.CENTER
        errorContainer.setPadding(gap, gap, gap, gap)
        messageText.gravity = Gravity.CENTER
        messageText.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.general_error_gap_extra_big)
        refreshButton.setText(R.string.article_error_push_retry)
        // Reads the listener at click time, so a listener set later still receives clicks. A null
        // listener makes the click do nothing.
        refreshButton.setOnClickListener { onRefreshListener?.onRefresh() }
        errorContainer.addView(messageText, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // A top margin of one gap separates the button from the message.
        errorContainer.addView(refreshButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = gap })
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Both children are centred on top of each other. The loading and error branches of
        // setState each show one of them and hide the other.
        addView(errorContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Runs the hidden branch, so a new view stays gone until a caller picks a state.
        setState(STATE_HIDDEN)
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        onRefreshListener = listener
    }

    fun setState(state: Int) {
        this.state = state
        when (state) {
            // Only the outer view is hidden. The children keep their last visibility until the
            // next loading or error state resets them.
            STATE_HIDDEN -> visibility = View.GONE
            STATE_LOADING -> {
                visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                errorContainer.visibility = View.GONE
            }
            else -> {
                visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                errorContainer.visibility = View.VISIBLE
                messageText.setText(
                    when (state) {
                        STATE_NO_CONNECTION -> R.string.trinity_mirror_error_no_connection
                        STATE_ARTICLES_UNAVAILABLE -> R.string.dialog_error_no_article_available
                        else -> R.string.network_error_text
                    }
                )
                // Passing 0 clears the top icon, so switching from no connection to another error
                // removes it. Example: setState(1) shows the no-connection icon above the text,
                // and a later setState(2) clears it.
                messageText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    if (state == STATE_NO_CONNECTION) R.drawable.ic_general_error_no_connection else 0,
                    0,
                    0
                )
            }
        }
    }

    /**
     * setErrorState, setErrorType and showError all forward to setState unchanged.
     */
    fun setErrorState(state: Int) = setState(state)

    fun setErrorType(state: Int) = setState(state)

    fun showError(state: Int) = setState(state)

    /** True while an error state (not hidden, not loading) is shown. */
    fun isErrorVisible(): Boolean = visibility == View.VISIBLE && state != STATE_HIDDEN && state != STATE_LOADING

    fun isErrorShown(): Boolean = isErrorVisible()

    /**
     * The constants are private, so outside callers pass the raw numbers. State 2 has no named
     * constant and reaches setState's else branch.
     */
    private companion object {
        const val STATE_HIDDEN = -1
        const val STATE_LOADING = 0
        const val STATE_NO_CONNECTION = 1
        const val STATE_ARTICLES_UNAVAILABLE = 5
    }
}
