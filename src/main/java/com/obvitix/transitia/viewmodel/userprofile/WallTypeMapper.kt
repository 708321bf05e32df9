/*
 * Maps a user to the email action the screen offers: a VerifiedUser who can change email gets ADD
 * with an empty email, or CONFIRM_OR_CHANGE otherwise. A FakeUser gets CONFIRM, and everything
 * else, null included, HIDDEN.
 */
package com.obvitix.transitia.viewmodel.userprofile

import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser

internal object WallTypeMapper {
    fun toActionType(user: BelbeViaUser?): UserProfileViewModel.EmailActionType = when {
        user is VerifiedUser -> when {
            user.canChangeEmail -> {
                if (user.email.isEmpty()) UserProfileViewModel.EmailActionType.ADD else UserProfileViewModel.EmailActionType.CONFIRM_OR_CHANGE
            }
            else -> UserProfileViewModel.EmailActionType.HIDDEN
        }
        user is FakeUser -> UserProfileViewModel.EmailActionType.CONFIRM
        else -> UserProfileViewModel.EmailActionType.HIDDEN
    }
}
