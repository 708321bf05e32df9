/*
 * Room converter that stores LocalDate as ISO local date text, without the trailing Z that the
 * JSON adapter writes, and reads text back through a UTC parse; null stays null.
 */
package com.obvitix.transitia.model.`object`

import androidx.room.TypeConverter
import app.support.DateTimeUtils
import logging.Logger
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

class LocalDateTypeConverter {

    @TypeConverter
    fun toCalendar(string: String?): LocalDate? {
        val datetimeStr = string?.let {
            // If the parser returns null for a text, the date is null too, so no log line is
            // written.
            val instant = DateTimeUtils.parseLocalDateTime(it, ZoneOffset.UTC)
            return@let instant?.toLocalDate()
        }

        datetimeStr?.let {
            Logger.debug("Calendar: %s", it.toString())
        }
        return datetimeStr
    }

    @TypeConverter
    fun toString(localDate: LocalDate?): String? {
        val dateStr = localDate?.let {
            it.format(DateTimeFormatter.ISO_LOCAL_DATE.withLocale(Locale.US))
        }

        dateStr?.let {
            Logger.debug("calendar string: %s", it)
        }
        return dateStr
    }
}
