/*
 * A FrameLayout subclass with no behaviour of its own, built from a context and attributes.
 */
package io.belbevia.viaui.view.textfield

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class GroupFocusableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs)
