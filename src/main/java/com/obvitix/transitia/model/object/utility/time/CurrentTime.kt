package com.obvitix.transitia.model.`object`.utility.time

import java.util.Date

/** The current time, as the schedules check it. */
object CurrentTime {
    @JvmStatic
    fun now(): Date = Date()
}
