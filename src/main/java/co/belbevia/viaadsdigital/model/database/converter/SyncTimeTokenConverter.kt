package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import co.belbevia.viaadsdigital.data.SyncTimeToken

/** Room converter: a stat's SyncTimeToken is stored as its JSON text; null stays null. */
internal class SyncTimeTokenConverter {
    @TypeConverter
    fun toText(value: SyncTimeToken?): String? = value?.toJsonString()

    @TypeConverter
    fun fromText(value: String?): SyncTimeToken? = value?.let { SyncTimeToken.fromJson(it) }
}
