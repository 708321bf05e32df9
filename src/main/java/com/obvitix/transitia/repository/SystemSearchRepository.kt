/*
 * Turns callback-based system lookup and subscription into suspend functions that run on
 * Dispatchers.IO. An alias lookup sends the selected system id and all stored system ids to the
 * search manager. It returns the first match, tagged with the alias, or null when nothing is
 * found. The subscription then sends that alias along with the system. Subscription reports its
 * outcome as a NetworkErrorStatus value, not an exception, and cancellation becomes
 * REQUEST_CANCELLED_ERROR.
 */
package com.obvitix.transitia.repository

import com.obvitix.transitia.model.`object`.search.system.SearchSystemManager
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.SystemSubscriber
import app.async.resumeIfActive
import app.async.resumeContinuationWithException
import app.data.store.SelectedSystemStore
import app.network.error.NetworkErrorStatus
import app.callback.NetworkCallback
import app.callback.SubscribeCallback
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class SystemSearchRepository(
    private val searchSystemManager: SearchSystemManager,
    private val systemDataManager: SelectedSystemStore,
    private val systemSubscriber: SystemSubscriber
) {

    private suspend fun requestSystemByAlias(alias: String) = suspendCancellableCoroutine<SearchSystemObject?> { cont ->
        searchSystemManager.getSystemResultFromAlias(
            alias,
            listOf(systemDataManager.getSelectedSystemId()),
            systemDataManager.getSystemIds(),
            object : NetworkCallback<List<SearchSystemObject>?, NetworkErrorStatus> {
                override fun onComplete(data: List<SearchSystemObject>?) {
                    // Every returned result gets the queried alias as its systemIdCode, so
                    // subscribeToSystem later sends that alias. Only the first element is
                    // returned, and an empty or null list yields null.
                    data?.forEach {
                        it.systemIdCode = alias
                    }
                    cont.resumeIfActive(data?.getOrNull(0))
                }

                override fun onFailure(networkErrorStatus: NetworkErrorStatus) {
                    // The backend's not-found is no system for the alias; any other failure reaches
                    // callers as an exception.
                    if (networkErrorStatus == NetworkErrorStatus.NOT_FOUND_ERROR) cont.resumeIfActive(null)
                    else cont.resumeContinuationWithException(Exception("NetworkCallback Failure"))
                }
            }
        )
    }


    suspend fun getSystemByAlias(alias: String) = withContext(Dispatchers.IO) {
        requestSystemByAlias(alias)
    }

    /**
     * Checks only the locally stored system ids and makes no network call.
     */
    fun containsSystemId(id: Int) = systemDataManager.getSystemIds().contains(id)

    /**
     * When the search result has no system, this resumes at once with UNKNOWN and never calls the
     * subscriber. A failure callback with a null status becomes INTERNET_ERROR, and success
     * becomes NO_ERROR.
     */
    private suspend fun requestSystemSubscription(searchSystem: SearchSystemObject) =
        suspendCancellableCoroutine<NetworkErrorStatus> { cont ->
            searchSystem.system?.let {
                systemSubscriber.subscribe(
                    it,
                    searchSystem.systemIdCode,
                    object : SubscribeCallback {
                        override fun onComplete() {
                            cont.resumeIfActive(NetworkErrorStatus.NO_ERROR)
                        }

                        override fun onFailure(status: NetworkErrorStatus?) {
                            cont.resumeIfActive(status ?: NetworkErrorStatus.INTERNET_ERROR)
                        }
                    }
                )
            } ?: cont.resumeIfActive(NetworkErrorStatus.UNKNOWN)
        }


    suspend fun subscribeToSystem(searchSystem: SearchSystemObject) =
        withContext(Dispatchers.IO) {
            // Cancellation is caught here, so callers get REQUEST_CANCELLED_ERROR as a return
            // value instead of the exception.
            try {
                requestSystemSubscription(searchSystem)
            } catch (e: CancellationException) {
                NetworkErrorStatus.REQUEST_CANCELLED_ERROR
            }
        }
}
