/*
 * Chooses which corners are rounded and turns that choice into an eight-value radii array, an x
 * and a y radius for each of four corners.
 */
package app.ui.corners

sealed class CornersType {
    object NoCorners : CornersType()
    object TopCorners : CornersType()
    object AllCorners : CornersType()

    companion object {
        fun cornerRadii(cornersType: CornersType, radius: Float): FloatArray {
            return when (cornersType) {
                NoCorners -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                // With radius 8f this gives 8, 8, 8, 8 followed by four zeros, so only the first
                // two corners are rounded.
                TopCorners -> floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                AllCorners -> floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius,
                    radius
                )
            }
        }
    }
}
