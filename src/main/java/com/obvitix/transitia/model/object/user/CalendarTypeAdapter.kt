/*
 * Lets Gson read and write Calendar values as date-only strings. write formats the date with the
 * pattern yyyy-MM-dd followed by a literal Z. read passes the string to DateUtils.parse with q.f
 * and copies year, month and day into a new Calendar. A JSON null maps to a null Calendar in both
 * directions.
 */
package com.obvitix.transitia.model.`object`.user

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.obvitix.transitia.utility.DateUtils
import m.a.a
import org.threeten.bp.q
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarTypeAdapter : TypeAdapter<Calendar>() {
  @Throws(IOException::class)
  override fun write(out: JsonWriter?, value: Calendar?) {
    // A null Calendar becomes a JSON null, and the method returns before any formatting.
    value ?: run {
      out?.nullValue()
      return@write
    }
    // SimpleDateFormat uses the default time zone here, so the day written is the day in that
    // zone.
    out?.value(
      SimpleDateFormat("yyyy-MM-dd'Z'").format(value.time).also {
        a.a("calendar string: %s", it)
      }
    )
  }

  @Throws(IOException::class)
  override fun read(outer: JsonReader?): Calendar? =
    outer?.takeIf { reader ->
      // a JSON null is consumed and yields no calendar
      (reader.peek() != JsonToken.NULL).also { hasValue -> if (!hasValue) reader.nextNull() }
    }
      ?.let {
        // If parsing or v() yields null, the chain ends and read returns null.
        DateUtils.parse(
          it.nextString(),
          q.f
        )
          ?.let {
            it.v()?.let {
              // Starting from getInstance keeps the current time of day, because only year, month
              // and day are set. J() is lowered by one because Calendar.MONTH counts from 0, so 12
              // becomes 11.
              Calendar.getInstance().apply {
                set(Calendar.YEAR, it.L())
                set(Calendar.MONTH, it.J() - 1)
                set(Calendar.DAY_OF_MONTH, it.F())
              }
            }
          }
      }
      ?.also { calendar -> a.a("Calendar: %s", calendar.toString()) }
}
