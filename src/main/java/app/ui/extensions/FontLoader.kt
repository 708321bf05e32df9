/*
 * Context helpers that resolve a theme attribute, load a font without throwing, and walk the
 * wrapper chain to the hosting Activity and its support FragmentManager.
 */
package app.ui.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Typeface
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.FontRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager

fun Context.resolveThemeAttribute(@AttrRes attr: Int): Int {
  val value = TypedValue()
  // Passing true follows references, so data holds the final resolved value; an unresolved
  // attribute leaves the fresh TypedValue's data as returned.
  theme.resolveAttribute(attr, value, true)
  return value.data
}

@Suppress("unused")
fun Context.getFontOrNull(@FontRes id: Int): Typeface? {
  return try {
    ResourcesCompat.getFont(this, id)
  } catch (_: Resources.NotFoundException) {
    null
  }
}

fun Context.getFragmentManager(): FragmentManager? {
  // Returns null both when no Activity is found and when the Activity is not an AppCompatActivity.
  return findActivity()?.let { (it as? AppCompatActivity)?.supportFragmentManager }
}

fun Context.findActivity(): Activity? {
  var context = this
  // Unwraps baseContext one level at a time until an Activity appears; a Context that is not a
  // ContextWrapper ends the search with null.
  while (context is ContextWrapper) {
    if (context is Activity) {
      return context
    }
    context = context.baseContext
  }
  return null
}
