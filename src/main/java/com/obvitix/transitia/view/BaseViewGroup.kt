package com.obvitix.transitia.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * Compound view that inflates the layout given by [getLayoutRes] into itself when it is built, so
 * subclasses can look up their children from their own init blocks and onFinishInflate.
 */
abstract class BaseViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val layoutRes = getLayoutRes()
        if (layoutRes != 0) {
            LayoutInflater.from(context).inflate(layoutRes, this, true)
        }
    }

    /** The layout inflated into this view; 0 for a view that builds or binds its children itself. */
    @LayoutRes
    open fun getLayoutRes(): Int = 0

    /** Puts the hierarchy state of each child that has an id into [ss], keyed by that id. */
    protected fun saveChildViewStates(ss: ChildSavedState) {
        val states = SparseArray<Any>()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.id != View.NO_ID) {
                val state = SparseArray<Parcelable>()
                child.saveHierarchyState(state)
                states.put(child.id, state)
            }
        }
        ss.childStates = states
    }

    /** A view state that also carries the states of the children. */
    open class ChildSavedState : BaseSavedState {
        var childStates: SparseArray<Any>? = null

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel, classLoader: ClassLoader) : super(source, classLoader) {
            @Suppress("UNCHECKED_CAST")
            childStates = source.readSparseArray<Any>(classLoader) as SparseArray<Any>?
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            @Suppress("UNCHECKED_CAST")
            out.writeSparseArray(childStates as SparseArray<Any?>?)
        }
    }
}
