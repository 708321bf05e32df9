/*
 * Kotlin extensions on Context that read colors, drawables, fonts and strings, find the Activity
 * behind a context, and show toasts. findActivity is the shared step, and findFragmentManager
 * builds on it to reach an AppCompatActivity's fragment manager. getBilingualString reads one
 * string resource twice through getLocalizedString. Each read uses a copied configuration with a
 * forced locale, so the caller's own resources keep their locale.
 */
package app.async

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obvitix.transitia.StringIds
import flags.BuildFlags
import java.util.Locale

/**
 * Extensions for Context
 */
fun Context.getContextColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getContextColorStateList(@ColorRes id: Int): ColorStateList? = ContextCompat.getColorStateList(this, id)

fun Context.getContextDrawable(@DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(this, id)

/**
 * A missing font resource throws Resources.NotFoundException, which becomes null here, so callers
 * must handle a null Typeface.
 */
fun Context.getContextFont(@FontRes id: Int): Typeface? =
    try {
        ResourcesCompat.getFont(this, id)
    } catch (e: Resources.NotFoundException) {
        null
    }

/**
 * The return inside let exits the whole function with the support manager. Any other activity
 * type, or a context with no activity behind it, gives null.
 */
fun Context.findFragmentManager(): FragmentManager? = findActivity()?.let {
    if (it is AppCompatActivity) {
        return it.supportFragmentManager
    } else {
        null
    }
}

fun Context.getBilingualString(@StringRes id: Int): Pair<String, String> {
    val th = getLocalizedString(id, "th")
    val en = getLocalizedString(id, "en")
    // The order matters: first is the English text, second is the Thai text.
    return Pair(en, th)
}

val Context.screenHeight: Int
    get() = resources.displayMetrics.heightPixels
val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

private fun Context.getLocalizedString(@StringRes id: Int, languageCode: String): String {
    // Copying the configuration leaves this context's resources untouched, and only the derived
    // context sees the forced locale.
    val configuration = Configuration(resources.configuration).apply { setLocale(Locale(languageCode)) }
    return createConfigurationContext(configuration).resources.getString(id)
}

fun Context.getAppName(): String {
    return if (BuildFlags.isThaiBuild()) {
        getString(StringIds.thaiAppName)
    } else {
        getString(StringIds.appName)
    }
}

fun Context.isActivityAlive(): Boolean {
    // Contexts that are not activities, such as the application context, always count as alive.
    return when (this) {
        is FragmentActivity -> !isDestroyed && !isFinishing
        is Activity -> !isDestroyed && !isFinishing
        else -> true
    }
}

/**
 * Unwraps ContextWrapper layers one baseContext at a time until an Activity appears. A context
 * that is neither a wrapper nor an activity ends the walk with null.
 */
tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

fun Context.showToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
