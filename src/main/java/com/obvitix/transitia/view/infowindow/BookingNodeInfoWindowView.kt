/*
 * Shows a booking node's name and whether it is booked, reading both from the data passed to
 * bindData.
 */
package com.obvitix.transitia.view.infowindow

import android.content.Context
import android.util.AttributeSet
import com.obvitix.transitia.LayoutRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.ViewIdRes
import com.obvitix.transitia.databinding.ViewInfowindowBookingNodeBinding
import com.obvitix.transitia.view.BaseViewGroup
import infowindowdata.BookingNodeInfoWindowData

class BookingNodeInfoWindowView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {
    
    override val layoutRes: Int
        get() = LayoutRes.view_infowindow_booking_node

    /**
     * Bound on first use by looking up the root id in this view's tree, so the layout given by
     * layoutRes must already be in place before bindData first runs.
     */
    private val bindingLazy = lazy { ViewInfowindowBookingNodeBinding.bind(findViewById(ViewIdRes.infowindow_booking_node_root)) }
    private val binding by bindingLazy

    /**
     * The status text is one of two fixed strings chosen by isBooked; the name is copied as is.
     */
    fun bindData(bookingNodeInfoWindowData: BookingNodeInfoWindowData) {
        binding.apply {
            statusTextView.setText(if (bookingNodeInfoWindowData.isBooked) StringRes.booking_node_booked else StringRes.booking_node_not_booked)
            nameTextView.text = bookingNodeInfoWindowData.node.name
        }
    }
    
}
