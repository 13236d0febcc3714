/*
 * Fetches its Random from the ThreadLocalStorage field on every call.
 */
package random

import java.util.Random

internal class ThreadLocalRandomSource : JavaRandomSource() {
    private val implStorage = ThreadLocalStorage()


    override fun getRandom(): Random {
        return implStorage.get()
    }
}
