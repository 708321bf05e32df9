/*
 * Provides a logger named "okio.Okio" and a check that is true only for an AssertionError that has
 * a cause and a message containing "getsockname failed".
 */
package app.util2

import java.util.logging.Logger

internal val logger: Logger = Logger.getLogger("okio.Okio")

internal fun isGetsocknameError(e: AssertionError): Boolean {
    if (e.cause != null) {
        val message = e.message
        if (message != null) {
            if (message.contains("getsockname failed")) {
                return true
            }
        }
    }
    return false
}
