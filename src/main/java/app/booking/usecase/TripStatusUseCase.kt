/*
 * Looks up a trip's status by passing the NetworkTrip's operatorId and tripId to fetchNetworkTrip
 * and turning the stat code of each answer into a ResultStatus. ResultStatus.fromCode does the
 * lookup and returns UNKNOWN for any code not listed. When an error carries a stat that matches a
 * known status, it is reported as a success, so callers see UNAVAILABLE or EXIST_INCOMPLETE as
 * ordinary results.
 */
package app.booking.usecase

import app.coroutines.CoroutineDispatchers
import app.async.toStatus
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.repository.BookingTicketRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class TripStatusUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository,
) : SimpleParamFlowUseCase<NetworkTrip, usecase.Result<TripStatusUseCase.ResultStatus>>(dispatcher = coroutineDispatchers.io) {

    enum class ResultStatus(
        val statusCode: Int,
    ) {
        AVAILABLE(200),
        INCOMPLETE(201),
        APPROVAL_PENDING(202),
        APPROVED(203),
        REDEEMED(204),


        UNKNOWN(299),
        UNAVAILABLE(463),
        EXIST_INCOMPLETE(464);

        companion object {
            /**
             * Built once from all entries. The codes are distinct, so each key maps to exactly one
             * entry.
             */
            private val enumCodeMap: Map<Int, ResultStatus> = values().associateBy {
                it.statusCode
            }

            fun fromCode(code: Int): ResultStatus = enumCodeMap[code] ?: UNKNOWN
        }
    }

    override fun createFlow(parameters: NetworkTrip): Flow<usecase.Result<ResultStatus>> {
        return bookingRepository.fetchNetworkTrip(
            operatorId = parameters.operatorId,
            networkTripId = parameters.tripId,
        ).map {
            when (it) {
                is Result.Error -> {
                    // Stat 464 gives EXIST_INCOMPLETE, which is emitted as Success. Stat 500, or
                    // the listed 299, gives UNKNOWN and stays an Error through toStatus. The error
                    // must be non-null, or the !! throws.
                    val resultStatus = ResultStatus.fromCode(it.error!!.stat)
                    if (resultStatus != ResultStatus.UNKNOWN) {
                        usecase.Result.Success(resultStatus)
                    }
                    else {
                        usecase.Result.Error(it.error.toStatus())
                    }
                }
                Result.Loading -> {
                    usecase.Result.Loading
                }
                is Result.Success -> {
                    // A success whose code is unlisted is still a Success, carrying UNKNOWN.
                    usecase.Result.Success(ResultStatus.fromCode(it.result.stat))
                }
            }
        }
    }
}
