/*
 * Defines the user record that is both stored as a Room row in table "user" and read from JSON by
 * Gson, with matching column and serialized names for most fields. Name getters combine each
 * English name with its localized counterpart through reusable LocalizedValue holders and fall
 * back to the English value when the result is blank. userLanguage maps the numeric i18nId onto a
 * Language, and birthDateText formats the stored Calendar for display.
 */
package com.obvitix.transitia.model.`object`.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.common.localization.Language
import com.obvitix.transitia.common.localization.LocalizedValue

import common.core.data.user.model.Gender

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Gender and Calendar fields need the listed converters because Room cannot store those types
 * directly.
 */
@Entity(tableName = "user")
@TypeConverters(
    GenderTypeConverter::class,
    CalendarTypeConverter::class
)
/**
 * As a data class, equals, hashCode and copy cover only constructor properties, so the private
 * holders below never affect equality.
 */
data class User(

    @Transient
    @PrimaryKey
    @ColumnInfo(name = "id") val id: Int = 1,

    @SerializedName("usr_id")
    @ColumnInfo(name = "usr_id") val userId: Int = -1,

    @ColumnInfo(name = "usr_name")
    @SerializedName("usr_name") val username: String? = null,

    @ColumnInfo(name = "is_verify")
    @SerializedName("is_verify") val isVerified: Boolean = false,

    @ColumnInfo(name = "en_first_name")
    @SerializedName("en_first_name") var firstName: String = "",

    @ColumnInfo(name = "en_mid_name")
    @SerializedName("en_mid_name") var middleName: String = "",

    @ColumnInfo(name = "en_last_name")
    @SerializedName("en_last_name") var lastName: String = "",

    @ColumnInfo(name = "loc_first_name")
    @SerializedName("loc_first_name") var i18nFirstName: String? = null,

    @ColumnInfo(name = "loc_mid_name")
    @SerializedName("loc_mid_name") var i18nMiddleName: String? = null,

    @ColumnInfo(name = "loc_last_name")
    @SerializedName("loc_last_name") var i18nLastName: String? = null,

    @ColumnInfo(name = "gender")
    @SerializedName("gender") var gender: Gender = Gender.UNKNOWN,

    @ColumnInfo(name = "phone")
    @SerializedName("phone") var phone: String? = null,

    @ColumnInfo(name = "email")
    @SerializedName("email") var email: String? = null,

    @ColumnInfo(name = "usr_pic_url")
    @SerializedName("usr_pic_url") var userPictureUrl: String? = null,

    @ColumnInfo(name = "drv_card_url")
    @SerializedName("drv_card_url") var driverCardPictureUrl: String? = null,

    @ColumnInfo(name = "birth_date")
    @SerializedName("birth_date") var birthDate: Calendar? = null,

    @ColumnInfo(name = "i18n_id")
    @SerializedName("i18n_id") var i18nId: Int = 0,

    @ColumnInfo(name = "ietf_tag")
    @SerializedName("ietf_tag") var ietfTag: String? = null,

    @Transient
    @ColumnInfo(name = "is_anonymous")
    var isAnonymous: Boolean = false,

    @SerializedName("has_ever_linked_fan")
    @ColumnInfo(name = "has_ever_linked_fan")
    var hasEverLinkedFan: Boolean = false,

    @SerializedName("is_anon_mov")
    @ColumnInfo(name = "is_anon_mov")
    var isAnonMov: Boolean = false,

    @ColumnInfo(name = "cfg_flag")
    @SerializedName("cfg_flag")
    var cfgFlag: Int? = null
) {

    // @Ignore keeps these holders out of the Room table, and @Transient makes them transient
    // fields, which Gson skips by default.
    @Transient
    @Ignore
    private val _localizedFirstName: LocalizedValue<String> =
        LocalizedValue("", Language.THAI)

    @Transient
    @Ignore
    private val _localizedMiddleName: LocalizedValue<String> =
        LocalizedValue("", Language.THAI)

    @Transient
    @Ignore
    private var _localizedLastName: LocalizedValue<String> =
        LocalizedValue("", Language.THAI)

    // Returns null when birthDate is null; otherwise formats with the default locale, e.g. "5
    // March 1990" under an English locale.
    val birthDateText
        get() = birthDate?.let {
            SimpleDateFormat("d MMMM yyyy").format(it.time)
        }

    // Falls back to the English name when no localized value is available
    val localizedFirstName: String
        get() {
            // Each read rewrites the shared holder from the current fields before reading it, so
            // later edits to firstName or i18nFirstName are reflected.
            return _localizedFirstName.apply {
                setDefaultValue(firstName)
                setLocalizedValue(i18nFirstName)
            }.getValue().takeUnless { it.isNullOrBlank() } ?: firstName
        }

    val localizedLastName: String
        get() {
            // Same pattern as the first name, using lastName and i18nLastName.
            return _localizedLastName.apply {
                setDefaultValue(lastName)
                setLocalizedValue(i18nLastName)
            }.getValue().takeUnless { it.isNullOrBlank() } ?: lastName

        }

    val localizedMiddleName: String
        get() {
            // Same pattern as the first name; a blank middleName makes the fallback blank too.
            return _localizedMiddleName.apply {
                setDefaultValue(middleName)
                setLocalizedValue(i18nMiddleName)
            }.getValue().takeUnless { it.isNullOrBlank() } ?: middleName
        }

    val userLanguage: Language
        get() {
            // Linear scan in declaration order: the first Language whose langId equals i18nId
            // wins, and DEFAULT is returned when none match.
            Language.values().forEach {
                if (it.langId == i18nId)
                    return it
            }
            return Language.DEFAULT
        }
}
