package co.belbevia.viaadsdigital.data

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 *  CTA Button Configuration. See [PrireNia]
 *  @param defaultButtonText to use if i18n_cta is null
 *  @param i18nButtonText cta text according to locale
 *  @param backgroundButtonColor color code as string e.g  "000" or "FFF" or same but with hash prefix
 *  @param textButtonColor color code as string e.g  "000" or "FFF" or same but with hash prefix
 */
data class PrireNiaConfigButton(
        @JsonFieldName("dflt_cta")
        var defaultButtonText: String? = "",
        @JsonFieldName("i18n_cta")
        var i18nButtonText: String? = null,
        @JsonFieldName("btn_color")
        var backgroundButtonColor: String? = "",
        @JsonFieldName("text_color")
        var textButtonColor: String? = ""
) : Parcelable {

    /** Background Button Color Code */
    @ColorInt
    @Throws(IllegalArgumentException::class)
    fun getBackgroundColor(): Int {
        // A null color becomes "#", which parseColor rejects with IllegalArgumentException, so
        // callers must catch it.
        return Color.parseColor(getProperColorCode(backgroundButtonColor.orEmpty()))
    }

    /** Text Button Color Code */
    @ColorInt
    @Throws(IllegalArgumentException::class)
    fun getTextColor(): Int {
        return Color.parseColor(getProperColorCode(textButtonColor.orEmpty()))
    }

    /**
     * Adds the hash prefix only when missing and widens three-digit codes, e.g. "FFF" and "#FFF"
     * both become "#FFFFFF", while "#FFFFFF" stays as is.
     */
    private fun getProperColorCode(colorCodeString: String): String {
        val hexDigits = colorCodeString.removePrefix("#")
        return if (hexDigits.length == 3) {
            String.format("#%s", hexDigits.map { "$it$it" }.joinToString(""))
        } else if (colorCodeString.startsWith("#")) {
            colorCodeString
        } else {
            String.format("#%s", colorCodeString)
        }
    }

    fun toJsonString(): String? {
        return Gson().toJson(this)
    }

    /**
     * Field order here must match the read order in Creator.createFromParcel, or values land in
     * the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(defaultButtonText)
        dest.writeString(i18nButtonText)
        dest.writeString(backgroundButtonColor)
        dest.writeString(textButtonColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the four strings in constructor order, so nulls written to the parcel come back as
     * nulls, not the empty defaults.
     */
    class Creator : Parcelable.Creator<PrireNiaConfigButton> {
        override fun createFromParcel(parcel: Parcel): PrireNiaConfigButton {
            return PrireNiaConfigButton(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<PrireNiaConfigButton?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrireNiaConfigButton> = Creator()

        /**
         * Field names come from the JsonFieldName (Gson SerializedName) annotations.
         */
        fun fromJson(jsonString: String?): PrireNiaConfigButton? {
            return Gson().fromJson(jsonString, PrireNiaConfigButton::class.java)
        }
    }
}
