package com.obvitix.transitia.model.`object`.thirdparty

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.R

/**
 * An outside sign-in platform a user account can be linked to. The server and the database name it
 * by platformName.
 */
enum class ThirdPartyPlatformName(
    val platformName: String,
    @DrawableRes val iconResId: Int,
    @StringRes val platformNameStringResId: Int,
    @StringRes val platformYourNameStringResId: Int,
) {
    @SerializedName("line")
    LINE(
        "line",
        R.drawable.ic_third_party_line,
        R.string.third_party_platform_line,
        R.string.third_party_platform_line_your_name
    );

    companion object {
        /** The platform named value; throws IllegalArgumentException for a name it does not know. */
        fun valuesOf(value: String): ThirdPartyPlatformName =
            entries.firstOrNull { it.platformName == value }
                ?: throw IllegalArgumentException("No third party platform named $value")
    }
}
