package app.network.error

import app.network.error.NetworkErrorStatus.*

/**
 * Milliseconds to use for a given network error, or null when none applies.
 */
abstract class ErrorTimeouts {
    companion object {
        fun getTimeoutMillis(error: NetworkErrorStatus) : Long? {
            return when(error) {
                NO_ERROR,
                AUTH_ERROR,
                CLIENT_ERROR,
                REQUEST_CANCELLED_ERROR,
                NOT_FOUND_ERROR,
                UNKNOWN -> null

                // 20 seconds for a server error.
                SERVER_ERROR -> 20L * 1000L

                // 5 seconds for a lost connection. TIMEOUT_ERROR and USER_LOGOUT_ERROR reach the
                // else branch and also get null.
                INTERNET_ERROR -> 5L * 1000L

                else -> null
            }
        }
    }
}
