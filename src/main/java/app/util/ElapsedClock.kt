package app.util

import android.os.SystemClock

/**
 * The clock the tutorial timings are read from: seconds since boot, with fractions.
 */
object ElapsedClock {

    fun currentTimeSeconds(): Double = SystemClock.elapsedRealtime() / 1000.0
}
