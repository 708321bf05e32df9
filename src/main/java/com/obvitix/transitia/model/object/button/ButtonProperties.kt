/*
 * Holds a call-to-action button's settings, read by Gson under the serialized field names. It
 * turns the color strings into color ints and resolves the text and link through LocalizedValue.
 * It also writes itself to and rebuilds itself from a Parcel field by field, with the same order
 * on both sides.
 */
package com.obvitix.transitia.model.`object`.button

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import app.language.Language
import app.language.LocalizedValue
import app.support.ColorCodes
import com.google.gson.annotations.SerializedName

data class ButtonProperties(
    @SerializedName("cta_id")
    val id: Int,
    @SerializedName("bg_color")
    val backgroundColor: String? = "",
    @SerializedName("text_color")
    val textColor: String? = "",
    @SerializedName("dflt_text")
    val defaultText: String? = "",
    @SerializedName("i18n_text")
    val i18nText: String? = null,
    @SerializedName("dflt_link")
    val defaultLink: String? = "",
    @SerializedName("i18n_link")
    val i18nLink: String? = null,
) :Parcelable {

    fun getLink(): String {
        // Builds the LocalizedValue from the default link (null becomes ""), the i18n link and
        // Language.THAI. If get() returns null, the raw defaultLink is used, and "" if that is
        // also null, so the result is never null.
        return LocalizedValue(defaultLink.orEmpty(), i18nLink, Language.THAI).get() ?: defaultLink ?: ""
    }

    fun getText(): String {
        // Resolves the same way as getLink, with defaultText and i18nText in place of the link
        // fields.
        return LocalizedValue(defaultText.orEmpty(), i18nText, Language.THAI).get() ?: defaultText ?: ""
    }

    @ColorInt
    @Throws(IllegalArgumentException::class)
    fun getBackgroundColorInt(): Int {
        // A null color becomes "" before withHashPrefix. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, and callers must handle that.
        return Color.parseColor(
            ColorCodes.withHashPrefix(backgroundColor.orEmpty())
        )
    }

    @ColorInt
    @Throws(IllegalArgumentException::class)
    fun getTextColorInt(): Int {
        // Same parsing as getBackgroundColorInt, applied to textColor.
        return Color.parseColor(
            ColorCodes.withHashPrefix(textColor.orEmpty())
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The writes here and the reads in createFromParcel must keep the same order: id first,
        // then the six strings in constructor order. Changing one side alone shifts every field.
        dest.writeInt(id)
        dest.writeString(backgroundColor)
        dest.writeString(textColor)
        dest.writeString(defaultText)
        dest.writeString(i18nText)
        dest.writeString(defaultLink)
        dest.writeString(i18nLink)
    }

    override fun describeContents(): Int {
        // Returns 0 because the parcel holds no file descriptors.
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field, which Android looks up
     * to rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<ButtonProperties> {
        override fun createFromParcel(parcel: Parcel): ButtonProperties {
            return ButtonProperties(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ButtonProperties?> {
            return arrayOfNulls(size)
        }
    }
}
