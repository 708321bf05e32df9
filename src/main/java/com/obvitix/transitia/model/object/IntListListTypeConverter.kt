/*
 * Room converter that stores a nested Int list as Gson JSON text and reads it back; null maps to
 * null in either direction.
 */
package com.obvitix.transitia.model.`object`

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IntListListTypeConverter {
    private companion object {
        val gson = Gson()
    }

    @TypeConverter
    fun toIntList(data: String?): List<List<Int>>? {
        return data?.let {
            // The anonymous TypeToken keeps the nested generic type for Gson.
            return gson.fromJson(data, object : TypeToken<List<List<Int>>>() {}.type)
        }
    }

    @TypeConverter
    fun toString(data: List<List<Int>>?): String? {
        return data?.let {
            val json = gson.toJson(it)
            return@let json
        }
    }
}
