/*
 * Holds the title and description of an update note, each in a default form and an i18n form,
 * stored as columns inside the parent row. The title and description getters load both forms into
 * a LocalizedValue helper seeded with Thai and return the text it selects. They return an empty
 * string when the helper gives null. Equality and hashing use only the four stored strings.
 */
package com.obvitix.transitia.model.`object`.feature

import android.os.Parcelable

import androidx.room.ColumnInfo

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import app.language.Language
import app.language.LocalizedValue

@Parcelize
data class FeatureUpdateNote(
    @ColumnInfo(name = "title")
    @SerializedName("title")
    val defaultTitle: String? = null,
    @ColumnInfo(name = "description")
    @SerializedName("description")
    val defaultDescription: String? = null,
    @SerializedName("i18n_title")
    @ColumnInfo(name = "i18n_title")
    val i18nTitle: String? = null,
    @SerializedName("i18n_description")
    @ColumnInfo(name = "i18n_description")
    val i18nDescription: String? = null
): Parcelable {

    /**
     * Created fresh with each instance and kept out of both the Parcel and Gson. Only the getters
     * below fill it.
     */
    @IgnoredOnParcel
    @Transient
    private val localizedTitle = LocalizedValue("", Language.THAI)

    @IgnoredOnParcel
    @Transient
    private val localizedDescription = LocalizedValue("", Language.THAI)

    val title: String
        get() {
            // Both values are set again on every read, so the helper always reflects this note's
            // fields. A null default is passed as an empty string.
            localizedTitle.setDefaultValue(defaultTitle ?: "")
            localizedTitle.setLocalizedValue(i18nTitle)
            // Callers never see null. A missing result becomes an empty string.
            return localizedTitle.get() ?: ""
        }

    val description: String
        get() {
            localizedDescription.setDefaultValue(defaultDescription ?: "")
            localizedDescription.setLocalizedValue(i18nDescription)
            return localizedDescription.get() ?: ""
        }

    /**
     * The cached helpers are not compared, only the four source strings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureUpdateNote) return false

        if (defaultTitle != other.defaultTitle) return false
        if (defaultDescription != other.defaultDescription) return false
        if (i18nTitle != other.i18nTitle) return false
        if (i18nDescription != other.i18nDescription) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode returns 0 for null, which matches the explicit null handling
        // on the next two fields.
        var result = defaultTitle.hashCode()
        result = 31 * result + defaultDescription.hashCode()
        result = 31 * result + (i18nTitle?.hashCode() ?: 0)
        result = 31 * result + (i18nDescription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeatureUpdateNote(" +
                "defaultTitle=$defaultTitle, " +
                "defaultDescription=$defaultDescription, " +
                "i18nTitle=$i18nTitle, " +
                "i18nDescription=$i18nDescription" +
                ")"
    }
}
