package io.belbevia.viaui.view.base

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.ViewGroup
import androidx.customview.view.AbsSavedState

/**
 * Base of the UI kit's view groups that save their children's states themselves.
 */
abstract class ViaBaseViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * A saved state that also carries the hierarchy states of the view's children, keyed by child id.
     */
    open class ChildSavedState : AbsSavedState {

        var childStates: SparseArray<Any?>? = null

        constructor(superState: Parcelable?) : super(superState ?: EMPTY_STATE)

        constructor(source: Parcel, classLoader: ClassLoader?) : super(source, classLoader) {
            childStates = source.readSparseArray(classLoader)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeSparseArray(childStates)
        }
    }
}
