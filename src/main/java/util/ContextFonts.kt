package util

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** Loads the font resource [id]; null when it can't be loaded. */
fun getContextFont(context: Context, @FontRes id: Int): Typeface? = ResourcesCompat.getFont(context, id)
