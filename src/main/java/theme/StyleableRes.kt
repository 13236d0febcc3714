package theme

import com.jaltevio.leedslive.R

/**
 * Styleable attribute tables of the shared views: the attribute array and the index of each
 * attribute inside it.
 */
object StyleableRes {
    @JvmField
    val TwoLineView: IntArray = R.styleable.TwoLineView
    /**
     * These are indexes into the TwoLineView array, for the getters of a TypedArray obtained with
     * it.
     */
    const val TwoLineView_textFirst = R.styleable.TwoLineView_textFirst
    const val TwoLineView_textSecond = R.styleable.TwoLineView_textSecond
    const val TwoLineView_textSizeFirst = R.styleable.TwoLineView_textSizeFirst
    const val TwoLineView_textSizeSecond = R.styleable.TwoLineView_textSizeSecond
}
