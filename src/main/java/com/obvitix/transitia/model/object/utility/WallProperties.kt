/*
 * Holds wall text parsed by Gson from the title, desc, positive_btn, negative_btn and second_hint
 * keys. @Parcelize makes it Parcelable, so it can travel in a Bundle.
 */
package com.obvitix.transitia.model.`object`.utility

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class WallProperties(
        @SerializedName("title")
        override val title: String = "",
        @SerializedName("desc")
        override val description: String = "",
        @SerializedName("positive_btn")
        override val positiveTextButton: String = "",
        @SerializedName("negative_btn")
        override val negativeTextButton: String? = null,
        @SerializedName("second_hint")
        val secondaryHintText: String? = null) : DialogWallBaseProperties(), Parcelable
