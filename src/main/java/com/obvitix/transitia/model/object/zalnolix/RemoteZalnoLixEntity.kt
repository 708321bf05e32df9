/*
 * Room entity for table fan that stores a network DTO in one column. The id defaults to 1 and is
 * transient, so Gson skips it and every parsed instance carries key 1.
 */
package com.obvitix.transitia.model.`object`.zalnolix

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.obvitix.transitia.model.`object`.user.FanTypeConverter

import com.google.gson.annotations.SerializedName

@Entity(tableName = "fan")
@TypeConverters(FanTypeConverter::class)
data class RemoteZalnoLixEntity (
    @Transient
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 1,

    @SerializedName("fan")
    @ColumnInfo(name = "fan")
    var fan: ZalnoLixNetworkDTO? = null
)
