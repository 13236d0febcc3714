/*
 * Enumerates row and advert view types, with lookup by ordinal and default pool sizes.
 */
package app.teaser.model

enum class ViewType {
    NATIVE_CONTENT_ADVERT,
    NATIVE_INSTALL_ADVERT,
    MPU_ADVERT,
    EMPTY_SPACE,
    TEASER_TYPE_LARGE,
    TEASER_TYPE_SMALL,
    TEASER_OPINION_SMALL,
    TEASER_OPINION_LARGE,
    HORIZ_TEASER_SMALL,
    HORIZ_TEASER_OPINION_SMALL;


    companion object {
        /**
         * Cached once, since values() returns a fresh array on every call.
         */
        private val VALUES = values()

        fun fromOrdinal(ordinal: Int): ViewType {
            // Ordinals outside 0..9 throw ArrayIndexOutOfBoundsException.
            return VALUES[ordinal]
        }

        @JvmStatic
        fun getDefaultPoolConfigs(): List<RecycledViewPoolConfig> = listOf(
            RecycledViewPoolConfig(ViewType.TEASER_TYPE_LARGE, 15),
            RecycledViewPoolConfig(ViewType.TEASER_TYPE_SMALL, 15)
        )
    }
}
