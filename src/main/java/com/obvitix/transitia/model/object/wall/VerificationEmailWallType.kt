package com.obvitix.transitia.model.`object`.wall

import android.os.Parcelable
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import kotlinx.parcelize.Parcelize

/**
 * Type to specify wall that asks the user to verify email
 */
@Parcelize
data class VerificationEmailWallType(
    val pendingVerificationEmail: PendingVerificationEmail,
    val verificationTitle: VerificationEmailWall.VerificationTitle
): WallType(), Parcelable
