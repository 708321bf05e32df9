/*
 * Gson adapter that writes an Instant as its ISO-8601 string and reads it back from a JSON string
 * or a JSON null, rejecting any other token.
 */
package com.obvitix.transitia.model.`object`

import app.support.DateTimeUtils
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.Instant

class InstantJsonAdapter : TypeAdapter<Instant>() {
    /**
     * A null writer writes nothing, and a null value is written as a JSON null.
     */
    override fun write(out: JsonWriter?, value: Instant?) {
        out?.let {
            value?.let {
                out.value(value.toString())
            } ?: kotlin.run {
                out.nullValue()
            }
        }
    }

    override fun read(`in`: JsonReader?): Instant? {
        `in`?.let {
            when (val token = `in`.peek()) {
                // The null is consumed so the reader moves past it, then control falls through to
                // the final null return.
                JsonToken.NULL -> `in`.nextNull()
                JsonToken.STRING -> {
                    val value = `in`.nextString()
                    // Parsing is left to DateTimeUtils.parseDateTime.
                    return DateTimeUtils.parseDateTime(value)
                }
                else -> throw JsonParseException("Require ${JsonToken.STRING} or ${JsonToken.NULL} found $token")
            }
        }
        return null
    }
}
