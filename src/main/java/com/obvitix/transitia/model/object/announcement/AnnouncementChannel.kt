/*
 * Models an announcement topic channel read by Gson, exposing a localized display name and two
 * checks of the banner-notification bit on its flag fields. Equality and hashing use only topicId,
 * so channels with the same id but different flags count as equal. The enabled state comes from
 * compileTopicFlag unless a value has been assigned through isEnabled, which then takes priority.
 */
package com.obvitix.transitia.model.`object`.announcement

import app.language.Language
import app.language.LocalizedValue
import app.util.FlagUtil
import com.google.gson.annotations.SerializedName

data class AnnouncementChannel(
    @field:SerializedName("topic_id")
    val topicId: String? = "",
    @field:SerializedName("dflt_topic")
    val defaultTopic: String? = "",
    @field:SerializedName("i18n_topic")
    val i18nTopic: String? = null,
    @field:SerializedName("icon_url")
    val topicUrl: String? = null,
    @field:SerializedName("tpc_flag")
    val topicFlag: Int? = 0,
    @field:SerializedName("lock_tpc_flag")
    val lockTopicFlag: Int? = 0,
    @field:SerializedName("cmp_tpc_flag")
    val compileTopicFlag: Int? = null,
    @Transient
    var isClicked: Boolean = false
) {
    /**
     * Stays null until isEnabled is assigned; it is transient, so Gson neither reads nor writes
     * it.
     */
    @Transient
    private var isEnabledOverride: Boolean? = null

    // Channels are identified by their topic id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnnouncementChannel) return false

        if (topicId != other.topicId) return false

        return true
    }

    val topicName: String
        get() {
            // When the LocalizedValue lookup returns null, the name falls back to defaultTopic, or
            // an empty string if that is null too.
            return LocalizedValue(
                defaultTopic.orEmpty(),
                i18nTopic,
                Language.THAI
            ).get()
                ?: defaultTopic.orEmpty()
        }

    override fun hashCode(): Int {
        // Matches equals: a null topicId hashes to 0, so channels with null ids are equal and
        // share a hash.
        return topicId?.hashCode() ?: 0
    }

    var isEnabled: Boolean
        get() {
            // A null compileTopicFlag is treated as 0, and the override is consulted first, so
            // setting isEnabled hides any later flag value.
            return isEnabledOverride ?: FlagUtil.hasFlags(
                compileTopicFlag ?: 0,
                TopicBitFlag.BANNER_NOTIFICATION.bitFlag
            )
        }
        set(value) {
            isEnabledOverride = value
        }

    val isLocked: Boolean
        get() = FlagUtil.hasFlags(
            lockTopicFlag ?: 0,
            TopicBitFlag.BANNER_NOTIFICATION.bitFlag
        )

    /**
     * Bit values for the topic flag fields; this class only tests BANNER_NOTIFICATION, value 2.
     */
    enum class TopicBitFlag(val bitFlag: Int) {
        CONTENT(1),
        BANNER_NOTIFICATION(2)
    }
}
