/*
 * Parcelable login account that passes the fixed provider name line and its access token to
 * ThirdPartyLoginAccount.
 */
package com.obvitix.transitia.model.`object`.thirdparty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LineLoginAccount(
    override val accessToken: String,
) : ThirdPartyLoginAccount("line", accessToken), Parcelable
