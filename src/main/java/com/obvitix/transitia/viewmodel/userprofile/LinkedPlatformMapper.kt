/*
 * Returns the first entry of a VerifiedUser's linked third-party platforms, or null when the list
 * is empty, the user isn't verified, or is null.
 */
package com.obvitix.transitia.viewmodel.userprofile

import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyPlatformName
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal object LinkedPlatformMapper {
    fun getPrimaryLinkedPlatform(user: BelbeViaUser?): ThirdPartyPlatformName? =
        (user as? VerifiedUser)?.linkedThirdPartyPlatformName?.firstOrNull()
}
