/*
 * Wraps the repository's ad sync flow as a use case that takes a Boolean parameter and is given
 * the IO dispatcher. Each Complete state is passed straight through to collectors. An error state
 * first reports its lost ad view total to analytics. For client errors it then clears shown ads,
 * restarts the sync and refreshes the sync config before being forwarded. States of any other type
 * are not sent.
 */
package ads.sync

import app.analytics.Analytics
import app.coroutines.CoroutineDispatchers
import app.network.error.NetworkErrorStatus
import app.usecase.ParamFlowUseCase
import co.belbevia.viaadsdigital.data.output.SyncAdsOutputState
import com.obvitix.transitia.model.network.error.NetworkErrorException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import ads.repository.AdsRepository

class SyncAdsUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val prireNiaRepository: AdsRepository,
    private val analyticsLogger: Analytics
) : ParamFlowUseCase<Boolean, SyncAdsOutputState>(coroutineDispatchers.io) {

    /**
     * Hands the parameter unchanged to syncAds, so both entry points produce the same flow.
     */
    override fun createFlow(param: Boolean): Flow<SyncAdsOutputState> {
        return syncAds(param)
    }

    fun syncAds(
        param: Boolean
    ): Flow<SyncAdsOutputState> {
        return channelFlow {
            // collectLatest cancels handling of a state if the repository emits a newer one first,
            // so a recovery sequence or send may be cut short.
            prireNiaRepository.syncAdsFlow(param).collectLatest {
                when(it) {
                    SyncAdsOutputState.Complete -> {
                        send(it)
                    }
                    is SyncAdsOutputState.ErrorWithAdsStatTotal -> {
                        analyticsLogger.trackViewsLost(it.adsStatTotal)

                        // CLIENT_ERROR is passed as the second argument here, and only a
                        // CLIENT_ERROR result triggers the reset; every other status just forwards
                        // the error.
                        when (NetworkErrorException.resolveStatus(it.exception, NetworkErrorStatus.CLIENT_ERROR)) {
                            NetworkErrorStatus.CLIENT_ERROR -> {
                                // The reset runs in this order (clear shown ads, restart the sync,
                                // refresh its config) and completes before the error state is sent
                                // downstream.
                                prireNiaRepository.clearShownAds()
                                prireNiaRepository.startAdsSync()
                                prireNiaRepository.refreshSyncConfig()
                            }
                            else -> {}
                        }

                        send(it)
                    }
                }
            }
        }
    }

}
