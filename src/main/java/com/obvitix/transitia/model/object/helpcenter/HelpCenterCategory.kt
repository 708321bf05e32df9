/*
 * Describes one help-center category that is parsed from JSON through Gson field names and passed
 * between Android components as a Parcelable. Title and info each arrive as a default string plus
 * an i18n string. Each pair is combined lazily into a LocalizedValue with Thai as the language.
 * The public getters fall back to the default text and then to an empty string.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonFieldName
import app.language.Language
import app.language.LocalizedValue

data class HelpCenterCategory(
    @JsonFieldName("sys_id")
    val systemId: Int = -1,

    @JsonFieldName("ctg_id")
    val categoryId: String? = null,

    @JsonFieldName("icon_url")
    val categoryIconUrl: String? = null,

    @JsonFieldName("include_search_tab")
    val includeSearchTab: Boolean = false,

    @JsonFieldName("dflt_main_category_title")
    private val defaultMainCategoryTitle: String? = null,

    @JsonFieldName("i18n_main_category_title")
    private val i18nMainCategoryTitle: String? = null,

    @JsonFieldName("dflt_main_category_info")
    private val defaultMainCategoryInfo: String? = null,

    @JsonFieldName("i18n_main_category_info")
    private val i18nMainCategoryInfo: String? = null,
) : Parcelable {

    /**
     * Gson skips transient fields, so the lazy delegate is never parsed or serialized and is built
     * from the parsed strings on first access.
     */
    @delegate:Transient
    internal val localizedMainCategoryTitle by lazy {
        // A missing default title is replaced by an empty string before it reaches LocalizedValue.
        LocalizedValue(defaultMainCategoryTitle ?: "", i18nMainCategoryTitle, Language.THAI)
    }

    @delegate:Transient
    internal val localizedMainCategoryInfo by lazy {
        LocalizedValue(defaultMainCategoryInfo ?: "", i18nMainCategoryInfo, Language.THAI)
    }

    /**
     * When get() returns null, the raw default title is used, then an empty string, so callers
     * never receive null.
     */
    val mainCategoryTitle
        get() = localizedMainCategoryTitle.get() ?: defaultMainCategoryTitle ?: ""

    val mainCategoryInfo
        get() = localizedMainCategoryInfo.get() ?: defaultMainCategoryInfo ?: ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.systemId)
        dest.writeString(this.categoryId)
        dest.writeString(this.categoryIconUrl)
        // The boolean is stored as 1 or 0; createFromParcel treats any nonzero int as true.
        dest.writeInt(if (this.includeSearchTab) 1 else 0)
        dest.writeString(this.defaultMainCategoryTitle)
        dest.writeString(this.i18nMainCategoryTitle)
        dest.writeString(this.defaultMainCategoryInfo)
        dest.writeString(this.i18nMainCategoryInfo)
    }

    class Creator : Parcelable.Creator<HelpCenterCategory> {
        override fun createFromParcel(parcel: Parcel): HelpCenterCategory {
            // Fields are read in exactly the writeToParcel sequence, so adding a field means
            // changing both methods at the same position.
            return HelpCenterCategory(
                systemId = parcel.readInt(),
                categoryId = parcel.readString(),
                categoryIconUrl = parcel.readString(),
                includeSearchTab = parcel.readInt() != 0,
                defaultMainCategoryTitle = parcel.readString(),
                i18nMainCategoryTitle = parcel.readString(),
                defaultMainCategoryInfo = parcel.readString(),
                i18nMainCategoryInfo = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HelpCenterCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HelpCenterCategory> = HelpCenterCategory.Creator()
    }
}
