package app.common

import java.io.File
import java.io.IOException

/**
 * Static helpers so Java callers need no instance.
 */
object FileUtils {

    /**
     * Replaces the file's content with the given bytes, creating the file when it is missing.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun writeBytes(file: File, bytes: ByteArray) {
        // Existing content is overwritten, not appended to.
        file.writeBytes(bytes)
    }
}
