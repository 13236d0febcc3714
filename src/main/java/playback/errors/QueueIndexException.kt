/*
 * Exception reporting a refused queue index increment with amount, current index and queue length.
 */
package playback.errors

class QueueIndexException(
    amount: Int,
    currentIndex: Int,
    queueLength: Int
) : Exception(
    "Cannot increment queue index by $amount. Current=$currentIndex queue length=$queueLength"
)
