/*
 * Abstract integer source whose companion Default delegates to a factory-built implementation.
 */
package random

import java.io.Serializable
import platform.RandomSourceFactory

abstract class RandomSource {
    abstract fun nextInt(): Int

    companion object Default : RandomSource(), Serializable {
        private val defaultImpl = RandomSourceFactory.createDefault()

        override fun nextInt(): Int = defaultImpl.nextInt()
        /**
         * Serializes as the Serialized object, which deserializes back to the same Default
         * instance.
         */
        private fun writeReplace(): Any = Serialized

        private object Serialized : Serializable {
            private fun readResolve(): Any = Default

            private const val serialVersionUID: Long = 0
        }
    }
}
