/*
 * Parses ISO-like date-time strings into UTC Instants, counts calendar days, hours and months, and
 * formats durations, start times and UTC timestamps. parseDateTime checks input against one regex
 * and reads its groups, and parseLocalDateTime builds on it. The millisecond variants convert to
 * system-zone LocalDateTime before calling daysBetween or monthsBetween.
 */
package app.support

import android.content.Context
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Month
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

abstract class DateTimeUtils {
    companion object {
        private val minDate: LocalDate = LocalDate.of(1900, Month.JANUARY, 1)
        /**
         * This is set once when the companion initializes, to January 1 of the current year minus
         * 100. So for year Y it is Y − 100, and it does not move while the process runs.
         */
        private val maxDate: LocalDate =
            LocalDate.of(LocalDate.now().year - 100, Month.JANUARY, 1)

        fun getMinDate(): LocalDate {
            return minDate
        }

        fun getMaxDate(): LocalDate {
            return maxDate
        }

        private fun datePattern(): Regex {
            // Group 1 is the date, with days checked per month and February 29 allowed only in
            // Gregorian leap years. After a T, space or '|' come group 2 and group 3. Group 2 is
            // hh:mm:ss with up to nine fraction digits. Group 3 is the zone: either Z, or a sign
            // (group 4), hours (group 5) and optional minutes (group 6). A bare date, optionally
            // ending in Z, also matches.
            return """^([1-9]\d{3}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1\d|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[1-9]\d(?:0[48]|[2468][048]|[13579][26])|(?:[2468][048]|[13579][26])00)-02-29)(?:${"[T| ]"}((?:[01]\d|2[0-3]):[0-5]\d:[0-5]\d(?:\.\d{0,9})?)(Z|([+-])([01]\d)(?::?([0-5]\d)?))?$|Z?)""".toRegex()
        }


        fun parseDateTime(
            dateTimeStr: String
        ): Instant? {
            // A date alone is ten characters, so shorter input cannot match. Without a time, group
            // 2 is null and midnight is used.
            if (dateTimeStr.length < 10) return null
            val pattern = datePattern().toPattern()
            val matcher = pattern.matcher(dateTimeStr)
            if (!matcher.matches()) return null
            return try {
                var localDateTime = LocalDate.parse(matcher.group(1)).atTime(
                    LocalTime.parse(
                        matcher.group(2) ?: "00:00:00"
                    )
                )
                // A numeric offset is undone to reach UTC: 10:00:00+05:30 subtracts 5 hours and 30
                // minutes, giving 04:30, while a minus sign adds instead. Z or no zone keeps the
                // time as UTC.
                if (matcher.group(3) != null && matcher.group(3) != "Z") {
                    val plus = matcher.group(4) == "+"
                    matcher.group(5)?.toLong()?.let {
                        localDateTime = when (plus) {
                            true -> localDateTime.minusHours(it)
                            false -> localDateTime.plusHours(it)
                        }
                    }
                    matcher.group(6)?.toLong()?.let {
                        localDateTime = when (plus) {
                            true -> localDateTime.minusMinutes(it)
                            false -> localDateTime.plusMinutes(it)
                        }
                    }
                    return localDateTime.toInstant(ZoneOffset.UTC)
                }
                localDateTime.toInstant(ZoneOffset.UTC)
            } catch (ex: DateTimeParseException) {
                null
            }
        }

        fun parseLocalDateTime(dateTimeString: String, offset: ZoneOffset?): LocalDateTime? {
            val instant = parseDateTime(dateTimeString) ?: return null
            return LocalDateTime.ofInstant(
                instant,
                offset ?: ZoneId.systemDefault()
            )
        }

        /**
         * calculate the number of days between start and end given in epoch milliseconds
         */
        fun daysBetweenMillis(
            startMillis: Long,
            endMillis: Long,
        ): Long {
            val startTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(startMillis),
                ZoneId.systemDefault()
            )

            val endTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(endMillis),
                ZoneId.systemDefault()
            )

            return daysBetween(
                startTime,
                endTime
            )
        }

        fun daysBetween(
            start: LocalDateTime,
            end: LocalDateTime,
        ): Long {
            // Time of day is dropped first, so 23:59 to 00:01 the next day counts as 1 day, and an
            // earlier end gives a negative count.
            return ChronoUnit.DAYS.between(
                start.toLocalDate(),
                end.toLocalDate()
            )
        }

        /**
         * Whole hours from start to end, both in epoch milliseconds.
         */
        fun hoursBetween(
            startMillis: Long,
            endMillis: Long,
        ): Long {
            // Works on Instants directly, so time zones play no part. Partial hours are dropped,
            // so 90 minutes gives 1.
            return ChronoUnit.HOURS.between(
                Instant.ofEpochMilli(startMillis),
                Instant.ofEpochMilli(endMillis)
            )
        }

        fun currentTimeMillis(): Long {
            return Instant.now().toEpochMilli()
        }

        fun yearsAgo(years: Int): LocalDate {
            val today = LocalDate.now()
            // withYear turns February 29 into February 28 when the target year is not a leap year.
            return today.withYear(today.year - years)
        }

        // duration in mills to MM:SS
        fun formatDuration(duration: Long): String {
            // 125000 ms gives 2 minutes 5 seconds, printed as 02:05. Minutes are not capped, so
            // one hour prints as 60:00.
            val minutes = duration / 1000 / 60
            val seconds = duration / 1000 % 60
            return String.format("%02d:%02d", minutes, seconds)
        }

        fun formatTimeRange(
            context: Context,
            instant: Instant,
            endTime: Instant? = null,
            zoneId: ZoneId = ZoneId.systemDefault(),
        ): String {

            val startLocalDateTime = LocalDateTime.ofInstant(
                instant,
                zoneId
            )
            var endLocalDateTime: LocalDateTime? = endTime?.run {
                LocalDateTime.ofInstant(
                    this,
                    zoneId
                )
            }

            // if out of day, add next day difference
            val diff = endLocalDateTime?.run {
                daysBetween(
                    this,
                    startLocalDateTime
                )
            } ?: 0L

            // Only the start is printed, as HH:mm in the app locale. With no endTime, diff is 0
            // and no (+n) suffix appears.
            return "${startLocalDateTime.formatLocalDateTime(context,"HH:mm")}${if (diff > 0) " (+${diff})" else ""}"
        }

        fun monthsBetweenMillis(
            startMillis: Long,
            endMillis: Long,
        ): Long {
            val startTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(startMillis),
                ZoneId.systemDefault()
            )

            val endTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(endMillis),
                ZoneId.systemDefault()
            )

            return monthsBetween(
                startTime,
                endTime
            )
        }

        fun monthsBetween(
            start: LocalDateTime,
            end: LocalDateTime,
        ): Long {
            // Counts whole months between the dates, so the 31st of one month to the 28th of the
            // next counts as 0.
            return ChronoUnit.MONTHS.between(
                start.toLocalDate(),
                end.toLocalDate()
            )
        }


        fun formatInstant(
            localDateTime: LocalDateTime,
            zoneOffset: ZoneOffset? = null,
        ): String {
            // The local time is read in zoneOffset, or in the system zone when that is null, then
            // shifted to UTC. So 12:00 at +02:00 ends in T10:00:00Z, with fraction digits only
            // when they are nonzero.
            return localDateTime.atZone(
                zoneOffset ?: ZoneId.systemDefault()
            ).withZoneSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ISO_INSTANT)
        }
    }

}
