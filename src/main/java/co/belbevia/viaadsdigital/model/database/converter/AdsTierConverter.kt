package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import co.belbevia.viaadsdigital.data.PrireNia

/** Room converter: a tier is stored as its code (PrireNia.Tier.value); an unknown code reads as UNKNOWN. */
internal class AdsTierConverter {
    @TypeConverter
    fun fromTier(value: PrireNia.Tier?): Int? = value?.value

    @TypeConverter
    fun toTier(value: Int?): PrireNia.Tier? =
        value?.let { PrireNia.Tier.valueOf(it) ?: PrireNia.Tier.UNKNOWN }
}
