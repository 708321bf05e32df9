/*
 * Tints the navigation icon after mutate(), so drawables sharing its state stay untinted.
 */
package app.async

import androidx.appcompat.widget.Toolbar

fun Toolbar.tintNavigationIcon(tint: Int) = navigationIcon?.mutate()?.let {
    it.setTint(tint)
    navigationIcon = it
}
