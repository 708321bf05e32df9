/*
 * Holds one node's place details read from JSON by Gson and passed between Android components as a
 * Parcelable. Each text or media field comes as a default value plus a localized variant, and the
 * computed properties resolve each pair through LocalizedValue with Language.THAI. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them, with the button
 * list encoded as a presence flag, a size and then its items. VideoType maps integer JSON codes to
 * enum entries and falls back to NONE.
 */
package com.obvitix.transitia.model.`object`.node

import android.os.Parcel
import android.os.Parcelable
import app.language.Language
import app.language.LocalizedValue
import app.support.DateTimeUtils
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.button.ButtonProperties
import java.time.Instant
import java.util.ArrayList
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class NodePlaceInfo(
    @SerializedName("sys_id") val systemId: Int,
    @SerializedName("lyr_id") val layerId: Int,
    @SerializedName("nod_id") val nodeId: Int,
    @SerializedName("dflt_img_url") val defaultImageUrl: String? = "",
    @SerializedName("i18n_img_url") val i18nImageUrl: String? = null,
    @SerializedName("vdo_type") val videoType: VideoType = VideoType.NONE,
    @SerializedName("dflt_vdo_url") val defaultVideoUrl: String? = "",
    @SerializedName("i18n_vdo_url") val i18nVideoUrl: String? = null,
    @SerializedName("dflt_location_name") val defaultLocationName: String? = "",
    @SerializedName("i18n_location_name") val i18nLocationName: String? = null,
    @SerializedName("dflt_description") val defaultDescription: String? = "",
    @SerializedName("i18n_description") val i18nDescription: String? = null,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("ctas") val configButtons: List<ButtonProperties>? = null
) : Parcelable {

    /**
     * Builds a new SystemLayerNodeId on every access, so it stays in step with the three id
     * fields.
     */
    val slnd: SystemLayerNodeId
        get() = SystemLayerNodeId(
            systemId = systemId,
            layerId = layerId,
            nodeId = nodeId
        )

    val startAtInstant: Instant?
        get() {
            // Parsed again on each read; null when no start date was supplied.
            return startDate?.let { DateTimeUtils.parseDateTime(it) }
        }

    val endAtInstant: Instant?
        get() {
            return endDate?.let { DateTimeUtils.parseDateTime(it) }
        }

    val locationName: String
        get() {
            // When LocalizedValue.get() yields null, the raw default is used, and a null default
            // becomes an empty string, so this property is never null.
            return LocalizedValue(
                defaultValue = defaultLocationName ?: "",
                i18nValue = i18nLocationName,
                currentLanguage = Language.THAI
            ).get()
                ?: defaultLocationName ?: ""
        }

    val description: String
        get() {
            // Resolves the same way as locationName, using the description pair.
            return LocalizedValue(
                defaultValue = defaultDescription ?: "",
                i18nValue = i18nDescription,
                currentLanguage = Language.THAI
            ).get()
                ?: defaultDescription ?: ""
        }

    val imageUrl: String
        get() {
            // Resolves the same way as locationName, using the image URL pair.
            return LocalizedValue(
                defaultValue = defaultImageUrl ?: "",
                i18nValue = i18nImageUrl,
                currentLanguage = Language.THAI
            ).get()
                ?: defaultImageUrl ?: ""
        }

    val videoUrl: String
        get() {
            // Resolves the same way as locationName, using the video URL pair.
            return LocalizedValue(
                defaultValue = defaultVideoUrl ?: "",
                i18nValue = i18nVideoUrl,
                currentLanguage = Language.THAI
            ).get()
                ?: defaultVideoUrl ?: ""
        }

    /**
     * Reads must mirror writeToParcel one for one, because a parcel has no field names and a
     * missing or extra read shifts every later field. The video type comes back by enum name
     * through the String-based valueOf.
     */
    private constructor(parcel: Parcel) : this(
        systemId = parcel.readInt(),
        layerId = parcel.readInt(),
        nodeId = parcel.readInt(),
        defaultImageUrl = parcel.readString(),
        i18nImageUrl = parcel.readString(),
        videoType = VideoType.valueOf(parcel.readString()!!),
        defaultVideoUrl = parcel.readString(),
        i18nVideoUrl = parcel.readString(),
        defaultLocationName = parcel.readString(),
        i18nLocationName = parcel.readString(),
        defaultDescription = parcel.readString(),
        i18nDescription = parcel.readString(),
        startDate = parcel.readString(),
        endDate = parcel.readString(),
        configButtons = if (parcel.readInt() == 0)
            null
        else
            ArrayList<ButtonProperties>().apply {
                // The count read here is the size written after the presence flag. For example,
                // two buttons are stored as 1, 2 and then two button records.
                repeat(parcel.readInt()) {
                    add(ButtonProperties.CREATOR.createFromParcel(parcel))
                }
            }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(systemId)
        dest.writeInt(layerId)
        dest.writeInt(nodeId)
        dest.writeString(defaultImageUrl)
        dest.writeString(i18nImageUrl)
        // Writes the enum name that the parcel constructor reads back, or NONE's name if the field
        // holds null.
        dest.writeString((videoType ?: VideoType.NONE).name)
        dest.writeString(defaultVideoUrl)
        dest.writeString(i18nVideoUrl)
        dest.writeString(defaultLocationName)
        dest.writeString(i18nLocationName)
        dest.writeString(defaultDescription)
        dest.writeString(i18nDescription)
        dest.writeString(startDate)
        dest.writeString(endDate)
        // presence flag, then the list size and its items
        if (configButtons == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(configButtons.size)
            configButtons.forEach {
                it.writeToParcel(dest, flags)
            }
        }

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    @JsonAdapter(VideoType.VideoTypeJsonAdapter::class)
    enum class VideoType(val value: Int) {
        NONE(0), VERTICAL(1), HORIZONTAL(2);

        companion object {
            /**
             * Indexes entries by their integer code. This valueOf(Int) is separate from the enum's
             * built-in name-based valueOf, and an unknown code such as 7 yields NONE.
             */
            private val enumTypeMap = VideoType.entries.associateBy(VideoType::value)
            fun valueOf(type: Int) = enumTypeMap.getOrDefault(type, defaultValue = NONE)
        }

        class VideoTypeJsonAdapter : TypeAdapter<VideoType>() {
            override fun write(out: JsonWriter?, value: VideoType?) {
                // Normally writes the integer code, so VERTICAL becomes 1; a null value is written
                // as JSON null.
                if (value == null || out?.value(value.value) == null) {
                    out?.nullValue()
                }
            }

            override fun read(`in`: JsonReader?): VideoType {
                return try {
                    // A non-numeric or null token makes nextInt throw. skipValue then consumes
                    // that token so the reader stays aligned for the next field, and NONE is
                    // returned.
                    valueOf(`in`!!.nextInt())

                } catch (e: Exception) {
                    `in`?.skipValue()
                    NONE
                }
            }

        }
    }

    /**
     * Android uses this CREATOR to rebuild instances. It is the same kind of creator the parcel
     * constructor calls on ButtonProperties for each button.
     */
    companion object CREATOR : Parcelable.Creator<NodePlaceInfo> {
        override fun createFromParcel(parcel: Parcel): NodePlaceInfo {
            return NodePlaceInfo(parcel)
        }

        override fun newArray(size: Int): Array<NodePlaceInfo?> {
            return arrayOfNulls(size)
        }
    }

}
