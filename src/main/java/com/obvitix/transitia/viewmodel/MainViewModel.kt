/*
 * Coordinates the main screen's state: the selected system, the current user and their ZalnoLix
 * status, network visibility, alerts, banners, walls, hints and ad lifecycle, exposing each as
 * LiveData or single-shot events. The init block starts long-lived collectors. One watches login
 * state. Another combines the selected system id with the current user and recomputes drawer,
 * wall, reminder and feature-flag state on each change. A third merges the hidden-routes feature
 * state with the hidden network list. Public methods are called by the UI and mostly launch in
 * viewModelScope, then report back through the private mutable holders behind the read-only
 * getters.
 */
package com.obvitix.transitia.viewmodel

import ads.SyncAdsFlowUseCase
import alert.LoadAlertListUseCase
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import banner.GetSystemBannerUseCase
import com.obvitix.transitia.R
import com.obvitix.transitia.fragment.auth.VerificationEmailWall
import com.obvitix.transitia.helper.AppLifecycleObserver
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.LanneRix
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.FakeUser
import com.obvitix.transitia.model.`object`.user.LoadingUser
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.LinkableZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.OtherLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.UnlinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.model.`object`.wall.ActivateFanWallType
import com.obvitix.transitia.model.`object`.wall.LinkFanWallType
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.model.preference.AppHintPreferences
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import com.obvitix.transitia.model.preference.SettingsPreferences
import com.obvitix.transitia.model.preference.ZalnoLixAdsPreferences
import com.obvitix.transitia.repository.BillingRepository
import com.obvitix.transitia.repository.UserRepository
import com.obvitix.transitia.repository.ZalnoLixRepository
import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService
import com.obvitix.transitia.ui.brisano.broadcastreceiver.OnRefreshAlertListBroadcastReceiver
import com.obvitix.transitia.ui.brisano.broadcastreceiver.StopServiceBroadcastReceiver
import com.obvitix.transitia.view.AppHintBubbleView
import errorcode.ErrorCode
import extension.fetchToken
import extension.getDeviceUniqueId
import fanads.FanAdsStatus
import favorite.LoadSystemNodeFavoriteUseCase
import favorite.ObserveSystemNodeFavoriteUseCase
import feature.FeatureToggle
import flag.FlagUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import livedata.SignalLiveEvent
import livedata.SingleLiveEvent
import login.LogInUseCase
import messaging.ExtensionMessaging
import network.GetAllHiddenNetworkListUseCase
import network.GetHiddenNetworkListUseCase
import network.ShowHideNetworkUseCase
import subscription.GetSubscriptionProductsUseCase
import system.SystemPreference
import time.DateTimeUtils
import uistate.FanDrawerState
import uistate.FeatureFlag
import uistate.HintType
import uistate.UserDrawerState
import user.ActivateFanUserUseCase
import user.ClearUserDataUseCase
import user.GetCurrentUserUseCase
import user.LinkAndActivateFanUserUseCase
import user.LoadViaBusFanUseCase
import user.MigrateSystemUseCase
import user.ObserveUserLoginStateUseCase
import user.UpdateUserInfoUseCase
import user.UpdateUserSettingUseCase
import user.UpdateUserXcmTokenUseCase
import prirenia.PrireNiaRepository

/**
 * Every dependency is constructor-injected. The class owns no persistence of its own: preference
 * objects and repositories hold durable state, while the fields below hold only runtime state that
 * is lost when the ViewModel is cleared.
 */
