package util.comparison

/**
 * Compares two nullable values, treating `null` as less than any non-null value.
 */
public fun <T: Comparable<*>> compareNullsFirst(a: T?, b: T?): Int {
    // Identity check first, so two nulls compare as equal.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    // The cast is unchecked, so comparing values of different types can throw ClassCastException.
    @Suppress("UNCHECKED_CAST")
    a as Comparable<Any>
    return a.compareTo(b)
}

/** Returns a comparator that uses the natural ordering of its elements. */
@Suppress("UNCHECKED_CAST")
public fun <T: Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
