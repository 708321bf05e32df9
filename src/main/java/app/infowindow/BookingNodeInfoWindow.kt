/*
 * Info window view for a booking node: it returns its layout resource through getLayoutRes, binds
 * lazily to the content view found by id, and writes the node's name and a booked or not-booked
 * status into its two text views.
 */
package app.infowindow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ViewInfowindowBookingNodeBinding
import com.obvitix.transitia.view.BaseViewGroup
import app.map.infowindow.BookingNodeInfoWindowData

class BookingNodeInfoWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseViewGroup(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int {
        return LayoutIds.bookingNodeInfoWindowLayout
    }

    /**
     * Created on first access, so the content view is looked up when showBookingNode first runs
     * rather than while the view is being constructed.
     */
    private val binding by lazy {
        createBinding()
    }

    private fun createBinding(): ViewInfowindowBookingNodeBinding {
        val view: View = findViewById(ResourceIds.bookingNodeInfoWindowContent)
        return ViewInfowindowBookingNodeBinding.bind(view)
    }

    /**
     * The status line is chosen from isStart (the trip's boarding stop), and the first text view shows the node name.
     */
    internal fun showBookingNode(bookingNodeInfoWindowData: BookingNodeInfoWindowData) {
        binding.secondTextView.setText(
            if (bookingNodeInfoWindowData.isStart) {
                StringIds.bookingNodeBooked
            } else {
                StringIds.bookingNodeNotBooked
            }
        )
        binding.firstTextView.text = bookingNodeInfoWindowData.nodeSequence.getNode().getName()
    }
}
