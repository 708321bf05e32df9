/*
 * Extension functions that format java.time values with a pattern and turn dates into Instants and
 * Calendars. Instant and LocalDate formatting both funnel into formatLocalDateTime, which gets the
 * app's Language from LocaleUtils and lets formatForLanguage pick the Locale. formatTime instead
 * always uses Locale.US.
 */
package app.support

import android.content.Context
import app.language.Language
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

fun Instant.formatInstant(context: Context, pattern: String, zoneId: ZoneId = ZoneId.systemDefault()): String {
    return this.let {
        LocalDateTime.ofInstant(it, zoneId)
    }.formatLocalDateTime(context, pattern)
}

fun LocalDate.formatDate(context: Context, pattern: String): String {
    // The date is formatted as its midnight, so any time fields in the pattern come out as zero;
    // for example, HH:mm gives 00:00.
    return atStartOfDay().let {
        it.formatLocalDateTime(context, pattern)
    }
}

fun LocalDateTime.formatLocalDateTime(context: Context, pattern: String): String {
    return formatForLanguage(LocaleUtils.getAppLocale(context), pattern)
}

fun LocalDateTime.formatForLanguage(language: Language, pattern: String): String {
    val customFormatter = DateTimeFormatter.ofPattern(pattern)
    // Only the locale changes, not the calendar system, so Thai output keeps the ISO year.
    // ofPattern throws IllegalArgumentException for a malformed pattern.
    val locale = when (language) {
        Language.DEFAULT, Language.ENG -> Locale.US
        Language.THAI -> Locale.forLanguageTag("th-TH")
        Language.MALAY -> Locale.forLanguageTag("ms-MY")
        Language.JAPANESE -> Locale.JAPAN
        Language.LAO -> Locale.forLanguageTag("lo-LA")
    }
    val formatted = this.format(customFormatter.withLocale(locale))
    return formatted
}

fun LocalTime.formatTime(pattern: String): String {
    val customFormatter = DateTimeFormatter.ofPattern(pattern)
    val formatted = this.format(customFormatter.withLocale(Locale.US))
    return formatted
}

fun LocalDate.toCalendar(zoneId: ZoneId): Calendar {
    // The Calendar keeps the default time zone and locale from getInstance; only its instant is
    // set, to midnight in zoneId.
    val calendarClone = Calendar.getInstance()
    calendarClone.timeInMillis = this.toInstantAtStartOfDay(zoneId).toEpochMilli()
    return calendarClone
}

fun LocalDate.toInstantAtStartOfDay(zoneId: ZoneId): Instant {
    return atStartOfDay().atZone(zoneId).toInstant()
}

fun LocalDate.toInstantWithOffset(zoneOffset: ZoneOffset): Instant {
    return atStartOfDay().atOffset(zoneOffset).toInstant()
}

fun Instant.toLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
    return LocalDateTime.ofInstant(this, zoneId)
}
