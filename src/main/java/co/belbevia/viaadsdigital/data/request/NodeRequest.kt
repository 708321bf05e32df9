/*
 * Holds a node's system, layer and node identifiers and serializes them as a Parcel or as JSON
 * with the keys sys_id, lyr_id and nod_id. PrireNiaRequest embeds it as its node field.
 */
package co.belbevia.viaadsdigital.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as JsonFieldName

data class NodeRequest(
    @JsonFieldName("sys_id")
    val systemId: Int,
    @JsonFieldName("lyr_id")
    val layerId: Int,
    @JsonFieldName("nod_id")
    val nodeId: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    fun toJsonString(): String =
        Gson().toJson(this)

    /**
     * The order of these writes is the contract with createFromParcel, which reads three ints
     * positionally: systemId first, then layerId, then nodeId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(systemId)
            writeInt(layerId)
            writeInt(nodeId)
        }
    }

    class Creator : Parcelable.Creator<NodeRequest> {
        override fun createFromParcel(parcel: Parcel): NodeRequest {
            return NodeRequest(
                systemId = parcel.readInt(),
                layerId = parcel.readInt(),
                nodeId = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NodeRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NodeRequest> = Creator()

        fun fromJson(jsonString: String?): NodeRequest? =
            Gson().fromJson(jsonString, NodeRequest::class.java)

    }
}
