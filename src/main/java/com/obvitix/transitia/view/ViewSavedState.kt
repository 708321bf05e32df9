package com.obvitix.transitia.view

import android.os.Parcel
import android.os.Parcelable
import android.view.AbsSavedState
import android.view.View

/**
 * The superstate is passed as the empty state, so this state never carries the parent's saved state.
 */
abstract class ViewSavedState protected constructor() : View.BaseSavedState(AbsSavedState.EMPTY_STATE) {
    private var parcelableState: Parcelable? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // The parcelable is written after the base fields, so any reader must read it in that same
        // order.
        out.writeParcelable(parcelableState, flags)
    }
}
