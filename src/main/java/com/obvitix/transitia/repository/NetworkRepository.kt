/*
 * Keeps a local store of hidden-network rows in step with a remote service. Callback-based client
 * calls are wrapped as suspending functions that return a Result. refreshNetworks can replace the
 * local rows with the remote list, then reads them back grouped by systemId with 1-based
 * positions. hideNetwork and showNetwork edit local rows first, then push the whole regrouped list
 * through syncNetworks, whose result both ignore. observeHiddenNetworks exposes the store as a
 * Flow.
 */
package com.obvitix.transitia.repository

import app.async.resumeIfActive
import app.billing.storage.LanneRixDao
import app.core.util.Result
import app.callback.NetworkCallback
import app.network.TransitApiClient
import app.network.error.NetworkErrorStatus
import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.network.response.SimpleResponseV2
import com.obvitix.transitia.model.`object`.network.LanneRix
import com.obvitix.transitia.model.`object`.network.LanneRixEntity
import com.obvitix.transitia.model.`object`.network.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class NetworkRepository(
    private val networkQuery: TransitApiClient,
    private val lanneRixDao: LanneRixDao,
) {
    companion object {
    }

    /**
     * Each callback resumes the suspended call through resumeIfActive, with either the fetched
     * list as a Success or the error status wrapped in a NetworkErrorException as a Failure.
     */
    private suspend fun loadNetworks(): Result<List<LanneRix>> =
        suspendCancellableCoroutine { cont ->
            networkQuery.fetchUserHiddenNetworks(
                -1,
                object : NetworkCallback<List<LanneRix>, NetworkErrorStatus> {
                    override fun onComplete(response: List<LanneRix>) {
                        cont.resumeIfActive(Result.Success(response))
                    }

                    override fun onFailure(error: NetworkErrorStatus) {
                        cont.resumeIfActive(
                            Result.Failure(NetworkErrorException(error))
                        )
                    }
                }
            )
        }

    private suspend fun groupHiddenNetworks(): List<LanneRix> {
        var networks = lanneRixDao.getAll()

        // Positions restart at 1 in each systemId group, and groupBy keeps keys in first-seen
        // order. For example, rows with systemIds A, B, A come out as A at 1, A at 2, then B at 1.
        return networks.groupBy { it.systemId }.flatMap { (_, networkList) ->
            networkList.mapIndexed { index, network ->
                network.toLanneRix().apply {
                    position = index + 1
                }
            }
        }
    }

    private suspend fun postNetworks(networks: List<LanneRix>): Result<Unit> =
        suspendCancellableCoroutine { cont ->
            networkQuery.updateHiddenNetworks(
                networks,
                object : NetworkCallback<SimpleResponseV2?, NetworkErrorStatus> {
                    override fun onComplete(response: SimpleResponseV2?) {
                        // The response body is not read, so any completion counts as success,
                        // including a null body.
                        cont.resumeIfActive(Result.Success(Unit))
                    }

                    override fun onFailure(error: NetworkErrorStatus) {
                        cont.resumeIfActive(
                            Result.Failure(NetworkErrorException(error))
                        )
                    }
                }
            )
        }

    private suspend fun syncNetworks(): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                // The full regrouped list is sent, not only the row that changed.
                val systemStates = groupHiddenNetworks()
                postNetworks(systemStates)
            } catch (e: Exception) {
                // Exceptions from the local read are returned as a Failure instead of being thrown
                // to the caller.
                Result.Failure(e)
            }
        }

    suspend fun clearHiddenNetworks() {
        lanneRixDao.deleteAll()
    }

    suspend fun refreshNetworks(fromRemote: Boolean): List<LanneRix> {
        return withContext(Dispatchers.IO) {
            try {
                if (fromRemote) {
                    when (val result = loadNetworks() ) {
                        is Result.Success -> {
                            // Local rows are replaced only after a successful fetch, so a failed
                            // fetch leaves the previous rows in place.
                            lanneRixDao.deleteAll()
                            lanneRixDao.insertAll(result.data.map {
                                LanneRixEntity.fromLanneRix(it)
                            })
                        }
                        is Result.Failure -> {
                            // Execution falls through and returns the grouped local rows.
                        }
                    }
                }

                return@withContext groupHiddenNetworks()
            } catch (e: Exception) {
                // Any exception, including one from the local store, returns an empty list.
                return@withContext emptyList()
            }
        }
    }

    suspend fun loadPagedNetworks(systemId: Int, fromRemote: Boolean): List<LanneRix> {
        return withContext(Dispatchers.IO) {
            try {
                if (fromRemote) {
                    // refreshNetworks catches its own errors, and its returned list is unused
                    // here. It is called only to rewrite the local rows before the read below.
                    refreshNetworks(true)
                }

                // Positions are numbered from 1 within the requested systemId only, in the order
                // getBySystemId returns rows.
                lanneRixDao.getBySystemId(systemId).mapIndexed { index, network ->
                    network.toLanneRix().apply {
                        position = index + 1
                    }
                }
            } catch (e: Exception) {
                return@withContext emptyList()
            }
        }
    }

    suspend fun hideNetwork(network: Network) {
        // This changes the caller's Network object before the insert runs, so the caller sees it
        // as hidden even if a later step throws.
        network.isVisible = false
        var lanneRix = LanneRix(network)
        lanneRixDao.insert(LanneRixEntity.fromLanneRix(lanneRix))
        syncNetworks()
    }

    fun observeHiddenNetworks(): Flow<List<LanneRix>> {
        // Unlike the other read paths, these items get no position assigned.
        return lanneRixDao.observeAll().map { list ->
            list.map { entity -> entity.toLanneRix() }
        }
    }

    suspend fun showNetwork(network: Network, deleteAll: Boolean) {
        network.isVisible = true
        // delete all or delete by id

        val networks = lanneRixDao.getBySystemId(network.systemId)
        if (!deleteAll) {
            // Only the first row equal to the given network is removed.
            networks.find { it.toLanneRix() == network }?.let {
                lanneRixDao.delete(it)
            }
        } else {
            networks.forEachIndexed { index, networkEntity ->
                if (networkEntity.toLanneRix() == network || index + 1 > 10) {
                    lanneRixDao.delete(networkEntity)
                }
            }
        }

        syncNetworks()
    }
}
