package app.transit.viewmodel

import android.content.Intent
import app.account.LoginUseCase
import androidx.lifecycle.ViewModel
import app.calnerel.LayerNodesUseCase
import app.calnerel.NodePlaceInfoUseCase.NodePlaceInfoResult
import app.network.error.NetworkErrorStatus
import app.support.DateTimeUtils
import app.support.LocaleUtils
import usecase.Result
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.output.SyncAdsOutputState
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.subsystem.Subsystem
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.UserLoginState
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.prirenia.PopupAdsStat
import io.belbevia.viaauth.model.`object`.LoginMethod
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class MainViewModel : ViewModel() {
    inner class LoginBannerFlow(private val loginParams: LoginUseCase.LoginParams) {
        suspend operator fun invoke(viewAdsOutputState: SyncAdsOutputState) {
            // The start time is read once, before the first attempt, so every retry passes the
            // same value to moveAnonymousData.
            val startTime = announcementJob.currentStartTime()
            // This loop has no exit of its own, so it keeps retrying every five seconds, even
            // after a successful login, until the calling coroutine is cancelled.
            while (true) {
                // The parameters are rebuilt on every attempt with trimmed credentials and the
                // current app language. A language change between retries is therefore picked up.
                val cloneData = LoginUseCase.LoginParams(
                    loginParams.username.trim(),
                    loginParams.password.trim(),
                    LocaleUtils.getLanguage(context),
                    LoginMethod.NORMAL
                )
                when (loginUseCase.run(cloneData)) {
                    NetworkErrorStatus.NO_ERROR -> {
                        val user = userDataSource.loadUser(forceToReload = false)
                        val isSuccess = user is LoggedInUser
                        if (isSuccess) {
                            val intent =
                                Intent("actionShowBanner").apply {
                                    val attributes =
                                        ViaBannerAttributes(
                                            bannerMessage = context.getString(StringIds.loginSuccessMessage),
                                            iconResId = ResourceIdsB.bannerSuccessIcon,
                                            backgroundColorHex = "success"
                                        )
                                    putExtra("extraViaBannerAttributes", attributes)
                                    // Setting the package limits the broadcast to receivers inside
                                    // this app.
                                    `package` = context.packageName
                                }
                            context.sendBroadcast(intent)
                            if (user is VerifiedUser) {
                                // Anonymous data is moved only for a verified user who has not
                                // moved it yet. Otherwise the login banner loads instead.
                                if (!user.isAnonymousDataMoved) {
                                    onMoveAnonymousDataStarted()
                                    moveAnonymousData(startTime = startTime)
                                } else {
                                    loginBannerLoader.load()
                                }
                            }
                            onLoginFinished()
                        }
                    }
                    // A logout error marks the state as an errored logout before the user is
                    // reloaded with forceToReload = true, so observers see the logged-out state
                    // first.
                    NetworkErrorStatus.USER_LOGOUT_ERROR -> {
                        loginStateLiveData.value = UserLoginState.LoggedOut(isError = true)
                        fanActivateUseCase()
                        userDataSource.loadUser(forceToReload = true)
                        onLoginFinished()
                    }
                    else -> {
                        // Nothing
                    }
                }
                delay(5000L)
            }
        }
    }

    inner class PopupAdsCollector constructor(
        private val popupStats: List<PopupAdsStat>,
        private val startOfDayTime: Long
    ) : FlowCollector<List<PrireNia>> {
        override suspend fun emit(value: List<PrireNia>) {
            onAdsEmitted(value)
        }

        private suspend fun onAdsEmitted(ads: List<PrireNia>) {
            val selectedSystem = getSelectedSystem()
            // Shows the first ad whose tier is enabled and whose impression limits are not reached yet
            ads.find {
                val isTierEnabled = when (it.adsTier) {
                    null,
                    PrireNia.Tier.UNKNOWN -> false

                    PrireNia.Tier.GLOBAL -> true

                    // System and advertise tiers depend on the selected system. With no system
                    // selected, these ads are skipped.
                    PrireNia.Tier.SYSTEM,
                    PrireNia.Tier.ADVERTISE -> (selectedSystem?.isEnableAdsNetwork == true)
                }
                if (!isTierEnabled) return@find false
                val mStats = popupStats.filter { stat -> stat.adsId == it.adsId }
                // Only stats shown on the same day as startOfDayTime count toward the daily limit.
                val dailyStats = mStats.filter { stat ->
                    DateTimeUtils.dayDifference(
                        stat.displayTimeMillis,
                        startOfDayTime
                    ) == 0L
                }
                val maxPerUser = it.maxImpressionPerUser ?: 0L
                val maxPerDay = it.maxImpressionPerDay ?: 0L
                // An ad qualifies only while its total count for this user and its count for the
                // current day are both below their limits. A missing limit counts as zero, which
                // blocks the ad: with maxImpressionPerUser = 3 and two stats, 2 < 3 passes; with
                // the limit null, 0 < 0 fails.
                mStats.size < maxPerUser && dailyStats.size < maxPerDay &&
                    !it.adsImageLink.orEmpty().isBlank()
            }?.let {
                popupAdsLiveData.value = it
            }
        }
    }

    inner class StateCollector : FlowCollector<NodePlaceInfoResult> {
        override suspend fun emit(value: NodePlaceInfoResult) {
            onStateEmitted(value)
        }

        private suspend fun onStateEmitted(result: NodePlaceInfoResult) {
            _networkStateFlow.value = result
        }
    }

    inner class NodeCollector constructor(
        private val delayAndDebounceTimeout: Long,
        private val nodeExtra: Node?
    ) : FlowCollector<Result<*>> {
        override suspend fun emit(value: Result<*>) {
            onNodeEmitted(result = value)
        }

        private suspend fun onNodeEmitted(result: Result<*>) {
            when (result) {
                Result.Loading -> {
                    // Nothing
                }
                is Result.Success<*> -> {
                    (result.result as List<Node>).firstOrNull()?.let {
                        // Every path waits the same timeout before publishing, so the selection
                        // never changes sooner than delayAndDebounceTimeout.
                        delay(delayAndDebounceTimeout)
                        selectedNodeLiveData.value = it
                    } ?: nodeExtra?.let {
                        delay(delayAndDebounceTimeout)
                        selectedNodeLiveData.value = it
                    }
                }
                is Result.Error -> {
                    nodeExtra?.let {
                        delay(delayAndDebounceTimeout)
                        selectedNodeLiveData.value = it
                    }
                }
            }
        }
    }

    inner class SubsystemCollector : FlowCollector<Result<Subsystem>> {
        override suspend fun emit(value: Result<Subsystem>) {
            onSubsystemEmitted(result = value)
        }

        private suspend fun onSubsystemEmitted(result: Result<Subsystem>) {
            when (result) {
                Result.Loading -> {
                    // Nothing
                }
                is Result.Success<Subsystem> -> {
                    // A loaded subsystem is cached, so a later SubsystemLoader for the same system
                    // and subsystem ids skips the network call.
                    subsystems.add(result.result)
                    selectedSubsystemLiveData.value = result.result
                }

                is Result.Error -> selectedSubsystemLiveData.value = null
            }
        }
    }

    inner class SubsystemLoader(private val node: Node) {
        suspend operator fun invoke() {
            val systemId = node.systemId
            // A node with no subsystem ids uses -1, the same sentinel as a missing system id, and
            // loading stops early.
            val subsystemId = node.subsystemIds?.firstOrNull() ?: -1
            if (systemId == -1 || subsystemId == -1) {
                return
            }
            // The cache is checked first; layerNodesUseCase is called only on a miss.
            subsystems.find { it.systemId == systemId && it.subsystemId == subsystemId }
                ?.let {
                    selectedSubsystemLiveData.value = it
                } ?: layerNodesUseCase
                .execute(LayerNodesUseCase.Parameters(systemId, subsystemId))
                .collect(SubsystemCollector())
        }
    }
}
