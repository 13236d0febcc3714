/*
 * Remembers each view's measured width separately for portrait and landscape, keyed by a
 * caller-chosen id and held only in memory. observeLayout records the width at once if the view is
 * already laid out, otherwise on its next layout pass; widthFor then returns the entry for the
 * current orientation. The orientation source is injectable.
 */
package app.article2

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.content.res.Resources
import android.view.View
import androidx.core.view.ViewCompat

/**
 * Determines a currently stored width of a view.
 */
interface ViewWidthResolver {
    /**
     * Returns a last stored width of a view given orientation derived from [resources].
     *
     * If actual width was stored for current orientation, returns it.
     *
     * If no width was stored for the view, returns 0.
     */
    fun widthFor(resources: Resources, viewId: String): Int

    /**
     * Stores the measured width of [view] for the current orientation once it is laid out,
     * unless a positive width is already stored.
     */
    fun observeLayout(viewId: String, view: View)

    /**
     * Both sides default to -1, but updateStoredWidth fills a side that was never measured with 0.
     */
    data class ViewWidth(
        val portraitWidth: Int = -1,
        val landscapeWidth: Int = -1
    )

    /**
     * Only portrait and landscape are accepted; any other value this function returns makes reads
     * of an existing entry, and every update, throw IllegalArgumentException.
     */
    class ViewWidthResolverImpl(
        private val orientation: (Resources) -> Int = {
            it.configuration.orientation
        }
    ) : ViewWidthResolver {

        private fun ViewWidth.widthForOrientation(orientation: Int) =
            when (orientation) {
                ORIENTATION_PORTRAIT -> portraitWidth
                ORIENTATION_LANDSCAPE -> landscapeWidth
                else -> throw IllegalArgumentException("Unknown orientation $orientation")
            }

        private fun ViewWidth.widthForResources(resources: Resources): Int =
            widthForOrientation(orientationOf(resources))

        private val viewWidths = mutableMapOf<String, ViewWidth>()

        private fun storedLandscapeWidth(viewId: String) =
            viewWidths[viewId]?.landscapeWidth ?: 0

        private fun storedPortraitWidth(viewId: String) =
            viewWidths[viewId]?.portraitWidth ?: 0

        private fun orientationOf(resources: Resources) = orientation(resources)

        // Returns 0 without consulting orientation when the id has no entry.
        override fun widthFor(resources: Resources, viewId: String) =
            viewWidths[viewId]?.widthForResources(resources) ?: 0

        override fun observeLayout(viewId: String, view: View) {
            val resources = view.resources
            // Any non-positive width, 0 or -1, counts as not yet measured, so a known width is
            // never replaced through this path.
            if (widthFor(resources, viewId) <= 0) {
                if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                    updateStoredWidth(resources, viewId, view.measuredWidth)
                } else {
                    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            // The listener removes itself first so it records only one layout
                            // pass; the resources captured at registration decide the orientation.
                            v.removeOnLayoutChangeListener(this)
                            updateStoredWidth(resources, viewId, view.measuredWidth)
                        }
                    })
                }
            }
        }

        // Replaces the whole entry, keeping the other orientation's stored width. Example: with no
        // entry, 320 in portrait stores (320, 0); a later 640 in landscape gives (320, 640).
        fun updateStoredWidth(resources: Resources, viewId: String, width: Int) {
            val widthEntryToOverwrite = when (val orientation = orientationOf(resources)) {
                ORIENTATION_PORTRAIT -> ViewWidth(
                    portraitWidth = width,
                    landscapeWidth = storedLandscapeWidth(viewId)
                )
                ORIENTATION_LANDSCAPE -> ViewWidth(
                    portraitWidth = storedPortraitWidth(viewId),
                    landscapeWidth = width
                )
                else -> throw IllegalArgumentException("Unknown orientation $orientation")
            }
            viewWidths[viewId] = widthEntryToOverwrite
        }
    }
}
