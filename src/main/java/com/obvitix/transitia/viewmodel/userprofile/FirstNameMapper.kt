/*
 * Gives a VerifiedUser's localized first name, and an empty string for every other user or null.
 */
package com.obvitix.transitia.viewmodel.userprofile

import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal object FirstNameMapper {
    fun getFirstName(user: BelbeViaUser?): String = if (user is VerifiedUser) {
        user.localizedFirstName
    } else ""
}
