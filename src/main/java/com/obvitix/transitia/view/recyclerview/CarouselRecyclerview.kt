package com.obvitix.transitia.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The announcement list's carousel strip (ActivityAnnouncementListBinding.carouselRecyclerView): a plain
 * RecyclerView.
 */
class CarouselRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr)
