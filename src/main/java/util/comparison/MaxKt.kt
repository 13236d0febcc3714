/*
 * Returns the larger of two values; on a tie it returns a.
 */
package util.comparison

public fun <T : Comparable<T>> max(a: T, b: T): T {
    return if (a < b) b else a
}
