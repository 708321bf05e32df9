/*
 * True only when the user is a VerifiedUser; null and other types give false.
 */
package com.obvitix.transitia.viewmodel.userprofile

import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal object VerifiedUserSelector {
    fun isVerifiedUser(user: BelbeViaUser?): Boolean = user is VerifiedUser
}
