/*
 * Reports the email as locked only for a VerifiedUser whose email is verified and who cannot
 * change it.
 */
package com.obvitix.transitia.viewmodel.userprofile

import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal object EmailLockedMapper {
    fun isEmailLocked(user: BelbeViaUser?): Boolean {
        return user is VerifiedUser && user.isEmailVerified && !user.canChangeEmail
    }
}
