/*
 * Holds the display labels for one alert setup type and carries them across Android parcels and
 * JSON strings. Gson maps the short wire keys onto the label properties, and VehicleTypeLabel
 * resolves each default/i18n pair into the text shown. Parcel writing and reading must list the
 * fields in the same order.
 */
package com.obvitix.transitia.model.`object`.alert

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class AlertSetupDisplayLabel(
    @SerializedName("typ_id") override val typeId: Int = -1,
    @SerializedName("dflt_when_vhc_lbl") override val defaultWhenVehicleTypeLabel: String? = null,
    @SerializedName("i18n_when_vhc_lbl") override val i18nWhenVehicleTypeLabel: String? = null,
    @SerializedName("dflt_arrive_nod_lbl") override val defaultArriveAtNodeTypeLabel: String? = null,
    @SerializedName("i18n_arrive_nod_lbl") override val i18nArriveAtNodeTypeLabel: String? = null,
    @SerializedName("dflt_vhc_typ_name") override val defaultVehicleTypeName: String? = null,
    @SerializedName("i18n_vhc_typ_name") override val i18nVehicleTypeName: String? = null
) : VehicleTypeLabel(), Parcelable {

    fun toJsonString(): String {
        return Gson().toJson(this)
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. A null string comes back as
     * an empty string, so a null label does not stay null after a parcel round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(typeId)
        parcel.writeString(defaultWhenVehicleTypeLabel)
        parcel.writeString(i18nWhenVehicleTypeLabel)
        parcel.writeString(defaultArriveAtNodeTypeLabel)
        parcel.writeString(i18nArriveAtNodeTypeLabel)
        parcel.writeString(defaultVehicleTypeName)
        parcel.writeString(i18nVehicleTypeName)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlertSetupDisplayLabel> {
        override fun createFromParcel(parcel: Parcel): AlertSetupDisplayLabel {
            return AlertSetupDisplayLabel(parcel)
        }

        override fun newArray(size: Int): Array<AlertSetupDisplayLabel?> {
            return arrayOfNulls(size)
        }

        fun fromJson(jsonString: String): AlertSetupDisplayLabel {
            return Gson().fromJson(jsonString, AlertSetupDisplayLabel::class.java)
        }
    }
}
