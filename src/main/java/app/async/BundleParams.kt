package app.async

import android.os.Bundle

/**
 * Puts one analytics event parameter into the bundle.
 */
fun Bundle.putStringParam(key: String, value: String) = putString(key, value)

fun Bundle.putIntParam(key: String, value: Int) = putInt(key, value)

fun Bundle.putLongParam(key: String, value: Long) = putLong(key, value)
