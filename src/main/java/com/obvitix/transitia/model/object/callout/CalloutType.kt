package com.obvitix.transitia.model.`object`.callout

import android.content.Context

/** Which call-out a screen shows; each kind gives the icon and texts of its call-out view. */
sealed class CalloutType {
    abstract fun getCalloutViewAttributes(context: Context): CalloutViewAttributes
}
