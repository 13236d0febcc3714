/*
 * Closes a resource like try-with-resources does: with a pending throwable, a close failure is
 * added to it as suppressed, not thrown.
 */
package app.io

import java.io.Closeable
import java.io.IOException

object IoUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun closeWithSuppressed(resource: Closeable?, throwable: Throwable?) {

        // A null resource is ignored.
        if (resource == null) {
            return
        } else if (throwable == null) {
            resource.close()
        } else {
            try {
                resource.close()
            } catch (e: Throwable) {
                throwable.addSuppressed(e)
            }
        }
    }
}
