/*
 * Gson adapter for LocalDate that writes a year-month-day string with a literal trailing Z and
 * reads strings back through a UTC parse, logging each value at debug level. A JSON null maps to
 * null in both directions.
 */
package com.obvitix.transitia.model.`object`

import app.support.DateTimeUtils
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import logging.Logger
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

class LocalDateJsonAdapter : TypeAdapter<LocalDate>() {
    override fun write(out: JsonWriter?, value: LocalDate?) {
        out?.let {
            value?.let {
                // The Z is quoted in the pattern, so it is fixed text appended after the date
                // rather than a zone taken from the value.
                val dateStr = DateTimeFormatter
                    .ofPattern("yyyy-MM-dd'Z'", Locale.US)
                    .format(value)
                Logger.debug("calendar string: %s", dateStr)
                out.value(dateStr)
            } ?: kotlin.run {
                out.nullValue()
            }
        }
    }

    override fun read(`in`: JsonReader?): LocalDate? {
        val datetime = `in`?.let {
            // A JSON null must be consumed here, or the reader would stay on it.
            if (`in`.peek() == JsonToken.NULL) {
                `in`.nextNull()
                return@let null
            } else {
                val dateStr = `in`.nextString()
                // The string is parsed with parseLocalDateTime at UTC, and the date is taken in UTC so it
                // does not shift by the device zone.
                val utcTime = DateTimeUtils.parseLocalDateTime(dateStr, ZoneOffset.UTC)
                return@let utcTime?.toLocalDate()
            }
        }

        datetime?.let {
            Logger.debug("Calendar: %s", it.toString())
        }
        return datetime
    }
}
