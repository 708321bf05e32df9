/*
 * Parcelable pair of an email address and its reference code, used while that email awaits
 * verification.
 */
package com.obvitix.transitia.model.`object`.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PendingVerificationEmail(
    val email: String,
    val referenceCode: String,
) : Parcelable
