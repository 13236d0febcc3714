/*
 * A full-size vertical-free LinearLayout that centers its content, inflates a placeholder layout
 * holding a progress bar, and replaces that bar's indeterminate drawable with a tinted circular
 * one, after which callers only toggle it with show and hide.
 */
package com.jaltevio.video.util

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import com.jaltevio.video.R
import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable

/**
 * Displays a circular progress indicator while a stream or video is loading.
 */
internal class VideoLoadingView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    /**
     * Null only until initView runs; configureIndeterminateDrawable dereferences it with !!, so
     * the lookup must come before that call.
     */
    private var progressBar: ProgressBar? = null

    init {
        initView()
    }

    private fun initView() {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER

        // attachToRoot true makes the placeholder's views children of this layout, which is what
        // lets findViewById on this view locate the progress bar.
        LayoutInflater.from(context).inflate(R.layout.video_loading_placeholder, this, true)

        progressBar = findViewById(R.id.video_loading_progressbar)
        configureIndeterminateDrawable()
    }

    private fun configureIndeterminateDrawable() {
        val drawable = IndeterminateCircularProgressDrawable(context).apply {
            // Dropping intrinsic padding lets the circular arc fill the progress bar's bounds.
            setUseIntrinsicPadding(false)
            // SRC_IN keeps the drawable's shape but paints it entirely in the theme-resolved fill
            // color.
            setColorFilter(
                ResourcesCompat.getColor(resources, R.color.PrimaryLayer_Fill, context.theme),
                PorterDuff.Mode.SRC_IN,
            )
        }
        progressBar!!.indeterminateDrawable = drawable
    }

    fun hide() {
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }
}
