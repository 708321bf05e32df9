/*
 * Room entity for table announcement_sys that adds a systemId to Announcement. The composite key
 * of ancm_id and sys_id lets the same announcement be stored once per system. Equality and hashing
 * extend the base with systemId. getSystemAnnouncementId bundles the key ids with announcementAt.
 * Parcel writing and reading follow the same order: base fields first, then systemId.
 */
package com.obvitix.transitia.model.`object`.announcement

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import com.obvitix.transitia.model.`object`.IntListListTypeConverter
import com.google.gson.annotations.SerializedName
import java.time.Instant

/**
 * Rows are unique per ancm_id and sys_id pair, so one announcement id can appear in several rows
 * with different systems.
 */
@Entity(
    tableName = "announcement_sys",
    primaryKeys = ["ancm_id", "sys_id"]
)
/**
 * These converters let Room store the AnnouncementType field and the nested List<List<Int>>
 * areaTags in columns.
 */
@TypeConverters(Announcement.AnnouncementType.AnnouncementTypeConverters::class, IntListListTypeConverter::class)
class SystemAnnouncement: Announcement, Parcelable {

    @field:SerializedName("sys_id")
    @ColumnInfo(name = "sys_id")
    var systemId: Int

    constructor(
        announcementId: Int,
        operatorId: Int,
        defaultSubject: String,
        defaultInfo: String,
        i18nSubject: String?,
        i18nInfo: String?,
        announcementType: AnnouncementType,
        addAt: Instant?,
        modifiedAt: Instant?,
        announcementAt: Instant,
        expiredAt: Instant?,
        isDelete: Boolean,
        isActive: Boolean,
        isRead: Boolean,
        isNew: Boolean,
        isSeen: Boolean,
        shouldShowBanner: Boolean,
        systemId: Int,
        hasImageDefaultInfo: Boolean,
        ancmChannelId: String?,
        defaultOpName: String?,
        i18nOpName: String?,
        defaultOpNameAlias: String?,
        i18nOpNameAlias: String?,
        opLogoUrl: String?,
        imageUrl: String?,
        externalLink: String?,
        areaTags: List<List<Int>>?
    ) : super(
        announcementId = announcementId,
        operatorId = operatorId,
        defaultSubject = defaultSubject,
        defaultInfo = defaultInfo,
        i18nSubject = i18nSubject,
        i18nInfo = i18nInfo,
        announcementType = announcementType,
        addAt = addAt,
        modifiedAt = modifiedAt,
        announcementAt = announcementAt,
        expiredAt = expiredAt,
        isDelete = isDelete,
        isActive = isActive,
        isRead = isRead,
        isNew = isNew,
        isSeen = isSeen,
        shouldShowBanner = shouldShowBanner,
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
    ) {
        this.systemId = systemId
    }

    override fun equals(other: Any?): Boolean {
        // The type check comes first, so an object of any other class, including
        // NetworkAnnouncement, is never equal here.
        if (other !is SystemAnnouncement) return false

        // Base equality must hold and systemId must match, consistent with the composite primary
        // key.
        return super.equals(other) && this.systemId == other.systemId
    }

    /**
     * announcementAt travels with the key ids here, although it is not part of the table's primary
     * key.
     */
    fun getSystemAnnouncementId() = SystemAnnouncementId(
        announcementId,
        systemId,
        announcementAt
    )

    /**
     * Folds systemId into the base hash to stay consistent with equals; for example, a base hash
     * of 10 and systemId 4 gives 31 * 10 + 4 = 314.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + systemId
        return result
    }

    /**
     * systemId is written after the base fields, and the Parcel constructor expects that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(systemId)
    }

    /**
     * super(parcel) reads the base fields first, leaving systemId as the next int in the Parcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        systemId = parcel.readInt()
    }

    /**
     * Exposed as the static CREATOR field that Android uses to rebuild SystemAnnouncement
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SystemAnnouncement> {
        override fun createFromParcel(parcel: Parcel): SystemAnnouncement {
            return SystemAnnouncement(parcel)
        }

        override fun newArray(size: Int): Array<SystemAnnouncement?> {
            return arrayOfNulls(size)
        }
    }
}
