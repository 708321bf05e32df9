package com.obvitix.transitia.model.`object`.encapsulator

import android.os.Parcel
import android.os.Parcelable
import com.obvitix.transitia.model.`object`.SystemLayerNodeId

/**
 * What a direction screen opens with: the system, the stop it was opened from (currentRefSlnd)
 * and the preset from/to stops (null when not set). Only the ids travel in the parcel; the
 * direction page loads a stop whose node is not at hand.
 */
class DirectionFromToEncapsulator(
    val systemId: Int,
    val currentRefSlnd: SystemLayerNodeId?,
    val fromSlnd: SystemLayerNodeId?,
    val toSlnd: SystemLayerNodeId?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(systemId)
        writeSlnd(parcel, currentRefSlnd)
        writeSlnd(parcel, fromSlnd)
        writeSlnd(parcel, toSlnd)
    }

    override fun describeContents(): Int = 0

    companion object {
        private fun writeSlnd(parcel: Parcel, slnd: SystemLayerNodeId?) {
            parcel.writeInt(if (slnd != null) 1 else 0)
            if (slnd != null) {
                parcel.writeInt(slnd.systemId)
                parcel.writeInt(slnd.layerId)
                parcel.writeInt(slnd.nodeId)
            }
        }

        private fun readSlnd(parcel: Parcel): SystemLayerNodeId? =
            if (parcel.readInt() == 1) SystemLayerNodeId(parcel.readInt(), parcel.readInt(), parcel.readInt()) else null

        @JvmField
        val CREATOR: Parcelable.Creator<DirectionFromToEncapsulator> =
            object : Parcelable.Creator<DirectionFromToEncapsulator> {
                override fun createFromParcel(parcel: Parcel) = DirectionFromToEncapsulator(
                    parcel.readInt(), readSlnd(parcel), readSlnd(parcel), readSlnd(parcel)
                )

                override fun newArray(size: Int): Array<DirectionFromToEncapsulator?> = arrayOfNulls(size)
            }
    }
}
