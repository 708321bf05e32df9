package com.obvitix.transitia.ui.helper

/** Bit-flag checks on the int flag sets that views and settings keep. */
object FlagUtils {
    /** True when every bit of [flag] is set in [value]. */
    fun hasFlag(value: Int, flag: Int): Boolean = value and flag == flag
}
