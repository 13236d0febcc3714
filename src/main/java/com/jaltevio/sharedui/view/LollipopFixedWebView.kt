/*
 * Supplies a WebView whose constructors all pass their context through one helper, which below API
 * 23 swaps it for a context derived from a blank Configuration and otherwise returns it unchanged.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that, on devices below API 23, is created with a context built from an empty [Configuration].
 */
open class LollipopFixedWebView : WebView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(fixConfiguration(context), attrs, defStyleAttr)

    /**
     * The shorter constructors apply the helper and then delegate, so the three-argument
     * constructor applies it again to the derived context.
     */
    constructor(context: Context) : this(fixConfiguration(context), null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(fixConfiguration(context), attrs, 0)

    companion object {
        private fun fixConfiguration(context: Context): Context {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val config = Configuration()
                context.createConfigurationContext(config)
            } else context
        }
    }


}
