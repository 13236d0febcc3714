/*
 * A constraint layout that holds two text lines inflated from a binding. Their text and size come
 * from XML attributes at construction and can be changed later through setters. During init, each
 * line gets its optional text, an explicit pixel size when the attribute is positive, and then
 * uniform auto-sizing between the caption and H2 dimensions in 1 px steps.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.ui.widget.TwoLineViewBinding
import app.styles.DimenRes
import theme.StyleableRes

class TwoLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs property initializers and init blocks in textual order, so the binding must be
     * declared above init for applyAttributes to use it.
     */
    private val binding = TwoLineViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // The default style attribute and resource are passed as 0, so the constructor's
        // defStyleAttr plays no part here.
        val styledAttrs = context.theme.obtainStyledAttributes(
            attrs,
            StyleableRes.TwoLineView,
            0,
            0
        )

        styledAttrs.run {
            // A missing attribute yields null, which leaves the line empty.
            binding.firstLineText.text = getString(StyleableRes.TwoLineView_textFirst)

            // The 0f default means an absent attribute keeps the size from the inflated layout.
            getDimension(StyleableRes.TwoLineView_textSizeFirst, 0f)
                .also { textSize ->
                    if (textSize > 0)
                        binding.firstLineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.firstLineText,
                context.resources.getDimensionPixelSize(DimenRes.textSizeCaption),
                context.resources.getDimensionPixelSize(DimenRes.textSizeH2),
                1,
                TypedValue.COMPLEX_UNIT_PX
            )

            binding.secondLineText.text = getString(StyleableRes.TwoLineView_textSecond)

            getDimension(StyleableRes.TwoLineView_textSizeSecond, 0f)
                .also { textSize ->
                    if (textSize > 0)
                        binding.secondLineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                binding.secondLineText,
                context.resources.getDimensionPixelSize(DimenRes.textSizeCaption),
                context.resources.getDimensionPixelSize(DimenRes.textSizeH2),
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
            // The typed array is recycled only after every attribute has been read.
            recycle()
        }
    }

    fun setTextFirst(newText: String){
        binding.firstLineText.text = newText
    }

    fun setTextSecond(newText: String){
        binding.secondLineText.text = newText
    }

    /**
     * The value is in raw pixels, so 24 gives 24 px on every screen density.
     */
    fun setTextSizeFirst(textSize: Int) {
        binding.firstLineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    fun setTextSizeSecond(textSize: Int) {
        binding.secondLineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }
}
