/*
 * Builds a conflated countdown flow. It emits the remaining wait once, then after each
 * periodMillis subtracts one period and emits again until it reaches zero.
 */
package app.async

import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.conflate

fun throttleFlow(
    minDelayMillis: Long,
    maxDelayMillis: Long = minDelayMillis,
    periodMillis: Long = 1000L,
    lastStartTimeEpochMillis: suspend () -> Long = { Long.MIN_VALUE }
): kotlinx.coroutines.flow.Flow<Long> = flow {
    val lastStart = lastStartTimeEpochMillis()
    val now = Instant.now().toEpochMilli()

    val mn = minDelayMillis.coerceAtLeast(0)
    val mx = maxDelayMillis.coerceAtLeast(0)
    // If now minus lastStart overflows negative, as with the default Long.MIN_VALUE, the elapsed
    // time counts as unlimited. A future lastStart counts as zero elapsed.
    val elapsed = if (lastStart <= now && now - lastStart < 0) Long.MAX_VALUE else (now - lastStart).coerceAtLeast(0)

    // Example: min 3000, max 5000 and a start 1000 ms ago give 4000, then 3000, 2000, 1000, 0. The
    // value is never below min.
    var countdown = (maxOf(mn, mx) - elapsed).coerceAtLeast(mn)

    // Phát tick đầu tiên
    emit(countdown)
    if (countdown <= 0) return@flow

    // Sau đó đến vòng đếm
    delay(periodMillis)
    while (true) {
        countdown -= periodMillis
        // A countdown of 2500 with a 1000 ms period emits 1500, 500, then 0, because -500 is
        // coerced up to 0.
        emit(countdown.coerceAtLeast(0))
        if (countdown <= 0) break
        delay(periodMillis)
    }
}.conflate()
