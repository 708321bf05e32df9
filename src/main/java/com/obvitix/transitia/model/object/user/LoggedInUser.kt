/*
 * Sealed base for logged-in user kinds, each identified by an email.
 */
package com.obvitix.transitia.model.`object`.user

sealed class LoggedInUser(
    override val email: String
) : BelbeViaUser() {

    override fun equals(other: Any?): Boolean {
        return other is LoggedInUser && super.equals(other) && this.email == other.email

    }

    override fun hashCode(): Int {
        // Mixes the email in so that users which are equal also hash alike.
        return super.hashCode() * 31 + email.hashCode()
    }
}
