/*
 * Turns two callback-based SystemManager calls into suspending functions that return
 * app.core.util.Result values. Each callback outcome is handed to the waiting coroutine through
 * resumeIfActive.
 */
package app.async

import app.core.util.Result
import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.`object`.system.SystemGroup
import com.obvitix.transitia.model.`object`.system.SystemManager
import app.network.error.NetworkErrorStatus
import kotlinx.coroutines.suspendCancellableCoroutine
import app.callback.NetworkCallback
import callback.CompletionCallback

suspend fun SystemManager.awaitSystemGroup(groupId: Int) = suspendCancellableCoroutine { cont ->
    fetchSystemGroup(groupId, object : NetworkCallback<SystemGroup, NetworkErrorStatus> {
        override fun onComplete(response: SystemGroup) {
            cont.resumeIfActive(Result.Success(response))
        }

        override fun onFailure(error: NetworkErrorStatus) {
            // The NetworkErrorStatus is wrapped in a NetworkErrorException so that it fits
            // Result.Failure.
            cont.resumeIfActive(Result.Failure(NetworkErrorException(error)))
        }
    })
}

/**
 * When setAsCurrentSystem returns false, the coroutine resumes at once with currentSystem and does
 * not wait for a callback. When it returns true, onComplete or onFailure decides the result.
 */
suspend fun SystemManager.awaitSetCurrentSystem(systemId: Int, isUserAction: Boolean) = suspendCancellableCoroutine { cont ->
    if (!setAsCurrentSystem(systemId, isUserAction, object : CompletionCallback {

        override fun onComplete() {
            // currentSystem is read when the callback fires, so the result is whichever system is
            // current at that moment.
            cont.resumeIfActive(Result.Success(currentSystem))
        }

        override fun onFailure() {
            cont.resumeIfActive(Result.Failure(Exception("Cannot set system id: $systemId as current system.")))
        }
    })) {
        cont.resumeIfActive(Result.Success(currentSystem))
    }
}
