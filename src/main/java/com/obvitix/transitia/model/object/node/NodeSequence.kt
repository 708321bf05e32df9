/*
 * Models one step of an ordered node sequence, filled by Gson from JSON or rebuilt from a Parcel.
 * Its geometry comes from arcPolyline when that is present and otherwise from the transient
 * polyline, and getPathCoor puts the resolved node's position before those points. The stop it
 * refers to is a system, layer and node id triple built by getSLNd, where the node id falls back
 * to the inherited id while sequenceNodeId is -1. writeToParcel and Creator must keep the same
 * field order: the flagged arcPolyline, then four ints, then polyline.
 */
package com.obvitix.transitia.model.`object`.node

import android.os.Parcel
import android.os.Parcelable
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.layer.Layer
import com.google.gson.annotations.SerializedName as JsonFieldName
import org.xms.g.maps.model.LatLng

data class NodeSequence(
    @JsonFieldName("arc_polyline")
    val arcPolyline: List<List<Double>>? = null,
    @JsonFieldName("sequence")
    val sequence: Int = -1,
    @JsonFieldName("node_sys_id")
    val sequenceSystemId: Int = -1,
    @JsonFieldName("node_layer_id")
    val sequenceLayerId: Int = -1,
    @Transient
    val sequenceNodeId: Int = -1,
    @Transient
    private val polyline: List<LatLng> = listOf(),
    ) : Node(), Parcelable{

    fun getPolyline(): List<LatLng> {
        // Each inner list gives a LatLng from its first two values, so extra values are ignored
        // and shorter lists are dropped; [[13.7, 100.5, 4.0], [1.0]] gives one point.
        val arcPolyLineLatLng = arcPolyline?.mapNotNull {
            if (it.size >= 2) {
                LatLng(it[0], it[1])
            } else {
                null
            }
        }

        // An arcPolyline that is present but empty or all-short still wins and returns an empty
        // list, so polyline is used only when arcPolyline is null.
        if (arcPolyLineLatLng != null) {
            return arcPolyLineLatLng
        }

        return polyline
    }

    fun getSLNd(): SystemLayerNodeId {
        // A sequence read from JSON carries its stop's id as the node's own "id"; sequenceNodeId is
        // set only when one is built or unparcelled.
        return SystemLayerNodeId(sequenceSystemId, sequenceLayerId, if (sequenceNodeId != -1) sequenceNodeId else id)
    }

    fun getLayer(): Layer? {
        return getSLNd().layer
    }

    fun getNode(): Node {
        // Falls back to this sequence itself when the lookup yields no node.
        return getSLNd().node ?: this
    }

    fun getPathCoor(containPolyline: Boolean): List<LatLng> {
        val pathCoor: MutableList<LatLng> = mutableListOf()
        // The node's position comes first when it has one, followed by the polyline points when
        // they are requested.
        getNode()?.latLng?.let { pathCoor.add(it) }
        if (containPolyline) {
            getPolyline().forEach {
                pathCoor.add(it)
            }
        }
        return pathCoor
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel the arcPolyline
        if (arcPolyline == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(arcPolyline.size)
            for (pair in arcPolyline) {
                // Each inner list's length is written before its values, so entries of any length
                // survive the round trip.
                parcel.writeInt(pair.size)
                for (value in pair) {
                    parcel.writeDouble(value)
                }
            }
        }

        // Parcel other primitives
        parcel.writeInt(sequence)
        parcel.writeInt(sequenceSystemId)
        parcel.writeInt(sequenceLayerId)
        // The resolved id is written, so the unparcelled copy holds it in sequenceNodeId even when
        // this one had -1.
        parcel.writeInt(if (sequenceNodeId != -1) sequenceNodeId else id)

        // Parcel the polyline
        parcel.writeInt(polyline.size)
        for (latLng in polyline) {
            parcel.writeParcelable(latLng, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NodeSequence> {
        override fun createFromParcel(parcel: Parcel): NodeSequence {
            // Kotlin evaluates arguments left to right, so these reads follow the order of
            // writeToParcel, and the four ints land in sequence, sequenceSystemId, sequenceLayerId
            // and sequenceNodeId.
            return NodeSequence(
                run {
                    // A zero flag marks a null arcPolyline; otherwise the list size follows
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        val list = mutableListOf<List<Double>>()
                        repeat(size) {
                            val pairSize = parcel.readInt()
                            val pair = mutableListOf<Double>()
                            repeat(pairSize) {
                                pair.add(parcel.readDouble())
                            }
                            list.add(pair)
                        }
                        list
                    }
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                run {
                    val size = parcel.readInt()
                    val list = mutableListOf<LatLng>()
                    repeat(size) {
                        // Null entries are skipped, so the list can be shorter than the size that
                        // was written.
                        val latLng = parcel.readParcelable<LatLng>(NodeSequence::class.java.classLoader)
                        latLng?.let {
                            list.add(it)
                        }
                    }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<NodeSequence?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NodeSequence> = Creator()
    }
}
