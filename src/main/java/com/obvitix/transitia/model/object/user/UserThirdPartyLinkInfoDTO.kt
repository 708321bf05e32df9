/*
 * Holds one link between a user and a third-party platform account, stored as a Room row and
 * mapped to JSON by Gson. Gson skips transient fields by default, so userId never comes from JSON
 * and must be set before saving.
 */
package com.obvitix.transitia.model.`object`.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters

import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyPlatformName

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The composite key allows one row per user and service pair, so inserting the same pair again
 * collides with the existing row.
 */
@Entity(tableName = "user_3rd_party_link_info", primaryKeys = ["usr_id", "svc_id"])
@TypeConverters(ThirdPartyPlatformNameTypeConverter::class)
data class UserThirdPartyLinkInfoDTO(
    @ColumnInfo(name = "usr_id")
    @kotlin.jvm.Transient
    var userId: Int,
    @JsonFieldName("svc_id")
    @ColumnInfo(name = "svc_id")
    var serviceId: Int = -1,
    @JsonFieldName("plt_uid")
    @ColumnInfo(name = "plt_uid")
    var platformUuid: String,
    @JsonFieldName("mod_at")
    @ColumnInfo(name = "mod_at")
    var modifiedAt: String,
    @JsonFieldName("is_act")
    @ColumnInfo(name = "is_act")
    var isActive: Boolean,
    @JsonFieldName("svc_hnd_cls")
    @ColumnInfo(name = "svc_hnd_cls")
    var platformName: ThirdPartyPlatformName,
)
