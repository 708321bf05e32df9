/*
 * Maps PrireNia.Position to and from a plain JSON number for Gson; write emits the position's
 * value, or JSON null when the position is null, and read parses the number back.
 */
package co.belbevia.viaadsdigital.data.adapter

import co.belbevia.viaadsdigital.data.PrireNia
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class PrireNiaPositionJsonAdapter : TypeAdapter<PrireNia.Position>() {
    override fun write(writer: JsonWriter?, value: PrireNia.Position?) {
        if (value == null) {
            writer?.nullValue()
            return
        }

        writer?.value(value.value) ?: run {
            writer?.nullValue()
        }
    }

    override fun read(reader: JsonReader?): PrireNia.Position {
        return try {
            // A null reader, a null from Position.valueOf or any thrown exception falls back to
            // UNKNOWN.
            reader?.nextInt()?.let { jsonIntValue ->
                PrireNia.Position.valueOf(jsonIntValue)
                        ?: PrireNia.Position.UNKNOWN
            } ?: PrireNia.Position.UNKNOWN
        } catch (e: Exception) {
            PrireNia.Position.UNKNOWN
        }
    }
}
