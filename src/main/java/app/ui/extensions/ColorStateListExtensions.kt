/*
 * Wraps an Android ColorStateList in the app's StateColorList by passing it to that type's
 * constructor.
 */
package app.ui.extensions

import android.content.res.ColorStateList
import app.theme.data.StateColorList

@Suppress("unused")
internal fun ColorStateList.toStateList(): StateColorList {
    return StateColorList(this)
}
