/*
 * Copies an input stream into a byte array in 4096-byte chunks until end of stream.
 */
package app.support

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

abstract class StreamUtils {
    companion object {
        /**
         * Reads the whole stream into a byte array.
         */
        @Throws(IOException::class)
        fun readAllBytes(input: InputStream): ByteArray {
            return ByteArrayOutputStream().use { output ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                // read returns -1 at end of stream; the input stream is not closed here, so the
                // caller keeps ownership of it.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                output.toByteArray()
            }
        }
    }
}
