/*
 * Submits a booking through the repository's finishBooking call and turns each repository Result
 * it emits into a BookingResult that the caller can switch on. Parameters carries every argument
 * of that call. createFlow forwards them one for one and maps the stream, so each emission in
 * gives one emission out. The io dispatcher from CoroutineDispatchers is handed to the
 * ParamFlowUseCase base class.
 */
package app.booking.usecase

import app.coroutines.CoroutineDispatchers
import app.async.toStatus
import app.network.error.NetworkErrorStatus
import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.contact.ContactInfo
import com.obvitix.transitia.repository.BookingTicketRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class BookingRequestUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository
) : ParamFlowUseCase<BookingRequestUseCase.Parameters, BookingRequestUseCase.BookingResult>(dispatcher = coroutineDispatchers.io) {

    /**
     * savePassengerContactInfo is forwarded as the repository's remarkFlag, while remarkSlnt and
     * remarkInfo go through unchanged.
     */
    data class Parameters(
        val incompleteBookingTicket: BookingTicket,
        val passengerContactInfo: ContactInfo,
        val savePassengerContactInfo: Boolean,
        val remarkSlnt: SystemLayerNetworkId,
        val remarkInfo: String,
    )

    sealed class BookingResult {
        object Success : BookingResult()
        object Loading : BookingResult()
        object Rejected : BookingResult()
        /**
         * A plain class, not a data class, so equals, hashCode and toString are written out to
         * give it value semantics over its one field.
         */
        class NetworkError(
            val networkErrorStatus: NetworkErrorStatus,
        ) : BookingResult() {
            /**
             * Two NetworkError values are equal exactly when their networkErrorStatus values are
             * equal, and hashCode uses the same field to stay consistent with this.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as NetworkError

                if (networkErrorStatus != other.networkErrorStatus) return false

                return true
            }

            override fun hashCode(): Int {
                return networkErrorStatus.hashCode()
            }

            override fun toString(): String {
                return "NetworkError(networkErrorStatus=$networkErrorStatus)"
            }
        }

        object Unavailable : BookingResult()
    }

    override fun createFlow(parameters: Parameters): Flow<BookingResult> {
        return bookingRepository
            .finishBooking(
                bookingTicket = parameters.incompleteBookingTicket,
                passengerContactInfo = parameters.passengerContactInfo,
                remarkFlag = parameters.savePassengerContactInfo,
                remarkSlnt = parameters.remarkSlnt,
                remarkInfo = parameters.remarkInfo
            )
            .map {
                // Result is matched by type. Any subtype other than Error, Loading or Success
                // falls to the else branch and throws NoWhenBranchMatchedException inside the
                // flow.
                return@map when {
                    it is Result.Error -> {
                        // The error must be non-null here, or the !! throws. Codes 463 and 462 get
                        // their own results: stat 462 yields Rejected. Any other code, such as
                        // 500, is converted by toStatus and wrapped in NetworkError.
                        when (it.error!!.stat) {
                            463 -> BookingResult.Unavailable
                            462 -> BookingResult.Rejected
                            else -> BookingResult.NetworkError(it.error.toStatus())

                        }
                    }
                    it is Result.Loading -> BookingResult.Loading
                    it is Result.Success -> BookingResult.Success
                    else -> throw NoWhenBranchMatchedException()
                }
            }
    }

    companion object
}
