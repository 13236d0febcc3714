package util

/**
 * Helpers for running a block only when the values it needs are all present.
 */
object ReactiveHelper {

    /**
     * Runs [block] with both values of [pair] when neither is null; otherwise does nothing.
     */
    inline fun <A : Any, B : Any> guarded(pair: Pair<A?, B?>, block: (A, B) -> Unit) {
        // The function is inline, so block may return from the caller. The null check narrows the
        // values to A and B.
        val (first, second) = pair
        if (first != null && second != null) {
            block(first, second)
        }
    }
}
