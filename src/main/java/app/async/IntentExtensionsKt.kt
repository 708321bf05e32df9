/*
 * Stores an enum in an Intent as its name string.
 */
package app.async

import android.content.Intent

internal fun Intent.putEnumExtra(name: String, value: Enum<*>): Intent {
    return putExtra(name, value.name)
}
