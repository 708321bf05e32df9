package com.obvitix.transitia.model.`object`.billing

/**
 * A purchase the server did not accept: SELF when the purchase itself is invalid, NETWORK when it
 * could not be checked.
 */
class InvalidPurchaseException(val error: Error, message: String) : Exception(message) {
    enum class Error {
        SELF,
        NETWORK
    }
}
