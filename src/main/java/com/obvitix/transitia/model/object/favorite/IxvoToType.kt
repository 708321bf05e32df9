/*
 * Describes one favorite type as a single record serving three formats: Room stores it in the
 * node_fav_type table, Gson reads it through the snake_case keys, and Parcelize lets it travel in
 * a Parcel. Identity rests only on favoriteTypeId, which is both the primary key and the sole
 * input to equals and hashCode. The display name comes from a localized value built at
 * construction, and the group string can be resolved through the nested Group enum.
 */
package com.obvitix.transitia.model.`object`.favorite

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName as JsonFieldName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import app.language.Language
import app.language.LocalizedValue
import app.map.marker.IconSize

@Entity(tableName = "node_fav_type", primaryKeys = ["fav_typ_id"])
@Parcelize
data class IxvoToType(
    @field:JsonFieldName("fav_typ_id")
    @ColumnInfo(name = "fav_typ_id")
    var favoriteTypeId: String = "",
    @field:JsonFieldName("dflt_name")
    @ColumnInfo(name = "dflt_name")
    var defaultName: String = "",
    @field:JsonFieldName("i18n_name")
    @ColumnInfo(name = "i18n_name")
    var i18nName: String? = null,
    @field:JsonFieldName("icon_search_url")
    @ColumnInfo(name = "icon_search_url")
    var iconSearchUrl: String? = null,
    @field:JsonFieldName("icon_url")
    @ColumnInfo(name = "icon_url")
    var iconUrl: String? = null,
    @field:JsonFieldName("node_icon_main_url")
    @ColumnInfo(name = "node_icon_main_url")
    var markerIconMainUrl: String? = null,
    @field:JsonFieldName("node_icon_med_url")
    @ColumnInfo(name = "node_icon_med_url")
    var markerIconMedUrl: String? = null,
    @field:JsonFieldName("node_icon_sub_url")
    @ColumnInfo(name = "node_icon_sub_url")
    var markerIconSubUrl: String? = null,
    @field:JsonFieldName("node_icon_main_size")
    @ColumnInfo(name = "node_icon_main_size")
    var markerIconMainSizeId: Int = IconSize.SIZE_LARGE72.value,
    @field:JsonFieldName("node_icon_med_size")
    @ColumnInfo(name = "node_icon_med_size")
    var markerIconMedSizeId: Int = IconSize.SIZE_MEDIUM56.value,
    @field:JsonFieldName("node_icon_sub_size")
    @ColumnInfo(name = "node_icon_sub_size")
    var markerIconSubSizeId: Int = IconSize.SIZE_SMALL40.value,
    @field:JsonFieldName("group")
    @ColumnInfo(name = "group")
    var group: String = "",
    @Ignore
    val isFavoriteSet: Boolean = false
) : Parcelable {

    // Built once when the object is constructed, so later assignments to defaultName or i18nName
    // do not change it. It is transient and ignored on parcel, so Gson and the Parcel skip it.
    @IgnoredOnParcel
    @Transient
    private val localizeName = LocalizedValue(defaultName, i18nName, Language.THAI)

    // Replaces the data-class equality so only favoriteTypeId counts: two instances with id "A"
    // but different names compare equal, matching the table's primary key.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as IxvoToType

        if (favoriteTypeId != other.favoriteTypeId) return false

        return true
    }

    // Hashes the same single field that equals compares, keeping hash sets and maps consistent.
    override fun hashCode(): Int {
        return favoriteTypeId.hashCode()
    }

    // Returns the localized name when one is available, otherwise defaultName, so it never yields
    // null.
    val favTypeName: String
        get() {
            return localizeName.get() ?: defaultName
        }

    enum class Group(val groupName: String, val orderNumber: Int) {
        EMPTY("", 0),
        HOME("Home", 1),
        WORK("Work", 2),
        SCHOOL("School", 3),
        Workout("Workout", 4),
        Saved("Saved", 5);

        companion object {
            /**
             * Keyed by groupName and built once when the companion loads, so lookups are exact and
             * case-sensitive.
             */
            private val enumMap: Map<String, Group> = values().associateBy { it.groupName }
            infix fun valuesOf(groupName: String): Group {
                // Unknown names give EMPTY rather than failing: "Work" gives WORK, while "work" or
                // "Gym" gives EMPTY.
                val group = enumMap[groupName] ?: EMPTY
                return group
            }
        }
    }
}
