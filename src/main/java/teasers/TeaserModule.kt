package teasers

import android.graphics.drawable.Drawable

/**
 * Settings the teaser views read; init must run before the first teaser is shown.
 */
object TeaserModule {

    /**
     * [isTablet] selects the tablet teaser layouts, [placeholder] is shown for a teaser without an
     * image, and [isTapTagEnabled] lets a tap on a teaser's tag follow that tag.
     */
    data class Config(
        val isTablet: Boolean,
        val placeholder: Drawable?,
        val isTapTagEnabled: Boolean
    )

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var config: Config

    @JvmStatic
    fun init(config: Config) {
        // A second call replaces the config for every later read.
        this.config = config
    }
}
