/*
 * Produces integers from whatever java.util.Random the subclass supplies on each call.
 */
package random

import java.util.Random

internal abstract class JavaRandomSource : RandomSource() {
    override fun nextInt(): Int = getRandom().nextInt()

    abstract fun getRandom(): Random
}
