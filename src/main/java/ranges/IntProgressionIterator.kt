package ranges

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

/**
 * An [Iterator] over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
internal class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement = last
    /**
     * A progression is empty when first lies beyond last in the direction of step. Then next
     * equals finalElement, so nextInt throws.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Stopping on equality means next is never advanced past last, so a range ending at
        // Int.MAX_VALUE does not overflow. This relies on last being reachable from first in whole
        // steps.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
