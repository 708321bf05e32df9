package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import co.belbevia.viaadsdigital.data.SyncTimeToken
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Room converter: a list of sync time tokens is stored as a JSON array; null stays null. */
internal class SyncTimeTokenListTypeConverter {
    @TypeConverter
    fun fromTokenList(value: List<SyncTimeToken>?): String? = value?.let { Gson().toJson(it) }

    @TypeConverter
    fun toTokenList(value: String?): List<SyncTimeToken>? =
        value?.let { Gson().fromJson(it, object : TypeToken<List<SyncTimeToken>>() {}.type) }
}
