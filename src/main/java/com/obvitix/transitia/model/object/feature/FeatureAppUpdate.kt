/*
 * Describes one app-update rule for a feature. It is stored as a Room row keyed by feature id and
 * name, read from JSON through the serialized names, and passed between components as a
 * Parcelable. The priority is stored as its integer code through the enum's converter. The update
 * note is flattened into its own columns, each prefixed with update_note_. Equality, hashing and
 * toString cover only the constructor fields.
 */
package com.obvitix.transitia.model.`object`.feature

import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(
    tableName = "feature_app_update",
    primaryKeys = ["feature_id", "feature_name"]
)
@TypeConverters(AppUpdatePriority.AppUpdatePriorityTypeConverters::class)
data class FeatureAppUpdate(

    @ColumnInfo(name = "feature_id") @SerializedName("feature_id")
    var featureId: Int = -1,

    @ColumnInfo(name = "feature_name") @SerializedName("feature_name")
    var featureName: String = "",

    @ColumnInfo(name = "app_version") @SerializedName("app_version")
    var appVersionCode: Int = -1,

    @ColumnInfo(name = "min_sdk_version") @SerializedName("min_sdk_version")
    var minSdkVersion: Int = -1,

    @ColumnInfo(name = "max_sdk_version") @SerializedName("max_sdk_version")
    var maxSdkVersion: Int? = null,

    @Embedded(prefix = "update_note_") @SerializedName("update_note")
    var updateNote: FeatureUpdateNote? = null,

    @ColumnInfo(name = "priority") @SerializedName("priority")
    var priority: AppUpdatePriority = AppUpdatePriority.NONE,

    @ColumnInfo(name = "mod_at") @SerializedName("mod_at")
    var modifiedAt: String? = null
) : Parcelable {
    /**
     * Set only from JSON. Room ignores it and it is not parcelled, so after a parcel round trip it
     * reads false again.
     */
    @IgnoredOnParcel
    @Ignore
    @SerializedName("is_enable")
    var isEnable = false

    /**
     * Gson skips this transient field, but Room stores it. It is not parcelled, so an unparcelled
     * copy reads true until it is set again.
     */
    @IgnoredOnParcel
    @Transient
    @ColumnInfo(name = "should_show_update_flexible")
    var shouldShowUpdateWallWhenFlexible: Boolean = true

    /**
     * isEnable and shouldShowUpdateWallWhenFlexible are left out, so two rows that differ only in
     * those flags compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is FeatureAppUpdate) return false
        return featureId == other.featureId &&
                featureName == other.featureName &&
                appVersionCode == other.appVersionCode &&
                minSdkVersion == other.minSdkVersion &&
                maxSdkVersion == other.maxSdkVersion &&
                updateNote == other.updateNote &&
                priority == other.priority &&
                modifiedAt == other.modifiedAt
    }

    override fun hashCode(): Int {
        // Folds each compared field in with the usual 31 multiplier, so the result stays
        // consistent with equals.
        var result = featureId
        result = 31 * result + featureName.hashCode()
        result = 31 * result + appVersionCode
        result = 31 * result + minSdkVersion
        // A null maxSdkVersion hashes the same as a maximum of 0; equals still tells the two
        // apart.
        result = 31 * result + (maxSdkVersion ?: 0)
        result = 31 * result + (updateNote?.hashCode() ?: 0)
        result = 31 * result + priority.hashCode()
        result = 31 * result + (modifiedAt?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists only the fields used by equals, so the two body flags never show up in logs.
     */
    override fun toString(): String {
        return "FeatureAppUpdate(" +
                "featureId=$featureId, " +
                "featureName=$featureName, " +
                "appVersionCode=$appVersionCode, " +
                "minSdkVersion=$minSdkVersion, " +
                "maxSdkVersion=$maxSdkVersion, " +
                "updateNote=$updateNote, " +
                "priority=$priority, " +
                "modifiedAt=$modifiedAt" +
                ")"
    }

}
