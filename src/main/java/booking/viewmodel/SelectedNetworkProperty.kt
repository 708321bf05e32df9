/*
 * Keeps the selected network in step with the view model's network LiveData, which
 * mergedNodeSequences observes.
 */
package booking.viewmodel

import com.obvitix.transitia.model.`object`.network.BookingNetwork
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SelectedNetworkProperty(
    initialValue: BookingNetwork?,
    private val viewModel: SearchBookingViewModel
) : ObservableProperty<BookingNetwork?>(initialValue) {
    override fun beforeChange(property: KProperty<*>, oldValue: BookingNetwork?, newValue: BookingNetwork?): Boolean {
        // Returning false rejects an equal assignment, so observers hear only real changes.
        return (newValue != oldValue).also { changed ->
            if (changed) {
                viewModel.getBookingNetworkState().value = newValue
            }
        }
    }
}
