/*
 * Extends Announcement with system, layer and network ids that tie an announcement to one network.
 * The full constructor forwards every shared field to the base and then stores the three ids.
 * writeToParcel and the Parcel constructor mirror each other, letting the base handle its own
 * fields first and then appending or reading the ids. CREATOR rebuilds instances through the
 * Parcel constructor. It overrides neither equals nor hashCode, so the three ids play no part in
 * equality.
 */
package com.obvitix.transitia.model.`object`.announcement

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import com.google.gson.annotations.SerializedName
import java.time.Instant

class NetworkAnnouncement: Announcement {
    @field:SerializedName("sys_id")
    @ColumnInfo(name = "sys_id")
    val systemId: Int

    @field:SerializedName("lyr_id")
    @ColumnInfo(name = "lyr_id")
    val layerId: Int

    @field:SerializedName("net_id")
    @ColumnInfo(name = "net_id")
    val networkId: Int

    /**
     * Everything except the three ids goes to the base constructor unchanged.
     */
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
        layerId: Int,
        networkId: Int,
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
        // The ids are assigned only after super returns, because they are declared in this class
        // rather than in Announcement.
        this.systemId = systemId
        this.layerId = layerId
        this.networkId = networkId
    }

    /**
     * Base fields are written first, then systemId, layerId and networkId in that order; the
     * Parcel constructor reads them back in exactly this order, so a change to one must be matched
     * in the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(systemId)
        parcel.writeInt(layerId)
        parcel.writeInt(networkId)
    }



    /**
     * super(parcel) must consume the base fields before the three ints are read; because all three
     * are Int, reading them out of order would silently swap ids instead of failing.
     */
    constructor(parcel: Parcel) : super(parcel) {
        systemId = parcel.readInt()
        layerId = parcel.readInt()
        networkId = parcel.readInt()
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * reconstruction looks up.
     */
    companion object CREATOR : Parcelable.Creator<NetworkAnnouncement> {
        override fun createFromParcel(parcel: Parcel): NetworkAnnouncement {
            return NetworkAnnouncement(parcel)
        }

        /**
         * Used when a Parcel holds an array of these; the slots start null and are filled
         * afterwards.
         */
        override fun newArray(size: Int): Array<NetworkAnnouncement?> {
            return arrayOfNulls(size)
        }
    }
}
