package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Room converter: a list of strings is stored as a JSON array; null stays null. */
internal class StringListTypeConverter {
    @TypeConverter
    fun fromStringList(value: List<String?>?): String? = value?.let { Gson().toJson(it) }

    @TypeConverter
    fun toStringList(value: String?): List<String?>? =
        value?.let { Gson().fromJson(it, object : TypeToken<List<String?>>() {}.type) }
}
