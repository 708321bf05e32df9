package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import co.belbevia.viaadsdigital.data.request.NetworkRequest

/** Room converter: a NetworkRequest is stored as its JSON text; null stays null. */
internal class NetworkRequestConverter {
    @TypeConverter
    fun fromNetworkRequest(value: NetworkRequest?): String? = value?.toJsonString()

    @TypeConverter
    fun toNetworkRequest(value: String?): NetworkRequest? =
        if (value.isNullOrEmpty()) null else NetworkRequest.fromJson(value)
}
