package app.network.error

import com.obvitix.transitia.StringIds

/**
 * Network error categories, each bound to a status code. Codes that match no
 * entry resolve to [UNKNOWN].
 */
enum class NetworkErrorStatus(val code: Int) {
    NO_ERROR(200),
    SERVER_ERROR(500),
    CLIENT_ERROR(400),
    NOT_FOUND_ERROR(404),
    AUTH_ERROR(403),
    USER_LOGOUT_ERROR(401),
    TIMEOUT_ERROR(408),
    TOO_MANY_REQUESTS_ERROR(429),
    REQUEST_CANCELLED_ERROR(-1),
    INTERNET_ERROR(-2),
    UNKNOWN(-3);

    companion object {
        /**
         * Built once from all entries. Codes must stay unique, or later entries would overwrite
         * earlier ones in the map.
         */
        private val codeMap = values().associateBy { it.code }

        fun fromCode(code: Int): NetworkErrorStatus {
            // Any unmapped code, such as 502, falls back to UNKNOWN rather than failing.
            return codeMap[code] ?: UNKNOWN
        }

        fun getMessageResId(networkErrorStatus: NetworkErrorStatus): Int? {
            return when(networkErrorStatus) {
                NO_ERROR,
                REQUEST_CANCELLED_ERROR,
                SERVER_ERROR,
                CLIENT_ERROR,
                NOT_FOUND_ERROR,
                AUTH_ERROR,
                USER_LOGOUT_ERROR,
                TIMEOUT_ERROR -> StringIds.generalErrorMessage

                // A connectivity failure and a request refused as asked again too soon get their
                // own messages. Every other known status shares the general message.
                INTERNET_ERROR -> StringIds.internetErrorMessage
                TOO_MANY_REQUESTS_ERROR -> StringIds.tooManyRequestsMessage

                // null means the caller should show no message.
                UNKNOWN -> null
            }
        }
    }
}
