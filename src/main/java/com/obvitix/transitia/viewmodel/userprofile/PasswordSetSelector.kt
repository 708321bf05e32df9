/*
 * True only for a VerifiedUser whose isPasswordSet flag is true; false for other users and null.
 */
package com.obvitix.transitia.viewmodel.userprofile

import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal object PasswordSetSelector {
    fun isPasswordSet(user: BelbeViaUser?): Boolean =
        user is VerifiedUser && user.isPasswordSet
}
