/*
 * Holds one system announcement as Gson reads it from JSON, with the serialized keys aliased
 * through JsonFieldName. The four getters settle each text pair (default plus i18n) into one
 * string, with Thai fixed as the language. toSystemAnnouncement then copies the record into a
 * SystemAnnouncement, mapping null ids to -1. No state is shared, and the getters and the
 * conversion can be called in any order.
 */
package com.obvitix.transitia.model.`object`.announcement

import app.language.Language
import app.language.LocalizedValue
import java.time.Instant
import com.google.gson.annotations.SerializedName as JsonFieldName

data class SystemAnnouncementInfo(
    @JsonFieldName("sys_id") val systemId: Int? = -1,
    @JsonFieldName("ancm_id") val ancmId: Int? = -1,
    @JsonFieldName("add_at") val addAt: Instant? = null,
    @JsonFieldName("mod_at") val modAt: Instant? = null,
    @JsonFieldName("ancm_at") val ancmAt: Instant? = null,
    @JsonFieldName("is_del") val isDelete: Boolean = false,
    @JsonFieldName("is_act") val isActive: Boolean = false,
    @JsonFieldName("typ_id") val announcementType: Announcement.AnnouncementType = Announcement.AnnouncementType.GENERAL,
    @JsonFieldName("op_id") val operatorId: Int? = -1,
    @JsonFieldName("dflt_op_name") val defaultOpName: String? = "",
    @JsonFieldName("i18n_op_name") val i18nOpName: String? = null,
    @JsonFieldName("dflt_op_name_alias") val defaultOpNameAlias: String? = "",
    @JsonFieldName("i18n_op_name_alias") val i18nOpNameAlias: String? = null,
    @JsonFieldName("op_logo_url") val opLogoUrl: String? = null,
    @JsonFieldName("dflt_subject") val defaultSubject: String? = "",
    @JsonFieldName("i18n_subject") val i18nSubject: String? = null,
    @JsonFieldName("dflt_info") val defaultInfo: String? = "",
    @JsonFieldName("i18n_info") val i18nInfo: String? = null,
    @JsonFieldName("exp_at") val expiredAt: Instant? = null,
    @JsonFieldName("img_url") val imageUrl: String? = null,
    @JsonFieldName("has_img_dflt_info") val hasImageDefaultInfo: Boolean = false,
    @JsonFieldName("ext_link") val externalLink: String? = null,
    @JsonFieldName("topic_id") val ancmChannelId: String? = null,
    @Transient var areaTags: List<List<Int>>? = null,
) {
    // Builds a new LocalizedValue on every read, so nothing is cached and changes to the language
    // logic show up at once.
    val info: String
        get() {
            // If get() yields null, the result falls back to defaultInfo and then to "", so the
            // getter never returns null; for example, a null defaultInfo with a null result gives
            // "".
            return LocalizedValue(
                defaultValue = defaultInfo ?: "",
                i18nValue = i18nInfo,
                currentLanguage = Language.THAI
            ).get() ?: defaultInfo ?: ""
        }
    // Same resolution as info, applied to the operator's display name.
    val operatorName: String
        get() {
            // The ?: chain repeats the defaultOpName fallback, so a null defaultOpName together
            // with a null get() still ends as "".
            return LocalizedValue(
                defaultValue = defaultOpName ?: "",
                i18nValue = i18nOpName,
                currentLanguage = Language.THAI
            ).get() ?: defaultOpName ?: ""
        }
    // Resolves the operator name alias the same way, kept separate from operatorName because the
    // JSON carries its own default and i18n pair.
    val operatorNameAlias: String
        get() {
            return LocalizedValue(
                defaultValue = defaultOpNameAlias ?: "",
                i18nValue = i18nOpNameAlias,
                currentLanguage = Language.THAI
            ).get() ?: defaultOpNameAlias ?: ""
        }
    // Resolves the subject text, which toSystemAnnouncement always keeps, unlike info.
    val subject: String
        get() {
            // Falls back to defaultSubject, then "", whenever get() yields null.
            return LocalizedValue(
                defaultValue = defaultSubject ?: "",
                i18nValue = i18nSubject,
                currentLanguage = Language.THAI
            ).get() ?: defaultSubject ?: ""
        }

    // Info text is dropped unless includeAncmInfo is true: dfltInfo becomes "" and i18nInfo null,
    // while the subject is always kept. A null ancmAt becomes Instant.now(), so repeated calls can
    // give different times. isRead, isNew, isSeen and shouldShowBanner are local state, false for
    // a fetched announcement as for one Gson reads.
    fun toSystemAnnouncement(includeAncmInfo: Boolean = false): SystemAnnouncement = SystemAnnouncement(
        announcementId = ancmId ?: -1,
        operatorId = operatorId ?: -1,
        defaultSubject = defaultSubject ?: "",
        defaultInfo = if (includeAncmInfo) defaultInfo ?: "" else "",
        i18nSubject = i18nSubject,
        i18nInfo = if (includeAncmInfo) i18nInfo else null,
        announcementType = announcementType,
        addAt = addAt,
        modifiedAt = modAt,
        announcementAt = ancmAt ?: Instant.now(),
        expiredAt = expiredAt,
        isDelete = isDelete,
        isActive = isActive,
        isRead = false,
        isNew = false,
        isSeen = false,
        shouldShowBanner = false,
        systemId = systemId ?: -1,
        hasImageDefaultInfo = hasImageDefaultInfo,
        ancmChannelId = ancmChannelId,
        defaultOpName = defaultOpName,
        i18nOpName = i18nOpName,
        defaultOpNameAlias = defaultOpNameAlias,
        i18nOpNameAlias = i18nOpNameAlias,
        opLogoUrl = opLogoUrl,
        imageUrl = imageUrl,
        externalLink = externalLink,
        areaTags = areaTags
    )
}
