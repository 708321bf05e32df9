/*
 * Copies each emitted user into the view model's current-user state and overwrites the email input
 * with that user's email.
 */
package booking.viewmodel

import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import kotlinx.coroutines.flow.FlowCollector

class UserEmailCollector(
    private val viewModel: BookingViewModel
) : FlowCollector<BelbeViaUser> {
    override suspend fun emit(value: BelbeViaUser) {
        viewModel._currentUser.value = value
        viewModel.emailInput.value = value.email
    }
}
