package com.alsazo.remote.util

import android.content.Context
import app.common.CollectionUtils
import display.DisplayUtils
import com.alsazo.remote.model.content.ContentImage
import com.alsazo.remote.util.deviceyearclass.YearClass

private typealias Alternate = ContentImage.Alternate

class RemoteImageAlternatesUtil constructor(
    private val config: Config,
    private val deviceWidth: Int,
    private val yearClass: Int
) {

    val isEnabled: Boolean get() = config.isEnabled

    /**
     * @param alternates is a list of the different resized version of the same image.
     *
     * @param isVertical:
     * - `true` if the image aspect ratio is vertical ( height > width )
     * - `false` if the image aspect ratio is horizontal ( width > height )
     */
    fun getAlternateForContentImage(
        alternates: List<Alternate>,
        isVertical: Boolean
    ): Alternate? {
        // Only alternates matching the orientation are kept. Square ones (height equal to width)
        // are dropped either way, so if nothing matches the result is null.
        val verticalAlternates = alternates.filter { alternate ->
            if (isVertical) alternate.height > alternate.width else alternate.width > alternate.height
        }
        return getFirstWidthLowerThan(alternates = verticalAlternates, baseWidth = deviceWidth, yearClass = yearClass)
    }

    fun getAlternateForLargeTeaser(alternates: List<Alternate>): Alternate? {
        // Integer division. For example, a deviceWidth of 1080 with 3 per row gives a baseWidth of
        // 360. A per-row value of zero throws ArithmeticException.
        return getFirstWidthLowerThan(
            alternates = alternates,
            baseWidth = deviceWidth / config.largeTeasersPerRow,
            yearClass = yearClass
        )
    }

    fun getAlternateForSmallTeaser(alternates: List<Alternate>): Alternate? {
        return getFirstWidthLowerThan(
            alternates = alternates,
            baseWidth = deviceWidth / config.smallTeasersPerRow,
            yearClass = yearClass
        )
    }

    companion object {

        @JvmStatic
        fun create(context: Context, config: Config): RemoteImageAlternatesUtil {
            return RemoteImageAlternatesUtil(
                config = config,
                deviceWidth = getDeviceWidth(context, config.isTablet),
                yearClass = YearClass.get(context)
            )
        }

        @JvmStatic
        fun getFirstAlternateWidthHigherThan(
            alternates: List<Alternate>,
            width: Int
        ): Alternate? {
            return when {
                CollectionUtils.isEmpty(alternates) -> null
                else -> {
                    val sortedAlternates = sortDescendantByWidth(alternates)
                    // The list is non-empty here, and the index helper always returns a valid
                    // index.
                    return sortedAlternates[indexOfFirstWidthHigherThan(sortedAlternates, width)]
                }
            }
        }

        @JvmStatic
        fun getFirstWidthLowerThan(
            alternates: List<Alternate>,
            baseWidth: Int,
            yearClass: Int
        ): Alternate? {
            return when {
                alternates.isEmpty() -> null
                else -> {
                    // The input order does not matter. The sort is stable, so alternates of equal
                    // width keep their input order.
                    val sortedAlternates = sortDescendantByWidth(alternates)

                    val firstIndex = indexOfFirstWidthLowerThan(sortedAlternates, baseWidth)
                    // For example, widths [1200, 800, 400, 200] with baseWidth 900 pick index 1
                    // (800). A yearClass of 2012 then jumps 2 places, to index 3 (200).
                    val finalIndex = adjustAlternateByDeviceClass(
                        orderedAlternates = sortedAlternates,
                        baseWidth = baseWidth,
                        initialPosition = firstIndex,
                        yearClass = yearClass
                    )
                    // finalIndex is always clamped to the list, so this never goes out of bounds.
                    return sortedAlternates[finalIndex]
                }
            }
        }

        /**
         * Moves the position towards smaller alternates depending on the device year class.
         */
        private fun adjustAlternateByDeviceClass(
            orderedAlternates: List<Alternate>,
            baseWidth: Int,
            initialPosition: Int,
            yearClass: Int
        ): Int {

            //alternate will be low anyways
            if (orderedAlternates[initialPosition].width < baseWidth / 2) {
                // Jumping is skipped here so an already small alternate is not shrunk further.
                return initialPosition
            }

            val numberOfAlternatesToJump = when {
                //if high end phone move 0 positions
                yearClass >= 2014 -> 0
                //if medium end phone move 1 positions
                yearClass == 2013 -> 1
                //if low end phone move 2 positions
                yearClass == 2012 -> 2
                //if very old or very low end phone move 3 positions
                else -> 3
            }

            // Clamping keeps the index within the list when the jump runs past the narrowest
            // alternate.
            val positionAdjusted = (initialPosition + numberOfAlternatesToJump).let {
                //make sure the index keeps pointing to the smallest image at most
                if (it >= orderedAlternates.size) orderedAlternates.size - 1 else it
            }
            return positionAdjusted
        }

        private fun getDeviceWidth(context: Context, isTablet: Boolean): Int {
            val rect = DisplayUtils.getWindowBounds(context)
            // Tablets use the longer edge and phones the shorter one, so the result does not
            // change with the current rotation.
            return if (isTablet) Math.max(rect.right, rect.bottom) else Math.min(rect.right, rect.bottom)
        }

        /**
         * @return the index of the last element whose width is above baseWidth, or 0 if there is none
         */
        private fun indexOfFirstWidthHigherThan(
            alternates: List<Alternate>,
            baseWidth: Int
        ): Int {
            val size: Int = alternates.size
            var i = 0
            var previousIndex = 0
            if (size > 0) {
                while (true) {
                    val nextIndex: Int = i + 1
                    // With the list sorted by descending width, the previous index is the
                    // narrowest alternate still wider than baseWidth. At i == 0 it stays 0, the
                    // widest.
                    if (alternates[i].width <= baseWidth) {
                        return previousIndex
                    }
                    if (nextIndex >= size) {
                        return i
                    }
                    previousIndex = i
                    i = nextIndex
                }
            }
            return i
        }

        /**
         * @return the index of the first element whose width is not above baseWidth, or the last index
         */
        private fun indexOfFirstWidthLowerThan(alternates: List<Alternate>, baseWidth: Int): Int {
            var i = 0
            val size: Int = alternates.size
            // For example, widths [1200, 800, 400] with baseWidth 600 return 2. If every alternate
            // is wider, the loop stops at the last index.
            while (i < size && baseWidth < alternates[i].width) {
                val nextIndex: Int = i + 1
                if (nextIndex >= size) {
                    break
                } else {
                    i = nextIndex
                }
            }
            return i
        }

        private fun sortDescendantByWidth(alternates: List<Alternate>): List<Alternate> {
            return alternates.sortedByDescending { alternate -> alternate.width }
        }
    }

    class Config(
        val isEnabled: Boolean,
        val isTablet: Boolean,
        val largeTeasersPerRow: Int,
        val smallTeasersPerRow: Int
    ) {
        override fun toString(): String {
            return "Config{" +
                    "alternatesEnabled=" + isEnabled +
                    ", isTablet=" + isTablet +
                    ", largeTeasersPerRow=" + largeTeasersPerRow +
                    ", smallTeasersPerRow=" + smallTeasersPerRow +
                    '}'
        }
    }
}
