/*
 * Models a signed-in user built from a UserDTO through the companion's fromUserDTO. That factory
 * picks which email to keep, looks up a pending-email reference code through a lookup the caller
 * supplies, and keeps only active third-party links. Helpers turn the birth date and gender into
 * text that needs a Context. Each of the three localized name getters refills its own private
 * LocalizedValue holder on every read and falls back to the default name when the result is null
 * or blank. equals and hashCode are written by hand and build on LoggedInUser's versions.
 */
package com.obvitix.transitia.model.`object`.user

import android.content.Context
import app.language.Language
import app.language.LocalizedValue
import app.support.LocaleUtils
import app.support.formatDate
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyPlatformName
import io.belbevia.viaauth.model.`object`.Gender
import java.time.LocalDate

/**
 * Because equals and hashCode are defined explicitly below, the data class uses those bodies
 * instead of generating them from the constructor list, while copy, componentN and toString are
 * still generated.
 */
data class VerifiedUser(
    val userId: Int,
    val username: String,
    val defaultFirstName: String,
    val defaultMiddleName: String,
    val defaultLastName: String,
    val i18nFirstName: String?,
    val i18nMiddleName: String?,
    val i18nLastName: String?,
    val gender: Gender,
    val phone: String?,
    override val email: String,
    val isEmailVerified: Boolean,
    val canChangeEmail: Boolean,
    val isPasswordSet: Boolean,
    val pendingEmailReferenceCode: String?,
    val userPictureUrl: String?,
    val driverCardPictureUrl: String?,
    val birthDate: LocalDate?,
    var i18nId: Int,
    var ietfTag: String?,
    val hasEverLinkedZalnoLix: Boolean,
    val isAnonymousDataMoved: Boolean,
    val isPdpaConsented: Boolean,
    val configurationFlag: Int,
    val linkedThirdPartyPlatformName: List<ThirdPartyPlatformName>
): LoggedInUser(email) {

    /**
     * These holders are reused by the localized name getters, which set both values on every read
     * rather than once. They must stay declared above isUserProfileCompleted, because property
     * initializers run in order and that initializer reads localizedFirstName.
     */
    private val _localizedFirstName: LocalizedValue = LocalizedValue("", Language.THAI)
    private val _localizedMiddleName: LocalizedValue = LocalizedValue("", Language.THAI)
    private val _localizedLastName: LocalizedValue = LocalizedValue("", Language.THAI)

    /**
     * This is evaluated once at construction, not on each read. Example: a user with a first name
     * and a known gender but a null birthDate is reported as incomplete.
     */
    val isUserProfileCompleted: Boolean = localizedFirstName.isNotEmpty()
            && birthDate != null
            && gender != Gender.UNKNOWN

    /**
     * Returns null when no birth date is stored; otherwise the pattern gives the day without
     * padding, the abbreviated month and a four-digit year.
     */
    fun getBirthDateText(context: Context): String? {
        val birthDate = this.birthDate ?: return null
        return birthDate.formatDate(context, "d MMM yyyy")
    }

    /**
     * Because this when is an expression over an enum, adding a Gender constant fails compilation
     * until a branch is added. UNKNOWN yields null instead of a label.
     */
    fun getGenderText(context: Context): String? {
        return when (gender) {
            Gender.MALE -> context.getString(StringIds.genderMale)
            Gender.FEMALE -> context.getString(StringIds.genderFemale)
            Gender.OTHER -> context.getString(StringIds.genderOther)
            Gender.UNKNOWN -> null
        }
    }

    /**
     * Each read pushes the current default and i18n first names into the shared holder, then reads
     * its result. A null or blank result, for example a value of only spaces, falls back to
     * defaultFirstName, so the getter never returns null.
     */
    val localizedFirstName: String
        get() {
            _localizedFirstName.setDefaultValue(defaultFirstName)
            _localizedFirstName.setLocalizedValue(i18nFirstName)
            val localized = _localizedFirstName.get()
            return if (localized.isNullOrBlank()) {
                defaultFirstName
            } else {
                localized
            }
        }

    /**
     * Works the same way as localizedFirstName, but uses the last-name holder and falls back to
     * defaultLastName.
     */
    val localizedLastName: String
        get() {
            _localizedLastName.setDefaultValue(defaultLastName)
            _localizedLastName.setLocalizedValue(i18nLastName)
            val localized = _localizedLastName.get()
            return if (localized.isNullOrBlank()) {
                defaultLastName
            } else {
                localized
            }
        }

    /**
     * Works the same way as localizedFirstName for the middle name. When both resolve to blank, an
     * empty defaultMiddleName is returned as it is.
     */
    val localizedMiddleName: String
        get() {
            _localizedMiddleName.setDefaultValue(defaultMiddleName)
            _localizedMiddleName.setLocalizedValue(i18nMiddleName)
            val localized = _localizedMiddleName.get()
            return if (localized.isNullOrBlank()) {
                defaultMiddleName
            } else {
                localized
            }
        }

    // Falls back to the app's language when no language matches i18nId
    val userLanguage: Language
        get() = Language.entries.firstOrNull { it.langId == i18nId } ?: LocaleUtils.getAppLocale(null)

    companion object {

        // Copies the DTO field by field and fills in defaults for nullable values. The caller's
        // getEmailReferenceCode is called exactly once, with the chosen address, and its null
        // result is stored unchanged.
        fun fromUserDTO(user: UserDTO, getEmailReferenceCode: (String) -> String?): VerifiedUser {
            val userId = user.userId
            // A missing username becomes an empty string, so the non-null property always holds a
            // value.
            val username = user.username ?: ""
            val firstName = user.firstName
            val middleName = user.middleName
            val lastName = user.lastName
            val i18nFirstName = user.i18nFirstName
            val i18nMiddleName = user.i18nMiddleName
            val i18nLastName = user.i18nLastName
            val gender = user.gender
            val phone = user.phone
            // An unverified user is identified by the email still awaiting confirmation
            val email = if (user.isEmailVerified) user.email ?: "" else user.unconfirmedEmail ?: ""
            val canChangeEmail = user.canChangeEmail
            val isEmailVerified = user.isEmailVerified
            val isPasswordSet = user.isPasswordSet
            // The reference code is looked up with the address awaiting confirmation, falling back
            // to the address chosen for email above when none is pending.
            val pendingEmailReferenceCode = getEmailReferenceCode(user.unconfirmedEmail ?: email)
            val userPictureUrl = user.userPictureUrl
            val driverCardPictureUrl = user.driverCardPictureUrl
            val birthDate = user.birthDate
            val i18nId = user.i18nId
            val ietfTag = user.ietfTag
            val hasEverLinkedZalnoLix = user.hasEverLinkedFan
            val isAnonymousDataMoved = user.isAnonMov
            val isPdpaConsented = user.hasPdpaConsent
            // A missing flag becomes 0.
            val configurationFlag = user.cfgFlag ?: 0
            // A null link list becomes an empty list. Inactive links are dropped before mapping,
            // so only active platforms are kept and any repeats among them stay in order.
            val linkedThirdPartyPlatformName = user.thirdPartyLinkInfos?.
            filter { it.isActive }?.
            map { it.platformName } ?: emptyList()

            return VerifiedUser(
                userId = userId,
                username = username,
                defaultFirstName = firstName,
                defaultMiddleName = middleName,
                defaultLastName = lastName,
                i18nFirstName = i18nFirstName,
                i18nMiddleName = i18nMiddleName,
                i18nLastName = i18nLastName,
                gender = gender,
                phone = phone,
                email = email,
                isEmailVerified = isEmailVerified,
                canChangeEmail = canChangeEmail,
                isPasswordSet = isPasswordSet,
                pendingEmailReferenceCode = pendingEmailReferenceCode,
                userPictureUrl = userPictureUrl,
                driverCardPictureUrl = driverCardPictureUrl,
                birthDate = birthDate,
                i18nId = i18nId,
                ietfTag = ietfTag,
                hasEverLinkedZalnoLix = hasEverLinkedZalnoLix,
                isAnonymousDataMoved = isAnonymousDataMoved,
                isPdpaConsented = isPdpaConsented,
                configurationFlag = configurationFlag,
                linkedThirdPartyPlatformName = linkedThirdPartyPlatformName
            )
        }
    }

    /**
     * Requires the other object to be a VerifiedUser and the LoggedInUser comparison to pass
     * before it checks the fields listed here.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is VerifiedUser && super.equals(other)) {
            userId == other.userId &&
            username == other.username &&
            defaultFirstName == other.defaultFirstName &&
            defaultMiddleName == other.defaultMiddleName &&
            defaultLastName == other.defaultLastName &&
            i18nFirstName == other.i18nFirstName &&
            i18nMiddleName == other.i18nMiddleName &&
            i18nLastName == other.i18nLastName &&
            gender == other.gender &&
            phone == other.phone &&
            userPictureUrl == other.userPictureUrl &&
                    driverCardPictureUrl == other.driverCardPictureUrl &&
                    birthDate == other.birthDate &&
                    i18nId == other.i18nId &&
                    ietfTag == other.ietfTag &&
                    hasEverLinkedZalnoLix == other.hasEverLinkedZalnoLix &&
                    isAnonymousDataMoved == other.isAnonymousDataMoved &&
                    isPdpaConsented == other.isPdpaConsented &&
                    configurationFlag == other.configurationFlag &&
                    linkedThirdPartyPlatformName == other.linkedThirdPartyPlatformName
        } else {
            false
        }
    }

    /**
     * Each field mixed in here is also compared in equals, so objects that are equal produce the
     * same hash. Because i18nId and ietfTag are var, changing them alters the hash of an object
     * already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        // Int fields are added directly, and null references add 0, following the usual
        // 31-multiplier scheme.
        result = 31 * result + userId
        result = 31 * result + username.hashCode()
        result = 31 * result + defaultFirstName.hashCode()
        result = 31 * result + defaultMiddleName.hashCode()
        result = 31 * result + defaultLastName.hashCode()
        result = 31 * result + (i18nFirstName?.hashCode() ?: 0)
        result = 31 * result + (i18nMiddleName?.hashCode() ?: 0)
        result = 31 * result + (i18nLastName?.hashCode() ?: 0)
        result = 31 * result + gender.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (userPictureUrl?.hashCode() ?: 0)
        result = 31 * result + (driverCardPictureUrl?.hashCode() ?: 0)
        result = 31 * result + (birthDate?.hashCode() ?: 0)
        result = 31 * result + i18nId
        result = 31 * result + (ietfTag?.hashCode() ?: 0)
        result = 31 * result + hasEverLinkedZalnoLix.hashCode()
        result = 31 * result + isAnonymousDataMoved.hashCode()
        result = 31 * result + isPdpaConsented.hashCode()
        result = 31 * result + configurationFlag
        return result
    }
}
