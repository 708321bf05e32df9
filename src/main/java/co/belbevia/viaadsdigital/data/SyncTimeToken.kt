/*
 * Carries a token with issue time, expiry time, an order number and a mac string. It can be turned
 * into JSON and back through Gson, and passed between Android components as a Parcel.
 */
package co.belbevia.viaadsdigital.data

import android.os.Parcel
import android.os.Parcelable
import co.belbevia.viaadsdigital.data.base.SyncTimeTokenBase
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as JsonFieldName

data class SyncTimeToken(
    @field:JsonFieldName("iat")
    override var issuedAt: Long,
    @field:JsonFieldName("exp")
    override var expiredAt: Long,
    @field:JsonFieldName("ord")
    override var order: Int,
    @field:JsonFieldName("mac")
    override var mac: String = ""
) : SyncTimeTokenBase(), Parcelable {

    /**
     * Gson writes the fields under their annotated short keys iat, exp, ord and mac.
     */
    fun toJsonString(): String {
        return Gson().toJson(this)
    }

    /**
     * The write order must match the reads in createFromParcel: two longs, an int, then the
     * string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(issuedAt)
        dest.writeLong(expiredAt)
        dest.writeInt(order)
        dest.writeString(mac)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SyncTimeToken> {
        override fun createFromParcel(parcel: Parcel): SyncTimeToken {
            // A null mac from the parcel is read back as the default "".
            return SyncTimeToken(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<SyncTimeToken?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SyncTimeToken> = Creator()

        fun fromJson(jsonString: String?): SyncTimeToken {
            return Gson().fromJson(jsonString, SyncTimeToken::class.java)
        }
    }
}
