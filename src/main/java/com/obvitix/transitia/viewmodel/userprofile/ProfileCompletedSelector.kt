/*
 * Reads isUserProfileCompleted from a VerifiedUser; any other user or null yields false.
 */
package com.obvitix.transitia.viewmodel.userprofile

import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal object ProfileCompletedSelector {
    fun isProfileCompleted(user: BelbeViaUser?): Boolean = (user as? VerifiedUser)?.isUserProfileCompleted ?: false
}
