/*
 * Holds three integer identifiers (system, layer, network) that travel between Android components
 * as a Parcel and convert to and from JSON with Gson under the short keys sys_id, lyr_id and
 * net_id. The parcel writer and the nested Creator depend on the same field order.
 */
package co.belbevia.viaadsdigital.data.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as JsonFieldName

data class NetworkRequest(
    @JsonFieldName("sys_id")
    val systemId: Int,
    @JsonFieldName("lyr_id")
    val layerId: Int,
    @JsonFieldName("net_id")
    val networkId: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    fun toJsonString(): String =
        Gson().toJson(this)

    /**
     * Writes systemId, layerId and networkId in that order, and createFromParcel reads them back
     * by position, so reordering either side would swap the values. The flags argument is ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(systemId)
            writeInt(layerId)
            writeInt(networkId)
        }
    }

    class Creator : Parcelable.Creator<NetworkRequest> {
        override fun createFromParcel(parcel: Parcel): NetworkRequest {
            return NetworkRequest(
                systemId = parcel.readInt(),
                layerId = parcel.readInt(),
                networkId = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<NetworkRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkRequest> = Creator()

        /**
         * A null input string gives null, and malformed JSON makes Gson throw instead of returning
         * null.
         */
        fun fromJson(jsonString: String?): NetworkRequest? =
            Gson().fromJson(jsonString, NetworkRequest::class.java)
    }
}
