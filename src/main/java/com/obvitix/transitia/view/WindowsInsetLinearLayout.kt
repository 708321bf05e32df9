/*
 * Gives the same window insets to every direct child and returns them unchanged to the parent.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.core.view.children

open class WindowsInsetLinearLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Because the original insets are passed to each child in turn, no child sees insets that an
     * earlier sibling has consumed.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        children.forEach { it.dispatchApplyWindowInsets(insets) }
        return insets
    }
}
