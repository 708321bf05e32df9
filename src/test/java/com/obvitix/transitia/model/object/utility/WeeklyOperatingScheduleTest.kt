/*
 * Checks when WeeklyOperatingSchedule counts as running and how much time it reports as left,
 * using a schedule built from a day-flag value and per-day lists of [start, end) seconds. Every
 * instant comes from utc(), so the results do not depend on the machine's time zone.
 */
package com.obvitix.transitia.model.`object`.utility

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** A network's weekly hours: frames are [start, end) seconds of the UTC day. */
class WeeklyOperatingScheduleTest {

    // Mondays 06:00-09:00 and 16:00-22:00 UTC; Tuesday's hours unspecified; other days closed.
    private val schedule = WeeklyOperatingSchedule.Builder().apply {
        setOpDayFlag(0x4 or 0x8 or 0x400)
        setOpMonTime(listOf(listOf(6 * 3600, 9 * 3600), listOf(16 * 3600, 22 * 3600)))
    }.build()

    @Test
    fun operatesOnlyWithinTheDaysFrames() {
        assertTrue(schedule.isOperateOn(utc(2026, 12, 14, 8, 59)))
        // Exactly 09:00 is outside the frame because each frame's end is exclusive.
        assertFalse(schedule.isOperateOn(utc(2026, 12, 14, 9, 0)))
        assertTrue(schedule.isOperateOn(utc(2026, 12, 14, 16, 0)))
        // A day with no frames is closed, even at a time inside Monday's frames.
        assertFalse(schedule.isOperateOn(utc(2026, 12, 16, 8, 0)))
    }

    @Test
    fun aDayWithUnspecifiedHoursCountsAsOperating() {
        assertTrue(schedule.isOperateOn(utc(2026, 12, 15, 3, 0)))
        // Hours are unspecified here, so no end or next frame exists, and the result is null.
        assertNull(schedule.timeToEndOrNextTimeFrame(utc(2026, 12, 15, 3, 0)))
    }

    @Test
    fun timeLeftRunsToTheFramesEndOrTheNextFramesStart() {
        // 08:00 falls inside 06:00-09:00, so the result is the time to its end: 3600 s.
        assertEquals(3600, schedule.timeToEndOrNextTimeFrame(utc(2026, 12, 14, 8, 0)))
        // 12:00 falls between the frames, so the result is the time to 16:00: 4 × 3600 s.
        assertEquals(4 * 3600, schedule.timeToEndOrNextTimeFrame(utc(2026, 12, 14, 12, 0)))
        // After the last frame of the day the result is null.
        assertNull(schedule.timeToEndOrNextTimeFrame(utc(2026, 12, 14, 23, 0)))
    }

    @Test
    fun everydayModeGivesSundaysHoursToEachOperatingDay() {
        val everyday = WeeklyOperatingSchedule.Builder().apply {
            setOpDayFlag(0x1 or 0xFE)
            setOpSunTime(listOf(listOf(0, 12 * 3600)))
        }.build()
        // No hours are set for the day tested here, yet 11:00 counts as operating because it falls
        // inside Sunday's frame [0, 43200).
        assertTrue(everyday.isOperateOn(utc(2026, 12, 17, 11, 0)))
        assertFalse(everyday.isOperateOn(utc(2026, 12, 17, 13, 0)))
    }

    private fun utc(year: Int, month: Int, day: Int, hour: Int, minute: Int): Date =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            // clear() drops the current time's seconds and milliseconds, which set() would leave
            // as they are. Calendar months are zero-based, hence month - 1.
            clear()
            set(year, month - 1, day, hour, minute)
        }.time
}
