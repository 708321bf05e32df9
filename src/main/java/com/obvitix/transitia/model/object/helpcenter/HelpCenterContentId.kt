/*
 * Carries the identity of one help-center topic (a system number plus category, sub-category and
 * topic ids and names) through Android Parcels. writeToParcel writes the int and then six strings,
 * and Creator.createFromParcel reads them back in exactly that order. CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import android.os.Parcel
import android.os.Parcelable

data class HelpCenterContentId(
    val systemId: Int,
    val categoryId: String,
    val categoryName: String,
    val subCategoryId: String,
    val subCategoryName: String,
    val topicId: String,
    val topicName: String,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel, or fields come back
        // swapped.
        dest.writeInt(systemId)
        dest.writeString(categoryId)
        dest.writeString(categoryName)
        dest.writeString(subCategoryId)
        dest.writeString(subCategoryName)
        dest.writeString(topicId)
        dest.writeString(topicName)
    }

    class Creator: Parcelable.Creator<HelpCenterContentId> {
        override fun createFromParcel(source: Parcel): HelpCenterContentId {
            return HelpCenterContentId(
                systemId = source.readInt(),
                categoryId = source.readString()!!,
                categoryName = source.readString()!!,
                subCategoryId = source.readString()!!,
                subCategoryName = source.readString()!!,
                topicId = source.readString()!!,
                topicName = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<HelpCenterContentId?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HelpCenterContentId> = Creator()
    }
}
