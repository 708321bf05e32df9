/*
 * Room converter that stores an Int list as Gson JSON text, such as [1,2,3], and reads it back;
 * null maps to null in both directions.
 */
package com.obvitix.transitia.model.`object`

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IntListTypeConverter {
    private companion object {
        val gson = Gson()
    }

    @TypeConverter
    fun toIntList(data: String?): List<Int>? {
        return data?.let {
            // This return leaves toIntList directly.
            return gson.fromJson(data, object : TypeToken<List<Int>>(){}.type)
        }
    }

    @TypeConverter
    fun toString(dataList: List<Int>?): String? {
        return dataList?.let {
            val json = gson.toJson(dataList)
            return@let json
        }
    }
}
