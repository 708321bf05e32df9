package co.belbevia.viaadsdigital.model.database.converter

import androidx.room.TypeConverter
import co.belbevia.viaadsdigital.data.request.NodeRequest

/** Room converter: a NodeRequest is stored as its JSON text; null stays null. */
internal class NodeRequestConverter {
    @TypeConverter
    fun fromNodeRequest(value: NodeRequest?): String? = value?.toJsonString()

    @TypeConverter
    fun toNodeRequest(value: String?): NodeRequest? =
        if (value.isNullOrEmpty()) null else NodeRequest.fromJson(value)
}
