package viewutil

/** A spacing in pixels that never goes below zero. */
fun Int.normalizeSpacing(): Int = coerceAtLeast(0)
