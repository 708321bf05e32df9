/*
 * Models the possible outcomes of an add-system dialog as a sealed set of parcelable cases. Each
 * case fixes its title string resource through the parent constructor, and every case except
 * SystemFound also exposes a message resource. A case writes only its own constructor fields to a
 * Parcel and reads them back in the same order through a secondary constructor, which its CREATOR
 * calls on restore. Adding a field therefore means changing both the writer and the reading
 * constructor together.
 */
package com.obvitix.transitia.model.`object`.system

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.core.os.ParcelCompat
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.utility.KParcelable

sealed class AddSystemDialogData(@StringRes val title: Int) : Parcelable {

    data class SystemFound(
        val searchSystemObject: SearchSystemObject,
        val isSystemAdded: Boolean
    ) : AddSystemDialogData(StringIds.systemFoundTitle),
        KParcelable {

        /**
         * Reads in the order writeToParcel wrote: the nested object first, then one byte where any
         * nonzero value means added. The !! throws if the parcel held a null object.
         */
        constructor(parcel: Parcel) : this(
            ParcelCompat.readParcelable(
                parcel,
                SearchSystemObject::class.java.classLoader,
                SearchSystemObject::class.java
            )!!,
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(searchSystemObject, flags)
            // A Boolean travels as one byte, 1 for true and 0 for false, which the nonzero check
            // on read turns back into the Boolean.
            parcel.writeByte((if (isSystemAdded) 1 else 0).toByte())
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SystemFound> {
                override fun createFromParcel(source: Parcel): SystemFound = SystemFound(source)

                override fun newArray(size: Int): Array<SystemFound?> = arrayOfNulls(size)
            }
        }
    }


    data class SystemNotFound(
        val isNetworkError: Boolean
    ) : AddSystemDialogData(StringIds.systemNotFoundTitle),
        KParcelable {

        /**
         * This is computed from isNetworkError rather than parcelled, so a restored instance picks
         * it again; for example, true selects the network-error message.
         */
        @StringRes
        val message =
            if (isNetworkError) StringIds.systemNotFoundNetworkErrorMessage else StringIds.systemNotFoundMessage

        constructor(parcel: Parcel) : this(parcel.readByte() != 0.toByte())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte((if (isNetworkError) 1 else 0).toByte())
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SystemNotFound> {
                override fun createFromParcel(source: Parcel): SystemNotFound = SystemNotFound(source)

                override fun newArray(size: Int): Array<SystemNotFound?> = arrayOfNulls(size)
            }
        }
    }

    data class SystemSubscribeFailure(val searchSystemObject: SearchSystemObject) :
        AddSystemDialogData(StringIds.systemSubscribeFailureTitle),
        KParcelable {
        @StringRes
        val message = StringIds.systemSubscribeFailureMessage

        constructor(parcel: Parcel) : this(
            ParcelCompat.readParcelable(
                parcel,
                SearchSystemObject::class.java.classLoader,
                SearchSystemObject::class.java
            )!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(searchSystemObject, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SystemSubscribeFailure> {
                override fun createFromParcel(source: Parcel): SystemSubscribeFailure =
                    SystemSubscribeFailure(source)

                override fun newArray(size: Int): Array<SystemSubscribeFailure?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * This is a plain class rather than a data class, so two instances compare by identity.
     */
    class UnauthorizedSystem() : AddSystemDialogData(StringIds.unauthorizedSystemTitle), KParcelable {

        @StringRes
        val message = StringIds.unauthorizedSystemMessage

        // Nothing is written, so nothing is read back.
        constructor(parcel: Parcel) : this()

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UnauthorizedSystem> {
                override fun createFromParcel(source: Parcel): UnauthorizedSystem = UnauthorizedSystem(source)

                override fun newArray(size: Int): Array<UnauthorizedSystem?> = arrayOfNulls(size)
            }
        }
    }
}
