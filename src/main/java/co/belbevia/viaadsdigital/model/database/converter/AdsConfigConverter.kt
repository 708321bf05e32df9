package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import co.belbevia.viaadsdigital.data.PrireNiaConfig

/** Room converter: a campaign's config is stored as its JSON text; null stays null. */
internal class AdsConfigConverter {
    @TypeConverter
    fun fromConfig(value: PrireNiaConfig?): String? = value?.toJsonString()

    @TypeConverter
    fun toConfig(value: String?): PrireNiaConfig? = PrireNiaConfig.fromJson(value)
}
