/*
 * Room converter that stores a Calendar as text in the form yyyy-MM-dd plus a literal Z and
 * rebuilds it through DateUtils.parse, as CalendarTypeAdapter does for JSON. A null in either
 * direction gives null.
 */
package com.obvitix.transitia.model.`object`.user

import androidx.room.TypeConverter
import com.obvitix.transitia.utility.DateUtils
import m.a.a
import org.threeten.bp.q
import java.text.SimpleDateFormat
import java.util.Calendar

class CalendarTypeConverter {

  @TypeConverter
  fun toCalendar(stringValue: String?): Calendar? = stringValue?.let {
    DateUtils.parse(stringValue, q.f)
      ?.let { ldt ->
        ldt.v()?.let {
          // Only the date fields are replaced, so the time of day stays at the moment getInstance
          // ran.
          Calendar.getInstance().apply {
            set(Calendar.YEAR, it.L())
            set(Calendar.MONTH, it.J() - 1)
            set(Calendar.DAY_OF_MONTH, it.F())
          }
        }
      }
      ?.also { calendar -> a.a("Calendar: %s", calendar.toString()) }
  }

  @TypeConverter
  fun toString(calendar: Calendar?): String? = calendar?.let {
    SimpleDateFormat("yyyy-MM-dd'Z'").format(calendar.time)
      ?.also { str -> a.a("calendar string: %s", str) }
  }
}
