/*
 * A singleton comparator that uses natural compareTo order; reversed() returns the
 * ReverseOrderComparator singleton.
 */
package util.comparison

internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
