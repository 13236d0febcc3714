/*
 * Theme helpers for toolbars: resolve a color attribute from the current theme, check whether
 * night mode is on, and tint a toolbar's navigation and overflow icons with the theme's
 * colorPrimary.
 */
package app.date

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import sso.R

public object ToolbarStyler {

    @ColorInt
    public fun getThemeColor(
        context: Context,
        @AttrRes colorAttrResId: Int
    ) : Int {
        // Resolves against the context's theme with no attribute set, so index 0 holds the one
        // requested attribute.
        val attributes = context.obtainStyledAttributes(null, intArrayOf(colorAttrResId))

        return try {
            // Magenta is returned when the attribute is missing; the finally block recycles the
            // array even if getColor throws.
            attributes.getColor(0, Color.MAGENTA)
        } finally {
            attributes.recycle()
        }
    }

    // Function to check if dark mode is enabled
    public fun isDarkMode(context: Context): Boolean {
        val nightModeFlags = context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Null icons are skipped, and icons set on the toolbar after this call are left untinted.
     */
    public fun tintToolbarIcons(toolbar: Toolbar) {
        val context = toolbar.context
        val navigationIcon = toolbar.navigationIcon
        val overflowIcon = toolbar.overflowIcon

        val primaryColor = getThemeColor(context, R.attr.colorPrimary)

        // Create a filter with the primary color for both icons
        val filter = PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)

        // Apply the filter to the navigation and overflow icons
        navigationIcon?.colorFilter = filter
        overflowIcon?.colorFilter = filter
    }

}
