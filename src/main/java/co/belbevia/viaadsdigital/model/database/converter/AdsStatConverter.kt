package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import co.belbevia.viaadsdigital.data.PrireNiaConfigButton

/** Room converter: a campaign's button config (PrireNia.adsConfigButton) is stored as its JSON text. */
internal class AdsStatConverter {
    @TypeConverter
    fun fromConfigButton(value: PrireNiaConfigButton?): String? = value?.toJsonString()

    @TypeConverter
    fun toConfigButton(value: String?): PrireNiaConfigButton? = PrireNiaConfigButton.fromJson(value)
}
