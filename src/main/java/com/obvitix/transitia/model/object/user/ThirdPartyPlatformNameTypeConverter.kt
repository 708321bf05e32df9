/*
 * Room converter that stores ThirdPartyPlatformName as its platformName string and reads it back
 * via valuesOf.
 */
package com.obvitix.transitia.model.`object`.user

import androidx.room.TypeConverter
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyPlatformName

class ThirdPartyPlatformNameTypeConverter {
    @TypeConverter
    fun fromString(value: String): ThirdPartyPlatformName {
        return ThirdPartyPlatformName.valuesOf(value)
    }

    @TypeConverter
    fun toString(value: ThirdPartyPlatformName): String? {
        return value.platformName
    }
}
