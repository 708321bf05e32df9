/*
 * Caps the size this FrameLayout may measure at an optional maximum width and height, read from
 * XML or set in code. onMeasure rewrites each incoming measure spec through capSpec before
 * FrameLayout measures as usual. A negative maximum leaves that dimension uncapped. Changing
 * either maximum requests a new layout.
 */
package com.obvitix.transitia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.Px
import com.obvitix.transitia.AttributeIds

class MaxWidthHeightLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : FrameLayout(context, attrs, defStyleAttr) {
        @Px
        var maxWidth: Int = 0
            set(value) {
                if (field != value) {
                    field = value
                    requestLayout()
                }
            }

        @Px
        var maxHeight: Int = 0
            set(value) {
                if (field != value) {
                    field = value
                    requestLayout()
                }
            }

        init {
            val typedArray = context.obtainStyledAttributes(attrs, AttributeIds.MaxWidthHeightLayout, defStyleAttr, 0)
            // Defaults to -1 when the attribute is absent, which onMeasure treats as no cap; an
            // explicit 0 would cap that dimension to zero pixels.
            this.maxWidth = typedArray.getDimensionPixelSize(AttributeIds.MaxWidthHeightLayout_maxWidth, -1)
            this.maxHeight = typedArray.getDimensionPixelSize(AttributeIds.MaxWidthHeightLayout_maxHeight, -1)
            typedArray.recycle()
        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            val newWidthMeasureSpec =
                if (maxWidth >= 0) {
                    capSpec(widthMeasureSpec, maxWidth)
                } else {
                    widthMeasureSpec
                }

            val newHeightMeasureSpec =
                if (maxHeight >= 0) {
                    capSpec(heightMeasureSpec, maxHeight)
                } else {
                    heightMeasureSpec
                }

            super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
        }

        private fun capSpec(
            spec: Int,
            max: Int,
        ): Int {
            val mode = MeasureSpec.getMode(spec)
            // With no bound from the parent, the cap becomes an AT_MOST limit. Otherwise the mode
            // is kept and the size shrunk: EXACTLY 1200 with a max of 800 becomes EXACTLY 800,
            // while AT_MOST 500 stays AT_MOST 500.
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
            }
            return MeasureSpec.makeMeasureSpec(minOf(MeasureSpec.getSize(spec), max), mode)
        }

        companion object
    }
