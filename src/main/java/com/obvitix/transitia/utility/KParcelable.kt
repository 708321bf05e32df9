package com.obvitix.transitia.utility

import android.os.Parcelable

/**
 * Marker interface for classes that are [Parcelable].
 */
interface KParcelable : Parcelable {
    override fun describeContents(): Int = 0
}
