/*
 * A singleton comparator that swaps the compareTo operands; reversed() returns the
 * NaturalOrderComparator singleton.
 */
package util.comparison

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
