/*
 * Room type converter that stores a list of areas as one Gson JSON string and reads it back; a
 * null list or null string maps to null.
 */
package com.obvitix.transitia.model.`object`.area.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvitix.transitia.model.`object`.area.Area

class AreaTypeListConverter {

    private companion object {
        val gson = Gson()
    }

    @TypeConverter
    fun areaListToJson(datas: List<Area>?): String? {
        return datas?.let {
            gson.toJson(it)
        }
    }

    @TypeConverter
    fun jsonToAreaList(string: String?): List<Area>? {
        return string?.let {
            // The anonymous TypeToken keeps the List<Area> element type that Gson needs to build
            // Area objects.
            gson.fromJson(it, object : TypeToken<List<Area>>() {}.type)
        }
    }
}