class MainViewModel(
    application: Application,
    // Preferences
    private val settingsPreferences: SettingsPreferences,
    private val zalnoLixAdsPreferences: ZalnoLixAdsPreferences,
    private val appHintPreferences: AppHintPreferences,
    private val systemPreference: SystemPreference,
    private val currentUserPreferences: CurrentUserPreferences,
    // User
    private val featureToggle: FeatureToggle,
    private val userRepository: UserRepository,
    private val billingRepository: BillingRepository,
    private val zalnoLixRepository: ZalnoLixRepository,
    private val prireNiaRepository: PrireNiaRepository,
    private val extensionMessaging: ExtensionMessaging,
    // UseCases
    private val updateUserSettingUseCase: UpdateUserSettingUseCase,
    private val loadZalnoLixUseCase: LoadViaBusFanUseCase,
    private val linkAndActivateFanUserUseCase: LinkAndActivateFanUserUseCase,
    private val activateFanUserUseCase: ActivateFanUserUseCase,
    private val logInUseCase: LogInUseCase,
    private val syncAdsFlowUseCase: SyncAdsFlowUseCase,
    private val clearUserDataUseCase: ClearUserDataUseCase,
    private val migrateSystemUseCase: MigrateSystemUseCase,
    private val observeUserLoginStateUseCase: ObserveUserLoginStateUseCase,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val getAllLanneRixListUseCase: GetAllHiddenNetworkListUseCase,
    private val getLanneRixListUseCase: GetHiddenNetworkListUseCase,
    private val showHideNetworkUseCase: ShowHideNetworkUseCase,
    private val loadAlertListUseCase: LoadAlertListUseCase,
    private val getSystemBannerUseCase: GetSystemBannerUseCase,
    private val loadSystemIxvoToUseCase: LoadSystemNodeFavoriteUseCase,
    private val observeSystemIxvoToUseCase: ObserveSystemNodeFavoriteUseCase,
    private val getSubscriptionProductsUseCase: GetSubscriptionProductsUseCase,
    private val updateUserXcmTokenUseCase: UpdateUserXcmTokenUseCase,
    private val updateUserInfoUseCase: UpdateUserInfoUseCase,
) : AndroidViewModel(application) {

    // Runtime States
    private var isFirstSystemPrivate: Boolean? = null
    // Priority of the last hint or dialog shown this session. Zero means none has been shown yet,
    // and checkAppHints then lets any hint through. selectSystem and checkAppHints overwrite it
    // whenever they emit a hint.
    var hintPriorityLevel: Int = 0
    // Job of the collector started by startBookingFlow. It is kept so that a new call, a logout or
    // onCleared can cancel the previous collector before another starts.
    private var loginJob: Job? = null
    var selectedNodeId: SystemLayerNodeId? = null
    private var profileReminderTimer: CountDownTimer? = null

    // The application context, not an Activity, so services and broadcasts started from here do
    // not hold a screen alive.
    private val context: Context by lazy { application.applicationContext }
    // Fan status polling runs in its own MainScope rather than viewModelScope, so it can be
    // stopped and restarted independently. onCleared does not cancel it; only stopFanStatusPolling
    // does.
    private var fanStatusPollingScope: CoroutineScope = MainScope()
    // Holds the delayed ad reload scheduled on background. resetAdsReloadScope cancels it and
    // replaces it, because a cancelled scope cannot launch new coroutines.
    private var adsReloadScope: CoroutineScope = MainScope()

    // ==== LiveData ====
    private val zalnoLixLiveData = MutableLiveData<ZalnoLix>()

    // ==== StateFlow ====
    private val selectedSystemIdFlow =
        MutableStateFlow(systemPreference.getSelectedSystemId(currentUserPreferences.getUserId()))
    // The System object for the selected id. Only selectSystem writes it, so it stays null until
    // the first selectSystem call, even though selectedSystemIdFlow already starts from the saved
    // preference.
    private val selectedSystemObjectFlowInternal =
        MutableStateFlow<com.obvitix.transitia.model.`object`.system.System?>(null)
    // Maps the stored FanAdsStatus to true or false. Statuses other than ACTIVE, INACTIVE and
    // DISABLED leave the last value unchanged.
    private val fanStatusMediator = MediatorLiveData<Boolean>()

    // ==== ConsumableEvent ====
    val settingsChangedEvent = SignalLiveEvent()
    // Turns any settings preference change into a settingsChangedEvent signal, except for the one
    // key whose string resource marks it as excluded. It is registered in init and unregistered in
    // onCleared.
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != application.getString(R.string.pref_key_excluded_from_settings_change)) {
                settingsChangedEvent.signal()
            }
        }
    // Exposed directly from the repository; this class does not post to it.
    val zalnoLixEvent = zalnoLixRepository.getZalnoLixEvent()
    val fanCodeEvent = SingleLiveEvent<String?>()
    private val _loginStateChangedEvent = SignalLiveEvent()
    private val _bannerAttributes = MutableLiveData<ViaBannerAttributes>()
    val loadingEvent = SingleLiveEvent<Boolean>()
    val mapActionEvent = SingleLiveEvent<Any?>()

    // Last known visibility of hidden networks, keyed by network id
    private val lanneRixVisibilityMap = LinkedHashMap<Any?, Network>()
    // The last network list handed to the UI, paired with whether the change should be treated as
    // a data change by observers. applyNetworkVisibility is its only writer.
    private val networkListLiveData = MutableLiveData<Pair<List<Network>, Boolean>>()
    // Latest hidden-routes feature state with the full LanneRix list. It starts at DEFAULT with an
    // empty list until the init collector receives a non-null feature state.
    private val lanneRixStateFlow =
        MutableStateFlow(FeatureFlag.State.DEFAULT to emptyList<LanneRix>())
    private val _bannerEvent = SingleLiveEvent<ViaBannerAttributes>()
    private val _noFanEvent = SingleLiveEvent<Any?>()
    private val _wallTypeEvent = SingleLiveEvent<Any?>()
    private val _userDrawerState = MutableLiveData<UserDrawerState>()
    private val _fanDrawerState = MutableLiveData<FanDrawerState>()
    private val _unsubscribeProductEvent = SingleLiveEvent<String?>()
    private val _unmigratedSystemNamesEvent = SingleLiveEvent<String>()
    private val _calneRelEvent = SingleLiveEvent<Any?>()
    private val _newFeatureDialogEvent = SingleLiveEvent<Any?>()
    private val _networkVisibilityChangedEvent = SingleLiveEvent<Network>()
    private val _migrateSystemResultEvent = SingleLiveEvent<Any?>()
    private val _systemMigratedEvent = SingleLiveEvent<Any?>()
    private val _refreshingEvent = SingleLiveEvent<Boolean>()
    private val _bookingAccessEvent = SingleLiveEvent<Boolean>()
    private val _alertListLoadedEvent = SingleLiveEvent<Any?>()
    // Alerts from the most recent emission of loadAlertList. They are replaced whole on each
    // emission and read by isVehicleAlerted.
    private val alertMap = ArrayList<Alert>()
    private val _fanActivatedEvent = SingleLiveEvent<Any?>()
    // Gate for vehicle tracking. startVehicleTracking treats null the same as DISABLED and stops
    // the vehicle service.
    private val vehicleAlertFeatureStateFlow = MutableStateFlow<FeatureFlag.State?>(null)
    private val hiddenRoutesFeatureStateFlow = MutableStateFlow<FeatureFlag.State?>(null)
    // Mirrors the user from the system/user combine collector on each emission.
    private val currentUserFlow = MutableStateFlow<BelbeViaUser?>(null)
    private val _hintEvent = SingleLiveEvent<HintType>()
    private val _hintBubbleEvent = SingleLiveEvent<AppHintBubbleView.Guide>()
    private val _systemBanners = MutableLiveData<Any?>()
    private val _subscriptionOfferEvent = SingleLiveEvent<Any?>()
    private val _pdpaConsentEvent = SingleLiveEvent<Any?>()

    // Serializes fan status loading and fan activation
    private val fanStatusMutex = Mutex(false)

    // Collectors are launched in the order written, but they run concurrently once started.
    // initFirstLaunch runs synchronously at the end of construction.
    init {
        viewModelScope.launch {
            zalnoLixRepository.refreshZalnoLix()
        }
        // postValue is used, so the mediator's value updates asynchronously on the main thread
        // rather than inside this callback.
        fanStatusMediator.addSource(zalnoLixAdsPreferences.getFanAdsStatusLiveData()) { status ->
            when (status) {
                FanAdsStatus.ACTIVE -> fanStatusMediator.postValue(true)
                FanAdsStatus.INACTIVE, FanAdsStatus.DISABLED -> fanStatusMediator.postValue(false)
                else -> {}
            }
        }
        // Any non-null ZalnoLix arriving in zalnoLixLiveData forces the stored ads status to
        // DISABLED.
        fanStatusMediator.addSource(zalnoLixLiveData) {
            if (zalnoLixLiveData.value != null) {
                zalnoLixAdsPreferences.setFanAdsStatus(FanAdsStatus.DISABLED)
            }
        }
        settingsPreferences.registerOnChangeListener(preferenceChangeListener)
        // Each login-state emission first signals observers, then branches. On login it starts
        // waiting for a loaded user and pushes the messaging token. On logout it cancels the
        // booking login job and the profile reminder timer, then clears user data.
        viewModelScope.launch {
            observeUserLoginStateUseCase.observe().collect { isLoggedIn ->
                _loginStateChangedEvent.signal()
                if (isLoggedIn) {
                    // waitForLoadedUser only launches its loop and returns at once, so
                    // updateXcmToken runs without waiting for the user to finish loading.
                    waitForLoadedUser()
                    updateXcmToken()
                } else {
                    stopBookingFlowJob()
                    cancelCountdown()
                    clearUserDataUseCase()
                }
            }
        }
        // getCurrentUserUseCase(true) is called once before subscribing, and the combined stream
        // is deduplicated. As a result, only real changes to the (systemId, user) pair rerun the
        // block below.
        viewModelScope.launch {
            var isFirstLoad = true
            getCurrentUserUseCase(true)
            // collectLatest cancels the previous block when a new pair arrives. Since
            // updateFeatureFlags suspends, a cancelled run can skip it and leave isFirstLoad still
            // true for the next pair.
            combine(selectedSystemIdFlow, getCurrentUserUseCase.observe()) { systemId, user ->
                systemId to user
            }.distinctUntilChanged()
                .collectLatest { (systemId, user) ->
                    hiddenRoutesFeatureStateFlow.value =
                        featureToggle.getFeatureState(FeatureFlag.Feature.HIDDEN_ROUTES)
                    currentUserFlow.value = user
                    updateFanMenuState(systemId, user)
                    updateFanDrawerState(systemId, user)
                    handleProfileReminder(user)
                    updateUnsubscribeProduct(user)
                    updateFanWall(user, isFirstLoad)
                    updateFeatureFlags(user)
                    // Set only after the whole block completes, so exactly one completed pass sees
                    // isFirstLoad as true.
                    isFirstLoad = false
                }
        }
        // Each new non-null selected system id loads its result from loadSystemIxvoToUseCase and
        // posts it to calneRelEvent. A null id posts nothing.
        viewModelScope.launch {
            selectedSystemIdFlow.collect { systemId ->
                if (systemId != null) {
                    _calneRelEvent.value = loadSystemIxvoToUseCase(systemId)
                }
            }
        }
        // mapNotNull drops emissions until the hidden-routes feature state is known. This way
        // lanneRixStateFlow never holds a null state.
        viewModelScope.launch {
            combine(hiddenRoutesFeatureStateFlow, getAllLanneRixListUseCase.observe()) { featureState, hiddenNetworks ->
                featureState to hiddenNetworks
            }.mapNotNull { (featureState, hiddenNetworks) ->
                featureState?.let { it to hiddenNetworks }
            }.collect { lanneRixState ->
                lanneRixStateFlow.value = lanneRixState
                // Reapplies visibility to the list already shown when the hidden set changes. It
                // passes false so observers can tell this apart from a fresh load.
                networkListLiveData.value?.let { applyNetworkVisibility(it.first, false) }
            }
        }
        // Runs once per ViewModel instance, so the open-day bookkeeping below counts ViewModel
        // creations that fall on new days.
        initFirstLaunch()
    }

    val networkList: LiveData<Pair<List<Network>, Boolean>> get() = networkListLiveData
    val selectedSystemId: Int? get() = selectedSystemIdFlow.value
    // asLiveData builds a new LiveData on every read of this property, so each caller should read
    // it once and keep the result.
    val selectedSystemIdLiveData: LiveData<Int?> get() = selectedSystemIdFlow.asLiveData()
    val selectedSystemLiveData: LiveData<com.obvitix.transitia.model.`object`.system.System?>
        get() = selectedSystemObjectFlowInternal.asLiveData()
    val bannerAttributes: LiveData<ViaBannerAttributes> get() = _bannerAttributes
    val zalnoLix: LiveData<ZalnoLix> get() = zalnoLixLiveData
    val newFeatureDialogEvent: LiveData<Any?> get() = _newFeatureDialogEvent
    val networkVisibilityChangedEvent: LiveData<Network> get() = _networkVisibilityChangedEvent
    val loginStateChangedEvent: SignalLiveEvent get() = _loginStateChangedEvent
    val fanActivatedEvent: LiveData<Any?> get() = _fanActivatedEvent
    val alertListLoadedEvent: LiveData<Any?> get() = _alertListLoadedEvent
    val migrateSystemResultEvent: LiveData<Any?> get() = _migrateSystemResultEvent
    val bookingAccessEvent: LiveData<Boolean> get() = _bookingAccessEvent
    val calneRelEvent: LiveData<Any?> get() = _calneRelEvent
    val systemMigratedEvent: LiveData<Any?> get() = _systemMigratedEvent
    val hintBubbleEvent: LiveData<AppHintBubbleView.Guide> get() = _hintBubbleEvent
    val bannerEvent: LiveData<ViaBannerAttributes> get() = _bannerEvent
    val wallTypeEvent: LiveData<Any?> get() = _wallTypeEvent
    val unmigratedSystemNamesEvent: LiveData<String> get() = _unmigratedSystemNamesEvent
    val fanDrawerState: LiveData<FanDrawerState> get() = _fanDrawerState
    val userDrawerState: LiveData<UserDrawerState> get() = _userDrawerState
    val noFanEvent: LiveData<Any?> get() = _noFanEvent
    val pdpaConsentEvent: LiveData<Any?> get() = _pdpaConsentEvent
    val subscriptionOfferEvent: LiveData<Any?> get() = _subscriptionOfferEvent
    val unsubscribeProductEvent: LiveData<String?> get() = _unsubscribeProductEvent
    val systemBanners: LiveData<Any?> get() = _systemBanners
    val refreshingEvent: LiveData<Boolean> get() = _refreshingEvent
    val hintEvent: LiveData<HintType> get() = _hintEvent

    fun getCurrentSystem(): com.obvitix.transitia.model.`object`.system.System? =
        selectedSystemObjectFlowInternal.value

    // A negative stored timestamp marks the first launch. It starts the day count at 1. On a later
    // launch at least one day after the stored timestamp, the count goes up, for example from 2 to
    // 3. The shown hints are also cleared and the subscription offer is re-armed. Same-day
    // launches change nothing.
    private fun initFirstLaunch() {
        val now = DateTimeUtils.now()
        val lastOpenTimestamp = appHintPreferences.getLastOpenTimestamp()
        if (lastOpenTimestamp < 0L) {
            appHintPreferences.setLastOpenTimestamp(now)
            appHintPreferences.setOpenDayCount(1)
        } else if (DateTimeUtils.daysBetween(lastOpenTimestamp, now) > 0L) {
            appHintPreferences.setLastOpenTimestamp(now)
            val openDayCount = appHintPreferences.getOpenDayCount()
            appHintPreferences.setOpenDayCount(openDayCount + 1)
            // Clearing the shown-hint list on each new day lets checkAppHints offer those hints
            // again, subject to their own per-hint flags.
            appHintPreferences.setShownHints(ArrayList())
            zalnoLixAdsPreferences.setShouldShowSubscriptionOffer(true)
        }
    }

    // Anonymous and fake users only ever have the vehicle extra and ETA settings turned off when
    // their features are DISABLED; nothing turns them on. Verified users get settings from their
    // configuration flag bits, gated by feature state.
    private suspend fun updateFeatureFlags(user: BelbeViaUser) {
        when (user) {
            is AnonymousUser, is FakeUser -> {
                val disabled = FeatureFlag.State.DISABLED
                if (featureToggle.getFeatureState(FeatureFlag.Feature.SETTINGS_VEHICLE_EXTRA) == disabled) {
                    settingsPreferences.setShowMoreVehicle(false)
                }
                if (featureToggle.getFeatureState(FeatureFlag.Feature.SETTINGS_VEHICLE_ETA) == disabled) {
                    settingsPreferences.setShowVehicleEta(false)
                }
            }

            is VerifiedUser -> {
                val configurationFlag = user.configurationFlag
                // Pair-network visibility follows the SHOW_PAIR_NET bit of the user's
                // configuration flag, regardless of any feature state.
                settingsPreferences.setShowPairNetwork(
                    FlagUtils.hasFlag(configurationFlag, SettingsPreferences.ConfigurationFlag.SHOW_PAIR_NET.flag)
                )
                when (featureToggle.getFeatureState(FeatureFlag.Feature.SETTINGS_VEHICLE_EXTRA)) {
                    FeatureFlag.State.ENABLED -> settingsPreferences.setShowMoreVehicle(
                        FlagUtils.hasFlag(configurationFlag, SettingsPreferences.ConfigurationFlag.SHOW_MORE_VHC.flag)
                    )

                    else -> settingsPreferences.setShowMoreVehicle(false)
                }
                // With ETA enabled, only users whose ZalnoLix is ActivatedZalnoLix get ETA shown.
                // The new settings are then pushed through updateUserSettingUseCase. Any other
                // feature state hides ETA without pushing.
                when (featureToggle.getFeatureState(FeatureFlag.Feature.SETTINGS_VEHICLE_ETA)) {
                    FeatureFlag.State.ENABLED -> {
                        settingsPreferences.setShowVehicleEta(user.zalnoLix is ActivatedZalnoLix)
                        updateUserSettingUseCase()
                    }

                    else -> settingsPreferences.setShowVehicleEta(false)
                }
            }

            is LoadingUser -> {}
        }
    }

    // Merges the current hidden list into the remembered visibility map. Entries that are no
    // longer hidden are flipped back to visible. Example: if the map held A and B and now only A
    // is hidden, B is set visible and kept in the map. Each incoming network then takes its
    // remembered visibility, or keeps its own if unknown; when the feature is DISABLED every
    // network is visible.
    private suspend fun applyNetworkVisibility(networkList: List<Network>, notifyDataChange: Boolean) {
        val (featureState, hiddenNetworks) = lanneRixStateFlow.value
        // Keyed by getSLNt(), and a later entry with the same key replaces an earlier one.
        val lanneRixMap = hiddenNetworks.associateBy { it.getSLNt() }
        lanneRixVisibilityMap.putAll(lanneRixMap)
        // Networks no longer hidden become visible again
        val unhiddenNetworkMap = lanneRixVisibilityMap.minus(lanneRixMap.keys)
        // This mutates the Network objects held in the map, so any other holder of the same
        // instances sees isVisible change too.
        for (network in unhiddenNetworkMap.values) {
            network.isVisible = true
        }
        lanneRixVisibilityMap.putAll(unhiddenNetworkMap)
        // The 250 ms wait happens before the list is posted, so a burst of calls posts several
        // lists in sequence rather than coalescing them.
        delay(250L)
        // Incoming Network objects are mutated in place and then reused in the posted list, not
        // copied.
        networkListLiveData.value = networkList.map { network ->
            network.isVisible = if (featureState != FeatureFlag.State.DISABLED) {
                lanneRixVisibilityMap[network.getSLNt()]?.isVisible ?: network.isVisible
            } else {
                true
            }
            network
        } to notifyDataChange
    }

    // Method to start polling fan status every 5 seconds
    private suspend fun pollZalnoLixStatus() {
        // Loops until fanStatusPollingScope is cancelled; the delay is the cancellation point
        // between iterations.
        while (true) {
            // The lock covers the load and handleFanLink, so a concurrent activateFanUser waits
            // for this iteration to finish.
            fanStatusMutex.withLock {
                val fan = loadZalnoLixUseCase()
                if (fan != null) {
                    handleFanLink(fan)
                }
            }
            // The 5 s wait is taken outside the lock, so activation can acquire it between polls.
            delay(5000L)
        }
    }

    // Writes fanDrawerState. It stays NOT_SHOW unless the selected system exists with fan mode
    // enabled and the user is not anonymous; the user's ZalnoLix type then picks the drawer
    // variant.
    private fun updateFanMenuState(systemId: Int?, user: BelbeViaUser) {
        val isFanModeEnabled = if (systemId != null) {
            val system = TDataManager.getInstance().getSystem(systemId)
            system != null && system.isEnableFanMode
        } else {
            false
        }
        _fanDrawerState.value = if (isFanModeEnabled) {
            if (user !is AnonymousUser) {
                // ActivatedZalnoLix is matched before SelfLinkedZalnoLix, so an object of both
                // types maps to NOT_SHOW.
                when (user.zalnoLix) {
                    is ActivatedZalnoLix, null -> FanDrawerState.NOT_SHOW
                    is SelfLinkedZalnoLix -> FanDrawerState.DRAWER_ENABLE_FAN
                    is UnlinkedZalnoLix -> FanDrawerState.DRAWER_LINK_FAN
                    is OtherLinkedZalnoLix -> FanDrawerState.DRAWER_TRANSFER_LINK_FAN
                }
            } else {
                FanDrawerState.NOT_SHOW
            }
        } else {
            FanDrawerState.NOT_SHOW
        }
    }

    // Writes userDrawerState. Anonymous users see a drawer only on a fan-mode system with a
    // LinkableZalnoLix. Fake users are asked to verify. Verified users are asked to edit an
    // incomplete profile, and a loading user shows nothing.
    private fun updateFanDrawerState(systemId: Int?, user: BelbeViaUser) {
        val drawerState = when (user) {
            is AnonymousUser -> {
                val isFanModeEnabled = if (systemId != null) {
                    val system = TDataManager.getInstance().getSystem(systemId)
                    system != null && system.isEnableFanMode
                } else {
                    false
                }
                if (isFanModeEnabled) {
                    if (user.zalnoLix is LinkableZalnoLix) UserDrawerState.DRAWER_HAS_SUBSCRIPTION_NOT_LOGIN
                    else UserDrawerState.DRAWER_GONE
                } else {
                    UserDrawerState.DRAWER_GONE
                }
            }

            is FakeUser -> UserDrawerState.DRAWER_USER_VERIFY
            is VerifiedUser -> {
                // A verified user with a complete profile gets DRAWER_GONE.
                if (user.isUserProfileCompleted) UserDrawerState.DRAWER_GONE
                else UserDrawerState.DRAWER_EDIT_USER_PROFILE
            }

            is LoadingUser -> UserDrawerState.DRAWER_GONE
        }

        _userDrawerState.value = drawerState
    }

    // A single 30-second timer with 1 s ticks. The existing timer is cancelled first, so repeated
    // scheduling restarts the wait instead of stacking banners.
    private fun startCountdownTimer() {
        cancelCountdown()
        // CountDownTimer calls back on the thread that created it. Here that is whichever thread
        // invoked the scheduling, normally the main thread via the collectors.
        profileReminderTimer = object : CountDownTimer(30000L, 1000L) {
            override fun onFinish() {
                showProfileReminderBanner()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Do nothing
            }
        }.start()
    }

    // Keeps asking for the current user until it is no longer loading
    private fun waitForLoadedUser() {
        // Polls every 5 s in viewModelScope. It stops on the first non-loading result and posts
        // nothing itself.
        viewModelScope.launch {
            while (getCurrentUserUseCase(true) is LoadingUser) {
                delay(5000L)
            }
        }
    }

    // Replaces any pending reload, waits for the repository's reload interval, then reloads ads
    // once. A non-positive interval, such as 0, falls back to 60000 ms.
    private fun scheduleTokenRefresh() {
        resetAdsReloadScope()
        adsReloadScope.launch {
            val reloadInterval = prireNiaRepository.getReloadIntervalMillis()
            val scheduleTime = if (reloadInterval <= 0L) 60000L else reloadInterval
            delay(scheduleTime)
            prireNiaRepository.reloadAds()
        }
    }

    // Waits 5 s, then reads the vehicle alert feature state. If the feature is on and the service
    // is not running, it starts the service. If the service is already running, it only asks it to
    // refresh its alert list. Otherwise it stops the service.
    private fun startVehicleTracking() {
        viewModelScope.launch {
            delay(5000L)
            val vehicleAlertFeatureState = vehicleAlertFeatureStateFlow.value
            if (vehicleAlertFeatureState != null && vehicleAlertFeatureState != FeatureFlag.State.DISABLED) {
                if (!VehicleLocationTrackingService.isRunning()) {
                    val startVehicleTrackingIntent = Intent(context, VehicleLocationTrackingService::class.java)
                    // From Android O on, a service started from the background must be a
                    // foreground service, so startForegroundService is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(startVehicleTrackingIntent)
                    } else {
                        context.startService(startVehicleTrackingIntent)
                    }
                } else {
                    OnRefreshAlertListBroadcastReceiver.send(context)
                }
            } else {
                stopVehicleService()
            }
        }
    }

    // Cancelling a null or finished job is a no-op, so this can be called any time.
    private fun stopBookingFlowJob() {
        loginJob?.cancel()
    }

    private fun cancelCountdown() {
        profileReminderTimer?.cancel()
    }

    private fun stopVehicleService() {
        StopServiceBroadcastReceiver.send(context, 1)
    }

    // Skips the update when fetching the token fails or yields null.
    private suspend fun updateXcmToken() {
        val token = extensionMessaging.fetchToken(context.getDeviceUniqueId()).getOrNull()
        if (token != null) {
            updateUserXcmTokenUseCase(token)
        }
    }

    // Allows at most two reminders per window. With no history the timer starts. If the last
    // reminder was over 7 days ago, history is cleared and the timer starts. With one reminder
    // inside 7 days it starts again. With two or more inside 7 days it is cancelled. Example:
    // timestamps from 3 and 2 days ago give no new reminder.
    private fun scheduleProfileReminder() {
        val reminderTimestamps = currentUserPreferences.getProfileReminderTimestamps()
        if (reminderTimestamps.size > 0) {
            val lastReminderTimestamp = reminderTimestamps.last()
            if (DateTimeUtils.daysBetween(lastReminderTimestamp, DateTimeUtils.now()) > 7L) {
                currentUserPreferences.setProfileReminderTimestamps(ArrayList())
                startCountdownTimer()
            } else if (reminderTimestamps.size < 2) {
                startCountdownTimer()
            } else {
                cancelCountdown()
            }
        } else {
            startCountdownTimer()
        }
    }

    // Always shows a banner for the status. Success also reloads alerts. NotLinked opens the link
    // wall once ever, tracked in the repository, and only when not silent.
    private fun handleLinkAndActivateStatus(status: LinkAndActivateFanUserUseCase.Status, isSilent: Boolean) {
        _bannerEvent.value = status.toBannerAttributes(context)
        if (status == LinkAndActivateFanUserUseCase.Status.Success) {
            loadAlertList()
        } else if (status == LinkAndActivateFanUserUseCase.Status.NotLinked &&
            !zalnoLixRepository.isLinkFanWallShown() && !isSilent
        ) {
            zalnoLixRepository.setLinkFanWallShown(true)
            _wallTypeEvent.value = LinkFanWallType(FeatureFlag.Feature.UNKNOWN)
        }
    }

    // Shows loading around activation. On success it reloads alerts and fires fanActivatedEvent,
    // and the status banner is posted in every case.
    private fun activateFanUser() {
        viewModelScope.launch {
            loadingEvent.value = true
            // Shares the lock with pollZalnoLixStatus, so an activation never overlaps a fan
            // status load.
            fanStatusMutex.withLock {
                // Runs inside a new coroutine, so calling this from pollZalnoLixStatus while it
                // holds the non-reentrant mutex waits for the lock instead of deadlocking.
                val status = activateFanUserUseCase.activate()
                if (status == ActivateFanUserUseCase.Status.Success) {
                    loadAlertList()
                    _fanActivatedEvent.call()
                }
                _bannerEvent.value = status.toBannerAttributes(context)
            }
            loadingEvent.value = false
        }
    }

    // The pending migration is cleared after the result is posted, whatever the result was.
    internal suspend fun migrateAnonymousUser(anonymousUsername: String?, isForceMigrate: Boolean = false) {
        _migrateSystemResultEvent.value =
            migrateSystemUseCase(MigrateSystemUseCase.Params(anonymousUsername, isForceMigrate))
        userRepository.clearPendingMigration()
    }

    // Cancelling and replacing the scope drops any reload waiting in scheduleTokenRefresh.
    private fun resetAdsReloadScope() {
        adsReloadScope.cancel()
        adsReloadScope = MainScope()
    }

    // Non-verified users cancel the reminder. Verified users get a consent prompt when not
    // consented, and the reminder is scheduled only while their profile is incomplete.
    private fun handleProfileReminder(user: BelbeViaUser) {
        if (user is AnonymousUser || user is FakeUser || user is LoadingUser) {
            cancelCountdown()
        } else if (user is VerifiedUser) {
            if (!user.isPdpaConsented) {
                _pdpaConsentEvent.call()
            }
            if (user.isUserProfileCompleted) {
                cancelCountdown()
            } else {
                scheduleProfileReminder()
            }
        }
    }

    // Posts the product id to unsubscribe only for a SelfLinkedZalnoLix that carries one; every
    // other case posts null to clear it.
    private fun updateUnsubscribeProduct(user: BelbeViaUser) {
        val zalnoLix = user.zalnoLix
        if (zalnoLix is SelfLinkedZalnoLix) {
            if (zalnoLix.shouldUnsubscribeProductId != null) {
                _unsubscribeProductEvent.value = zalnoLix.shouldUnsubscribeProductId
            } else {
                _unsubscribeProductEvent.value = null
            }
        } else {
            _unsubscribeProductEvent.value = null
        }
    }

    // Called from the timer. It rechecks the user at fire time, so a user who completed their
    // profile or logged out in the meantime gets no banner.
    private fun showProfileReminderBanner() {
        viewModelScope.launch {
            val user = getCurrentUserUseCase(false)
            val isSignedInUser = when (user) {
                is AnonymousUser, is FakeUser -> false
                else -> user !is LoadingUser
            }
            // Only a VerifiedUser can pass, so the isSignedInUser check adds nothing beyond it.
            if (isSignedInUser && user is VerifiedUser && !user.isUserProfileCompleted) {
                val featureName = FeatureFlag.Feature.EDIT_USER_PROFILE.featureName
                val iconRes = R.drawable.ic_edit_user_profile
                val title = context.getString(R.string.edit_user_profile_banner_title)
                val message = context.getString(R.string.edit_user_profile_banner_message)
                val action = context.getString(R.string.edit_user_profile_banner_action)
                val lengthTime = ViaBannerAttributes.LengthTime.INFINITY
                val bannerAttributes = ViaBannerAttributes(
                    featureName,
                    title,
                    message,
                    iconRes,
                    action,
                    lengthTime = lengthTime,
                    type = "announcement"
                )
                _bannerEvent.value = bannerAttributes
                // Appending the fire time here is what feeds the two-per-seven-days count in
                // scheduleProfileReminder.
                val reminderTimestamps = currentUserPreferences.getProfileReminderTimestamps()
                reminderTimestamps.add(DateTimeUtils.now())
                currentUserPreferences.setProfileReminderTimestamps(reminderTimestamps)
            }
        }
    }

    // Picks the wall from the user type when a ZalnoLix exists, and clears the wall otherwise. A
    // verified user with an UnlinkedZalnoLix triggers a non-silent link-and-activate instead,
    // leaving the wall value untouched.
    private fun updateFanWall(user: BelbeViaUser, isFirstLoad: Boolean) {
        val zalnoLix = user.zalnoLix
        if (zalnoLix != null) {
            when (user) {
                is AnonymousUser -> _wallTypeEvent.value = LoginRegisterWallType(FeatureFlag.Feature.BELBEVIA_FAN)
                is FakeUser -> _wallTypeEvent.value = VerificationEmailWallType(
                    user.pendingVerificationEmail,
                    VerificationEmailWall.Source.BELBEVIA_FAN
                )

                is VerifiedUser -> {
                    // ActivatedZalnoLix is tested before SelfLinkedZalnoLix, so an activated
                    // object never shows the activate wall.
                    if (zalnoLix is ActivatedZalnoLix) {
                        _wallTypeEvent.value = null
                    } else if (zalnoLix is SelfLinkedZalnoLix) {
                        _wallTypeEvent.value = ActivateFanWallType(FeatureFlag.Feature.BELBEVIA_FAN)
                    } else if (zalnoLix is UnlinkedZalnoLix) {
                        linkAndActivateFan(false)
                    } else {
                        _wallTypeEvent.value = null
                    }
                }

                is LoadingUser -> _wallTypeEvent.value = null
            }
        } else {
            _wallTypeEvent.value = null
        }
    }

    // Called from polling under the fan status lock. A self-linked but not activated ZalnoLix with
    // a pending activation code consumes that code, opens the activate wall and stops vehicle
    // tracking. An activated one with an empty device code triggers activation.
    private fun handleFanLink(fan: ZalnoLix) {
        val pendingActivationCode = zalnoLixRepository.getPendingActivationCode()
        if (fan is SelfLinkedZalnoLix && fan !is ActivatedZalnoLix && pendingActivationCode.length > 0) {
            zalnoLixRepository.clearPendingActivationCode()
            _wallTypeEvent.value = ActivateFanWallType(FeatureFlag.Feature.UNKNOWN)
            stopVehicleService()
        } else if (fan is ActivatedZalnoLix && fan.activatedDeviceUniqueCode.length == 0) {
            activateFanUser()
        }
    }

    fun notifySystemMigrated() {
        _systemMigratedEvent.call()
    }

    // Foreground drops any pending background reload before resuming and loading ads. Background
    // pauses and clears ads, then schedules one delayed reload. Other states are ignored.
    fun onLifecycleChanged(lifecycleState: AppLifecycleObserver.AppState) {
        when (lifecycleState) {
            AppLifecycleObserver.AppState.FOREGROUND -> {
                resetAdsReloadScope()
                prireNiaRepository.onForeground()
                prireNiaRepository.resumeAds()
                prireNiaRepository.loadAds()
                prireNiaRepository.loadAdConfigs()
            }

            AppLifecycleObserver.AppState.BACKGROUND -> {
                prireNiaRepository.onBackground()
                prireNiaRepository.pauseAds()
                prireNiaRepository.clearAds()
                scheduleTokenRefresh()
            }

            else -> {
            }
        }
    }

    // Updates the id and the System object, then refreshes feature flags for the feature toggle's
    // user. On later calls it may show the change-system hint. The id is set first, so the
    // system/user collector runs even if the System lookup returns null.
    fun selectSystem(systemId: Int) {
        selectedSystemIdFlow.value = systemId
        val system = TDataManager.getInstance().getSystem(systemId)
        selectedSystemObjectFlowInternal.value = system
        featureToggle.setSystem(system)
        val user = featureToggle.getUser()
        if (user != null) {
            viewModelScope.launch {
                updateFeatureFlags(user)
            }
        }

        // The hint logic runs only from the second call on, and only if the first selected system
        // was private or unknown. Example: first private, then public shows CHANGE_SYSTEM once,
        // unless a private system was recorded as visited in an earlier pass.
        if (isFirstSystemPrivate == true) {
            if (system != null && system.isPublic) {
                val currentHints = appHintPreferences.getShownHints()
                val changeSystemType = HintType.CHANGE_SYSTEM
                if (!appHintPreferences.isPrivateSystemVisited() && !currentHints.contains(changeSystemType)) {
                    hintPriorityLevel = changeSystemType.priority
                    currentHints.add(changeSystemType)
                    appHintPreferences.setShownHints(currentHints)
                    _hintBubbleEvent.value = AppHintBubbleView.Guide.CHANGE_SYSTEM_GUIDE
                }
            } else if (system != null && !system.isPublic) {
                appHintPreferences.setPrivateSystemVisited(true)
            }
        }

        // Fixed on the first call only. A null system counts as private.
        if (isFirstSystemPrivate == null) {
            isFirstSystemPrivate = !(system != null && system.isPublic)
        }
    }

    fun setRefreshing(isRefreshing: Boolean) {
        _refreshingEvent.value = isRefreshing
    }

    // Posts the drawer hint attributes on the main dispatcher.
    fun showDrawerHint(viaBannerAttributes: ViaBannerAttributes) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                _bannerAttributes.value = viaBannerAttributes
            }
        }
    }

    // The UI only hears back when the visibility change is allowed. A refused request may instead
    // surface a wall or no-fan event from canShowHideNetwork.
    fun onNetworkClicked(network: Network) {
        viewModelScope.launch {
            if (canShowHideNetwork(network)) {
                showHideNetworkUseCase(network)
                _networkVisibilityChangedEvent.value = network
            }
        }
    }

    // Cancels any earlier collector, then starts a new one only if pending login parameters exist.
    // Each emission of the ads sync flow runs logInUseCase with those parameters. collectLatest
    // abandons an unfinished login when the next emission arrives.
    fun startBookingFlow() {
        val pendingLoginParams = userRepository.getPendingLoginParams()
        if (pendingLoginParams != null) {
            stopBookingFlowJob()
            loginJob = viewModelScope.launch {
                syncAdsFlowUseCase.observe(false).collectLatest {
                    logInUseCase(pendingLoginParams)
                }
            }
        } else {
            stopBookingFlowJob()
        }
    }

    // Each call launches another loop in the same scope, so two calls poll twice as often. The
    // mutex keeps their bodies from overlapping.
    fun startFanStatusPolling() {
        fanStatusPollingScope.launch {
            pollZalnoLixStatus()
        }
    }

    // Cancelling ends every polling loop, and the fresh scope lets a later start work again.
    fun stopFanStatusPolling() {
        fanStatusPollingScope.cancel()
        fanStatusPollingScope = MainScope()
    }

    // Waits 1 s before loading node ads for the given node.
    fun requestNodeUpdate(slnd: SystemLayerNodeId) {
        viewModelScope.launch {
            delay(1000L)
            prireNiaRepository.loadNodeAds(slnd.toNodeRequest())
        }
    }

    // Loading is cleared whatever error code comes back; the result is not otherwise reported.
    fun acceptPdpaConsent() {
        viewModelScope.launch {
            loadingEvent.value = true
            val request = UpdateUserRequest(isPdpaConsented = true)
            val errorCode = updateUserInfoUseCase(request)
            if (errorCode == ErrorCode.NO_ERROR) {
                loadingEvent.value = false
            } else {
                loadingEvent.value = false
            }
        }
    }

    // Linear scan of the latest alerts for an available one with matching vehicle and operator
    // ids; false before any alerts have loaded.
    fun isVehicleAlerted(vehicle: Vehicle): Boolean {
        return alertMap.any {
            it.isAvailable && it.vehicleId == vehicle.id && it.operatorId == vehicle.opId
        }
    }

    // Each call launches its own link-and-activate attempt; nothing prevents two from running at
    // once.
    fun linkAndActivateFan(isSilent: Boolean) {
        viewModelScope.launch {
            val status = linkAndActivateFanUserUseCase.linkAndActivate()
            handleLinkAndActivateStatus(status, isSilent)
        }
    }

    // Each call adds another collector writing to the same holder.
    fun observeSystemBanner() {
        viewModelScope.launch {
            getSystemBannerUseCase.observe(true).collect { banners ->
                _systemBanners.value = banners
            }
        }
    }

    // The polling and ad reload MainScopes are not cancelled here; only the preference listener,
    // billing connection, booking job and reminder timer are released.
    override fun onCleared() {
        super.onCleared()
        settingsPreferences.unregisterOnChangeListener(preferenceChangeListener)
        billingRepository.endConnection()
        stopBookingFlowJob()
        cancelCountdown()
    }

    // Also posts the wall or event that explains a refusal. Anonymous and fake users are always
    // refused. Users not matched by the three branches are always allowed.
    suspend fun canShowHideNetwork(network: Network): Boolean {
        var isAllowed = true
        val user = getCurrentUserUseCase(false)
        when (user) {
            is AnonymousUser -> {
                _wallTypeEvent.value = LoginRegisterWallType(FeatureFlag.Feature.HIDDEN_ROUTES)
                return false
            }

            is FakeUser -> {
                _wallTypeEvent.value = VerificationEmailWallType(
                    user.pendingVerificationEmail,
                    VerificationEmailWall.Source.FEATURES
                )
                return false
            }

            is LoggedInUser -> {
                // Limits apply only when the network's system exists and has fan mode enabled;
                // otherwise a logged-in user is allowed.
                val system = TDataManager.getInstance().getSystem(network.systemId)
                if (system != null && system.isEnableFanMode) {
                    // Example: with 10 networks already hidden, hiding another visible network is
                    // refused. Any non-activated ZalnoLix is refused regardless of the count.
                    val hiddenNetworks =
                        getLanneRixListUseCase(GetHiddenNetworkListUseCase.Params(system.id, false))
                    val zalnoLix = user.zalnoLix
                    // Only activated fans may hide more than 10 networks
                    if (hiddenNetworks.size >= 10 && network.isVisible ||
                        zalnoLix != null && zalnoLix !is ActivatedZalnoLix
                    ) {
                        isAllowed = false
                    }
                }
            }

            else -> return isAllowed
        }
        // An activated ZalnoLix overrides a refusal from the 10-network limit. Otherwise the
        // ZalnoLix type picks the activate wall, the link wall or the no-fan event, and the result
        // stays false.
        if (!isAllowed) {
            val zalnoLix = user.zalnoLix
            if (zalnoLix is ActivatedZalnoLix) {
                isAllowed = true
            } else if (zalnoLix is SelfLinkedZalnoLix) {
                _wallTypeEvent.value = ActivateFanWallType(FeatureFlag.Feature.HIDDEN_ROUTES)
            } else if (zalnoLix is LinkableZalnoLix) {
                _wallTypeEvent.value = LinkFanWallType(FeatureFlag.Feature.HIDDEN_ROUTES)
            } else if (zalnoLix == null) {
                _noFanEvent.call()
            }
        }
        return isAllowed
    }

    // The same handling as a successful activateFanUser, for a status obtained elsewhere.
    fun onActivateFanStatus(status: ActivateFanUserUseCase.Status) {
        viewModelScope.launch {
            _bannerEvent.value = status.toBannerAttributes(context)
            if (status == ActivateFanUserUseCase.Status.Success) {
                loadAlertList()
                _fanActivatedEvent.call()
            }
        }
    }

    fun onSystemSearchResult(userSystemList: List<SearchSystemObject>) {
        // The set difference depends on SearchSystemObject equality.
        val mergedList = (userRepository.getMigratingSystemList() - userSystemList.toSet()).toList()
        if (mergedList.isNotEmpty()) {
            val message = mergedList.joinToString(separator = "\n") {
                "\u30fb${it.systemName}"
            }
            _unmigratedSystemNamesEvent.value = message
        } else {
            notifySystemMigrated()
            userRepository.clearPendingMigration()
        }
    }

    // Posts nothing when no system is selected or booking is disabled. Systems that do not require
    // login always get access. Anonymous and fake users get a wall and a refusal, logged-in users
    // get access, and any other user type gets no event.
    fun checkBookingAccess() {
        viewModelScope.launch {
            val currentSystem = getCurrentSystem() ?: return@launch
            if (!currentSystem.isEnableBooking) return@launch

            if (!currentSystem.isBookingRequireLogin) {
                _bookingAccessEvent.value = true
                return@launch
            }

            when (val activeUser = getCurrentUserUseCase(false)) {
                is AnonymousUser -> {
                    _wallTypeEvent.value = LoginRegisterWallType(FeatureFlag.Feature.BOOKING)
                    _bookingAccessEvent.value = false
                }

                is FakeUser -> {
                    _wallTypeEvent.value = VerificationEmailWallType(
                        activeUser.pendingVerificationEmail,
                        VerificationEmailWall.Source.FEATURES
                    )
                    _bookingAccessEvent.value = false
                }

                is LoggedInUser -> {
                    _bookingAccessEvent.value = true
                }

                else -> {}
            }
        }
    }

    // Clears pending migration before notifying, the reverse of the order in onSystemSearchResult.
    fun finishSystemMigration() {
        viewModelScope.launch {
            userRepository.clearPendingMigration()
            notifySystemMigrated()
        }
    }

    // Only a fake user gets a wall here. The login flag picks the verification source.
    fun checkFanWall(isLoginAction: Boolean) {
        viewModelScope.launch {
            val currentUser = getCurrentUserUseCase(false)
            if (currentUser is FakeUser) {
                _wallTypeEvent.value = VerificationEmailWallType(
                    currentUser.pendingVerificationEmail,
                    if (isLoginAction) VerificationEmailWall.Source.LINK_ACCOUNT else VerificationEmailWall.Source.DEFAULT
                )
            }
        }
    }

    // Posts with the data-change flag set, unlike the re-application from the hidden-list
    // collector.
    fun loadNetworks(networkList: List<Network>) {
        viewModelScope.launch {
            applyNetworkVisibility(networkList, true)
        }
    }

    // Forces the migration for the stored anonymous username, even when that username is null.
    fun migrateAnonymousUsername() {
        viewModelScope.launch {
            val username = userRepository.getAnonymousUsername()
            migrateAnonymousUser(username, true)
        }
    }

    // Never silent, so a NotLinked status can still open the link wall once.
    fun onLinkAndActivateStatus(status: LinkAndActivateFanUserUseCase.Status) {
        viewModelScope.launch {
            handleLinkAndActivateStatus(status, false)
        }
    }

    // Shows at most one thing per call, checked in order, each after a 4 s wait. First comes the
    // new-feature dialog, from the second open day, when its version is unseen. Next is the
    // subscription offer, from the third open day when armed. Then come the favorite-node, menu,
    // request-for-vehicle and route-info hints. Each hint needs to be unshown today, flagged as
    // unshown, and allowed by hintPriorityLevel.
    fun checkAppHints() {
        viewModelScope.launch {
            val shownHints = appHintPreferences.getShownHints()
            val openDayCount = appHintPreferences.getOpenDayCount()
            // The seen version is saved as soon as the dialog is posted, so the dialog appears
            // once per new version.
            if (userRepository.getSeenNewFeatureVersion() != FeatureFlag.getNewFeatureVersion() && openDayCount >= 2) {
                delay(4000L)
                hintPriorityLevel = HintType.NEW_FEATURE_DIALOG.priority
                _newFeatureDialogEvent.value = FeatureFlag.getNewFeatureVersion()
                userRepository.setSeenNewFeatureVersion(FeatureFlag.getNewFeatureVersion())
                return@launch
            }
            // Null is posted when the dialog is not shown.
            _newFeatureDialogEvent.value = null
            val hintDelayMillis = 4000L
            if (zalnoLixAdsPreferences.shouldShowSubscriptionOffer() && openDayCount >= 3) {
                var isSubscriptionOfferShown = false
                // The lines after collectLatest run only once the products flow completes. Each
                // emission restarts the 4 s wait, so only products that stay unchanged for 4 s are
                // posted.
                getSubscriptionProductsUseCase.observe(Unit).collectLatest { products ->
                    delay(hintDelayMillis)
                    _subscriptionOfferEvent.value = products
                    isSubscriptionOfferShown = true
                }
                // The offer is disarmed only if something was posted; otherwise the hints below
                // still get a chance on this call.
                if (isSubscriptionOfferShown) {
                    zalnoLixAdsPreferences.setShouldShowSubscriptionOffer(false)
                    return@launch
                }
            } else {
                _subscriptionOfferEvent.value = null
            }

            // Hints are shown one at a time, only when none with a higher priority was shown
            if (!appHintPreferences.isFavoriteNodeHintShown()) {
                val favoriteNodeHint = HintType.FAVORITE_NODE
                // A hint passes when its priority is lower than the level already shown, or when
                // nothing has been shown. Example: with level 0 any unshown hint passes; after a
                // hint of priority 3, only hints below 3 pass.
                if (!shownHints.contains(favoriteNodeHint) &&
                    (favoriteNodeHint.priority < hintPriorityLevel || hintPriorityLevel == 0) && openDayCount >= 2
                ) {
                    val system = getCurrentSystem()
                    if (system != null && system.isEnableFavorite) {
                        delay(hintDelayMillis)
                        hintPriorityLevel = favoriteNodeHint.priority
                        shownHints.add(favoriteNodeHint)
                        appHintPreferences.setShownHints(shownHints)
                        _hintEvent.value = favoriteNodeHint
                        return@launch
                    }
                }
            }
            // The menu hint needs no system check, only the second open day.
            if (!appHintPreferences.isMenuHintShown()) {
                val menuHint = HintType.MENU
                if (!shownHints.contains(menuHint) &&
                    (menuHint.priority < hintPriorityLevel || hintPriorityLevel == 0) && openDayCount >= 2
                ) {
                    delay(hintDelayMillis)
                    hintPriorityLevel = menuHint.priority
                    shownHints.add(menuHint)
                    appHintPreferences.setShownHints(shownHints)
                    _hintBubbleEvent.value = AppHintBubbleView.Guide.MENU_GUIDE
                    return@launch
                }
            }
            // No open-day requirement, but at least one network in the current list must allow
            // vehicle requests.
            if (!appHintPreferences.isRequestForVehicleHintShown()) {
                val requestForVehicleHint = HintType.REQUEST_FOR_VEHICLE
                if (!shownHints.contains(requestForVehicleHint) &&
                    (requestForVehicleHint.priority < hintPriorityLevel || hintPriorityLevel == 0)
                ) {
                    val requestableNetwork =
                        networkListLiveData.value?.first?.firstOrNull { it.allowRequestForVehicle }
                    if (requestableNetwork != null) {
                        delay(hintDelayMillis)
                        hintPriorityLevel = requestForVehicleHint.priority
                        shownHints.add(requestForVehicleHint)
                        appHintPreferences.setShownHints(shownHints)
                        _hintEvent.value = requestForVehicleHint
                        return@launch
                    }
                }
            }
            // The last fallback, with no day or network conditions, and nothing follows it.
            if (!appHintPreferences.isSeeRouteInfoHintShown()) {
                val seeRouteInfoHint = HintType.SEE_ROUTE_INFO
                if (!shownHints.contains(seeRouteInfoHint) &&
                    (seeRouteInfoHint.priority < hintPriorityLevel || hintPriorityLevel == 0)
                ) {
                    delay(hintDelayMillis)
                    hintPriorityLevel = seeRouteInfoHint.priority
                    shownHints.add(seeRouteInfoHint)
                    appHintPreferences.setShownHints(shownHints)
                    _hintEvent.value = seeRouteInfoHint
                }
            }
        }
    }

    // Starts the billing purchase flow on the given Activity; the result comes through the billing
    // repository, not this method.
    fun startFanLogin(activity: Activity, planId: String?) {
        billingRepository.launchBillingFlow(activity, planId)
    }

    // Refreshes the user first. Any user that is not anonymous, loading and fake included,
    // receives the code, and anonymous users get nothing but the loading toggle.
    fun linkFanByCode(code: String?) {
        viewModelScope.launch {
            loadingEvent.value = true
            val currentUser = getCurrentUserUseCase(true)
            if (currentUser !is AnonymousUser) {
                fanCodeEvent.value = code
            }
            loadingEvent.value = false
        }
    }

    // Each call adds another collector. Every emission replaces the stored alerts, posts them and
    // schedules startVehicleTracking, so repeated emissions each start or refresh tracking after 5
    // s.
    fun loadAlertList() {
        viewModelScope.launch {
            loadAlertListUseCase.observe(10).collect { alerts ->
                alertMap.clear()
                alertMap.addAll(alerts)
                _alertListLoadedEvent.value = alerts
                startVehicleTracking()
            }
        }
    }
}
