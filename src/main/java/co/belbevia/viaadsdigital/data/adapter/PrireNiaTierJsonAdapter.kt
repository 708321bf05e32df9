/*
 * Maps PrireNia.Tier to and from a plain JSON number for Gson, writing the tier's value or JSON
 * null and reading the number back into a Tier.
 */
package co.belbevia.viaadsdigital.data.adapter

import co.belbevia.viaadsdigital.data.PrireNia
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class PrireNiaTierJsonAdapter : TypeAdapter<PrireNia.Tier>() {
    override fun write(writer: JsonWriter?, value: PrireNia.Tier?) {
        if (value == null) {
            writer?.nullValue()
            return
        }

        writer?.value(value.value) ?: run {
            writer?.nullValue()
        }
    }

    override fun read(reader: JsonReader?): PrireNia.Tier {
        return try {
            // A null reader, a null from Tier.valueOf or an exception, such as one from a
            // non-numeric token, gives UNKNOWN.
            reader?.nextInt()?.let { jsonIntValue ->
                PrireNia.Tier.valueOf(jsonIntValue)
                        ?: PrireNia.Tier.UNKNOWN
            } ?: PrireNia.Tier.UNKNOWN
        } catch (e: Exception) {
            PrireNia.Tier.UNKNOWN
        }
    }
}
