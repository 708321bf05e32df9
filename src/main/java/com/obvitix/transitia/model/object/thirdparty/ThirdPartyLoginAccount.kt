package com.obvitix.transitia.model.`object`.thirdparty

import android.os.Parcelable

/**
 * An account of an outside sign-in platform, named by the platform's name ("line") and carrying
 * the platform's access token. LineLoginAccount is the only kind.
 */
sealed class ThirdPartyLoginAccount(
    val platformName: String,
    open val accessToken: String,
) : Parcelable
