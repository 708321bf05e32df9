/*
 * Wraps a NetworkErrorStatus as an exception whose message is the status name. The status is given
 * directly or mapped from an HTTP code by HttpErrorMapper.
 */
package com.obvitix.transitia.model.network.error

import app.network.error.HttpErrorMapper
import app.network.error.NetworkErrorStatus
import java.util.concurrent.CancellationException

open class NetworkErrorException(
    private val networkErrorStatus: NetworkErrorStatus,
) : Exception(networkErrorStatus.name) {
    constructor(
        code: Int,
    ) : this(HttpErrorMapper.fromHttpStatus(code)) {
    }

    fun getStatus(): NetworkErrorStatus {
        return networkErrorStatus
    }

    companion object {
        fun resolveStatus(
            fromException: Exception,
            defaultNetworkErrorStatus: NetworkErrorStatus = NetworkErrorStatus.UNKNOWN,
        ): NetworkErrorStatus {
            // A NetworkErrorException yields its own status, and a cancellation yields
            // REQUEST_CANCELLED_ERROR; every other exception gets the default, which is UNKNOWN
            // unless the caller passes another.
            return when (fromException) {
                is NetworkErrorException -> {
                    fromException.getStatus()
                }

                is CancellationException -> {
                    NetworkErrorStatus.REQUEST_CANCELLED_ERROR
                }

                else -> {
                    defaultNetworkErrorStatus
                }
            }
        }
    }
}
