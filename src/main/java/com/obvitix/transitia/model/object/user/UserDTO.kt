/*
 * Holds one user profile that serves both as a Room row in the "user" table and as a Gson model,
 * with each field's column name matching its JSON key. The local primary key and the anonymous
 * flag are marked transient, so Gson skips them. The list of third-party links is parsed from JSON
 * but is never stored in the table.
 */
package com.obvitix.transitia.model.`object`.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvitix.transitia.model.`object`.GenderTypeConverter
import com.obvitix.transitia.model.`object`.LocalDateTypeConverter
import io.belbevia.viaauth.model.`object`.Gender
import java.time.LocalDate
import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Registering the converters here covers the Gender and LocalDate fields, which Room cannot store
 * directly.
 */
@Entity(tableName = "user")
@TypeConverters(
	GenderTypeConverter::class,
	LocalDateTypeConverter::class
)
data class UserDTO(
	// Stored locally only; transient keeps it out of the JSON payload.
	@PrimaryKey
	@ColumnInfo(name = "id")
	@Transient
	var id: Int = 1,

	@JsonFieldName("usr_id")
	@ColumnInfo(name = "usr_id")
	var userId: Int = -1,

	@JsonFieldName("usr_name")
	@ColumnInfo(name = "usr_name")
	var username: String? = null,

	@JsonFieldName("is_verify")
	@ColumnInfo(name = "is_verify")
	var isVerified: Boolean = false,
	@JsonFieldName("en_first_name")
	@ColumnInfo(name = "en_first_name")
	var firstName: String = "",
	@JsonFieldName("en_mid_name")
	@ColumnInfo(name = "en_mid_name")
	var middleName: String = "",
	@JsonFieldName("en_last_name")
	@ColumnInfo(name = "en_last_name")
	var lastName: String = "",

	@JsonFieldName("loc_first_name")
	@ColumnInfo(name = "loc_first_name")
	var i18nFirstName: String? = null,
	@JsonFieldName("loc_mid_name")
	@ColumnInfo(name = "loc_mid_name")
	var i18nMiddleName: String? = null,
	@JsonFieldName("loc_last_name")
	@ColumnInfo(name = "loc_last_name")
	var i18nLastName: String? = null,
	@JsonFieldName("gender")
	@ColumnInfo(name = "gender")
	var gender: Gender = Gender.UNKNOWN,
	@JsonFieldName("phone")
	@ColumnInfo(name = "phone")
	var phone: String? = null,
	@JsonFieldName("email")
	@ColumnInfo(name = "email")
	var email: String? = null,
	@JsonFieldName("usr_pic_url")
	@ColumnInfo(name = "usr_pic_url")
	var userPictureUrl: String? = null,
	@JsonFieldName("drv_card_url")
	@ColumnInfo(name = "drv_card_url")
	var driverCardPictureUrl: String? = null,
	@JsonFieldName("birth_date")
	@ColumnInfo(name = "birth_date")
	var birthDate: LocalDate? = null,
	@JsonFieldName("i18n_id")
	@ColumnInfo(name = "i18n_id")
	var i18nId: Int = 0,
	@JsonFieldName("ietf_tag")
	@ColumnInfo(name = "ietf_tag")
	var ietfTag: String? = null,

	@Transient
	@ColumnInfo(name = "is_anonymous")
	var isAnonymous: Boolean = false,

	@JsonFieldName("has_ever_linked_fan")
	@ColumnInfo(name = "has_ever_linked_fan")
	var hasEverLinkedFan: Boolean = false,
	@JsonFieldName("is_anon_mov")
	@ColumnInfo(name = "is_anon_mov")
	var isAnonMov: Boolean = false,
	@JsonFieldName("cfg_flag")
	@ColumnInfo(name = "cfg_flag")
	var cfgFlag: Int? = null,
	@JsonFieldName("can_change_email")
	@ColumnInfo(name = "can_change_email")
	var canChangeEmail: Boolean = false,
	@JsonFieldName("is_email_verify")
	@ColumnInfo(name = "is_email_verify")
	var isEmailVerified: Boolean = false,
	@JsonFieldName("is_set_pw")
	@ColumnInfo(name = "is_set_pw")
	var isPasswordSet: Boolean = false,
	@JsonFieldName("verification_pending_email")
	@ColumnInfo(name = "verification_pending_email")
	var unconfirmedEmail: String? = null,
	@JsonFieldName("has_pdpa_consent")
	@ColumnInfo(name = "has_pdpa_consent")
	var hasPdpaConsent: Boolean = false
) {
	// Declared in the class body, so the data-class equals, hashCode, toString and copy all leave
	// this list out. @Ignore keeps it out of the table, so a user loaded from Room has this field
	// null.
	@Ignore
	@JsonFieldName("thirdparty_info")
	var thirdPartyLinkInfos: List<UserThirdPartyLinkInfoDTO>? = null
}
