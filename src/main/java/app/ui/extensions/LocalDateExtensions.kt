/*
 * Reads midnight of the date at the given offset as an Instant, so at +02:00 it is 22:00 UTC of
 * the previous day.
 */
package app.ui.extensions

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

internal fun LocalDate.toInstantWithOffset(zoneOffset: ZoneOffset): Instant =
    atStartOfDay().atOffset(zoneOffset).toInstant()
