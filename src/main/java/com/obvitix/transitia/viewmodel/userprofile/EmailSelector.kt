/*
 * Picks the email to show: a VerifiedUser's or LoadingUser's own email, a FakeUser's pending
 * verification address, and an empty string for any other user or null.
 */
package com.obvitix.transitia.viewmodel.userprofile

import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal object EmailSelector {
    fun extractEmail(user: BelbeViaUser?): String = when (user) {
        is VerifiedUser -> user.email
        is LoadingUser -> user.email
        is FakeUser -> user.pendingVerificationEmail.email
        else -> ""
    }
}
