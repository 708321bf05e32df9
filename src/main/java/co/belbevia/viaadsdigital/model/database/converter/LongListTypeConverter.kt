package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Room converter: a list of longs is stored as a JSON array; a missing value reads as empty. */
internal class LongListTypeConverter {
    @TypeConverter
    fun fromLongList(value: List<Long>): String = Gson().toJson(value)

    @TypeConverter
    fun toLongList(value: String?): List<Long> =
        value?.let { Gson().fromJson<List<Long>>(it, object : TypeToken<List<Long>>() {}.type) } ?: emptyList()
}
