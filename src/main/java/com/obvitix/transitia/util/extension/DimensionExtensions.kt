package com.obvitix.transitia.util.extension

import android.content.res.Resources

/** This many dp in pixels, at the display's density. */
fun Int.toDpFloat(): Float = this * Resources.getSystem().displayMetrics.density
