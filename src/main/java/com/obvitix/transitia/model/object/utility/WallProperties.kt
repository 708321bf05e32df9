package com.obvitix.transitia.model.`object`.utility

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import y8.c_2

/**
 * Unlike DialogProperties, description is non-null here and defaults to empty. Every field goes
 * into the Parcel.
 */
@Parcelize
data class WallProperties(
        @c_2("title")
        override val title: String = "",
        @c_2("desc")
        override val description: String = "",
        @c_2("positive_btn")
        override val positiveTextButton: String = "",
        @c_2("negative_btn")
        override val negativeTextButton: String? = null,
        @c_2("second_hint")
        val secondaryHintText: String? = null) : DialogWallBaseProperties(), Parcelable
