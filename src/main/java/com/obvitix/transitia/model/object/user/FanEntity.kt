/*
 * Room table fan that holds one serialized fan value beside an integer key.
 */
package com.obvitix.transitia.model.`object`.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName

@Entity(tableName = "fan")
@TypeConverters(FanTypeConverter::class)
data class FanEntity(
		@PrimaryKey @ColumnInfo(name = "id") @Transient val id: Int = 1,
		@ColumnInfo(name = "fan") @SerializedName("fan") var fan: Fan? = null
)
