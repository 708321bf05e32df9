/*
 * Models a user backed only by a pending verification email, from which its email is read.
 */
package com.obvitix.transitia.model.`object`.user

import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail

class FakeUser(
    val pendingVerificationEmail: PendingVerificationEmail,
) : BelbeViaUser() {
    override val email: String
        get() = pendingVerificationEmail.email

    override fun equals(other: Any?): Boolean {
        // Equal only to another FakeUser whose base state and pending email both match.
        return other is FakeUser && super.equals(other) && this.pendingVerificationEmail == other.pendingVerificationEmail
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31 + pendingVerificationEmail.hashCode()
    }
}
