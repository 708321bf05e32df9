/*
 * Holds the main screen's state for the activity and its map: the drawer's user and fan rows,
 * login, the selected system and node, map events, surveys and popup ads. Public methods mostly
 * post values to private mutable LiveData that are exposed through read-only getters. Background
 * work starts through launchJob in viewModelScope and is kept in jobs, so cancelJobs can stop it.
 * The current user reaches the drawer only through applyUser, which is fed both by the user flow
 * collected at construction and by explicit loads. Inner collector classes receive repository
 * flows (node lookup, place info, subsystem, popup ads) and write their results into the same
 * LiveData.
 */
package app.transit.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.util.LifecycleBackgroundObserver
import app.core.util.OneShotLiveData
import app.feature.DrawerFanState
import app.feature.DrawerUserState
import app.feature.FeatureFlags
import app.feature.PopupType
import app.ui.widgets.HintBubbleView
import app.user.usecase.AutoLinkUseCase
import app.user.usecase.FanActivateUseCase
import app.user.usecase.FanLinkUseCase
import app.user.usecase.MigrateAnonymousUserUseCase
import app.user.usecase.UserDataSource
import co.belbevia.viaadsdigital.data.PrireNiaStat
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.system.SystemBanner
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.`object`.wall.WallType
import com.obvitix.transitia.model.`object`.zalnolix.SubscriptionPromoOffer
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.repository.SystemLayerNodeRepository
import com.obvitix.transitia.repository.UserRepository
import kotlinx.coroutines.Job
import logging.Logger
import app.feature.MapAnchorConstants
import kotlinx.coroutines.launch
import org.xms.g.maps.model.LatLng
import app.account.LoginUseCase
import androidx.lifecycle.ViewModel
import app.calnerel.NodePlaceInfoUseCase
import app.calnerel.NodePlaceInfoUseCase.NodePlaceInfoResult
import app.network.error.NetworkErrorStatus
import app.support.DateTimeUtils
import app.support.LocaleUtils
import app.usecase.Result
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

/**
 * The context is read for strings, the app locale and the login banner broadcast, so it stays
 * referenced for the whole life of the view model.
 */
class MainViewModel(
    private val context: Context,
    private val loginUseCase: LoginUseCase,
    internal val userDataSource: UserDataSource,
    private val userRepository: UserRepository,
    private val fanActivateUseCase: FanActivateUseCase,
    private val migrateAnonymousUserUseCase: MigrateAnonymousUserUseCase,
    private val systemLayerNodeRepository: SystemLayerNodeRepository,
    private val nodePlaceInfoUseCase: NodePlaceInfoUseCase,
    private val networkRepository: com.obvitix.transitia.repository.NetworkRepository,
    private val surveyRepository: com.obvitix.transitia.repository.SurveyRepository,
    internal val appHintPreferences: com.obvitix.transitia.model.preference.AppHintPreferences,
    private val featureToggle: app.feature.toggle.FeatureToggle,
    private val shortcutFavoriteUseCase: app.calnerel.ShortcutFavoriteUseCase,
    private val adsRepository: ads.repository.AdsRepository,
    private val currentUserPreferences: com.obvitix.transitia.model.preference.CurrentUserPreferences,
    private val zalnoLixRepository: com.obvitix.transitia.repository.ZalnoLixRepository,
    private val refreshAnnouncementsUseCase: announcements.RefreshAnnouncementsUseCase,
) : ViewModel() {
    /**
     * Built here with its own CoroutineDispatchers instead of being passed in; only loadSurveys
     * uses it.
     */
    private val surveyFilterUseCase = app.survey.SurveyFilterUseCase(app.coroutines.CoroutineDispatchers(), surveyRepository)

    // ---- the activity's drawer, user and fan state ----
    private val _drawerEvent = OneShotLiveData<Boolean>()
    val drawerEvent: LiveData<Boolean> get() = _drawerEvent
    private val _helpEvent = OneShotLiveData<Unit>()
    val helpEvent: LiveData<Unit> get() = _helpEvent
    private val _sessionEvent = OneShotLiveData<Unit>()
    val sessionEventLive: LiveData<Unit> get() = _sessionEvent
    private val _user = MutableLiveData<BelbeViaUser>()
    val userLive: LiveData<BelbeViaUser> get() = _user
    private val _fan = MutableLiveData<ZalnoLix?>()
    val fanLive: LiveData<ZalnoLix?> get() = _fan
    /**
     * Returns the same LiveData as fanLive, so observers of either name receive every fan value.
     */
    val busFan: LiveData<ZalnoLix?> get() = _fan
    private val _loading = MutableLiveData(false)
    val loadingState: LiveData<Boolean> get() = _loading
    private val _userProfileActionEvent = OneShotLiveData<String>()
    val userProfileActionEvent: LiveData<String> get() = _userProfileActionEvent
    private val loginStateLiveData = MutableLiveData<UserLoginState>(UserLoginState.Initial)
    val loginStateLive: LiveData<UserLoginState> get() = loginStateLiveData
    /**
     * Returns the same LiveData as loginStateLive; it starts at UserLoginState.Initial until
     * checkLoginState or the login flow posts a state.
     */
    val userLoginState: LiveData<UserLoginState> get() = loginStateLiveData
    private val _system = MutableLiveData<System>()
    val systemLive: LiveData<System> get() = _system
    private val _bookingSystem = MutableLiveData<System?>()
    val bookingSystemLive: LiveData<System?> get() = _bookingSystem
    private val _fanWallEvent = OneShotLiveData<Unit>()
    val fanWallEvent: LiveData<Unit> get() = _fanWallEvent
    private val _wallEvent = OneShotLiveData<WallType>()
    val wallEvent: LiveData<WallType> get() = _wallEvent
    private val _fanLinkMessage = OneShotLiveData<ViaBannerAttributes>()
    val fanLinkMessage: LiveData<ViaBannerAttributes> get() = _fanLinkMessage
    private val _userStatus = MutableLiveData<DrawerUserState>()
    val userStatusLive: LiveData<DrawerUserState> get() = _userStatus
    private val _fanLinkStatus = MutableLiveData<DrawerFanState>()
    val fanLinkStatusLive: LiveData<DrawerFanState> get() = _fanLinkStatus
    private val _subscriptionDialogEvent = OneShotLiveData<String>()
    val subscriptionDialogEvent: LiveData<String> get() = _subscriptionDialogEvent
    internal val promoOffer = OneShotLiveData<SubscriptionPromoOffer>()
    val promoOfferEvent: LiveData<SubscriptionPromoOffer> get() = promoOffer
    /**
     * A BooleanRef and not a plain Boolean, so subscriptionPromo can set the flag through the
     * reference it receives; once the flag is set, showSubscriptionSheet launches nothing more.
     */
    private val promoShown = kotlin.jvm.internal.Ref.BooleanRef()
    private val _errorEvent = OneShotLiveData<String>()
    val errorEvent: LiveData<String> get() = _errorEvent
    private val _newFeatureEvent = OneShotLiveData<FeatureFlags.Feature>()
    val newFeatureEvent: LiveData<FeatureFlags.Feature> get() = _newFeatureEvent
    private val popupAdsLiveData = OneShotLiveData<PrireNia>()
    val adsPopupEvent: LiveData<PrireNia> get() = popupAdsLiveData
    private val _areaIds = OneShotLiveData<MigrateAnonymousUserUseCase.MigrateResult>()
    val areaIds: LiveData<MigrateAnonymousUserUseCase.MigrateResult> get() = _areaIds
    private val _hintsEvent = OneShotLiveData<List<Any>>()
    val hintsEvent: LiveData<List<Any>> get() = _hintsEvent
    private val _tabReady = MutableLiveData(false)
    val tabReadyLive: LiveData<Boolean> get() = _tabReady

    // ---- the map's state ----
    private val _mainMarkerChangeEvent = OneShotLiveData<Unit>()
    val mainMarkerChangeEvent: LiveData<Unit> get() = _mainMarkerChangeEvent
    /**
     * The second value of the pair is true only when the list differs from the one already held
     * (see updateNetworks).
     */
    private val _networkListState = MutableLiveData<Pair<List<Network>, Boolean>>()
    val networkListState: LiveData<Pair<List<Network>, Boolean>> get() = _networkListState
    private val _shouldShowMemberNoti = MutableLiveData(false)
    val shouldShowMemberNoti: LiveData<Boolean> get() = _shouldShowMemberNoti
    private val _refreshNetworksEvent = OneShotLiveData<Unit>()
    val refreshNetworksEvent: LiveData<Unit> get() = _refreshNetworksEvent
    /**
     * True while the app is in the background or after stopUpdates; refreshState and a foreground
     * state clear it.
     */
    private val _noInteraction = MutableLiveData(false)
    val noInteraction: LiveData<Boolean> get() = _noInteraction
    private val _resetMapEvent = OneShotLiveData<Unit>()
    val resetMapEvent: LiveData<Unit> get() = _resetMapEvent
    private val _systemBanner = MutableLiveData<SystemBanner?>()
    val systemBanner: LiveData<SystemBanner?> get() = _systemBanner
    private val _showGuideEvent = OneShotLiveData<PopupType>()
    val showGuideEvent: LiveData<PopupType> get() = _showGuideEvent
    private val _showHintEvent = OneShotLiveData<HintBubbleView.GuideType>()
    val showHintEvent: LiveData<HintBubbleView.GuideType> get() = _showHintEvent
    /**
     * Emptied when the selected node is set to null, and given a single node by loadNodeDetail.
     */
    private val _selectedPlaceNodes = MutableLiveData<List<Node>>(emptyList())
    val selectedPlaceNodes: LiveData<List<Node>> get() = _selectedPlaceNodes
    private val _isShowingAds = MutableLiveData(false)
    val isShowingAds: LiveData<Boolean> get() = _isShowingAds
    private val _infoGuideEvent = OneShotLiveData<Unit>()
    val infoGuideEvent: LiveData<Unit> get() = _infoGuideEvent
    private val _locationRequestEvent = OneShotLiveData<Unit>()
    val locationRequestEvent: LiveData<Unit> get() = _locationRequestEvent
    private val _surveyState = MutableLiveData(false)
    val surveyState: LiveData<Boolean> get() = _surveyState
    private val _seeAnnouncementEvent = OneShotLiveData<Unit>()
    val seeAnnouncementEvent: LiveData<Unit> get() = _seeAnnouncementEvent
    private val _routeList = MutableLiveData<List<Any>>(emptyList())
    val routeList: LiveData<List<Any>> get() = _routeList
    private val selectedNodeLiveData = MutableLiveData<Node>()
    val nodeSelectionEvent: LiveData<Node> get() = selectedNodeLiveData
    /**
     * Despite its name this is a LiveData; it holds the last place info result that StateCollector
     * received.
     */
    private val _networkStateFlow = MutableLiveData<NodePlaceInfoResult>()
    val placeInfoResult: LiveData<NodePlaceInfoResult> get() = _networkStateFlow
    private val selectedSubsystemLiveData = MutableLiveData<Subsystem?>()
    val subsystemState: LiveData<Subsystem?> get() = selectedSubsystemLiveData
    /**
     * Holds only the shortcut chosen in selectLayerModeShortcut, as a one-element list.
     */
    private val _nearbyNodes = MutableLiveData<List<LayerModeShortcut>>(emptyList())
    private val _layerModeShortcuts = MutableLiveData<List<LayerModeShortcut>>()
    val layerModeShortcuts: LiveData<List<LayerModeShortcut>> get() = _layerModeShortcuts
    /**
     * Seeded from SessionManager at construction, so observers get the current id before anything
     * sets a new one.
     */
    private val _selectedSystemId = MutableLiveData<Int?>(SessionManager.currentSystemId)

    /** Subsystems loaded so far, so a node of a known subsystem skips the network call. */
    private val subsystems = mutableListOf<Subsystem>()
    /**
     * Every launchJob adds its job here, and finished jobs stay in the list; only cancelJobs
     * empties it.
     */
    private val jobs = mutableListOf<Job>()
    /**
     * Cancelled separately from jobs, by both cancelJobs and onLoginFinished.
     */
    private var loginJob: Job? = null
    private var drawerOpen = false
    private var pendingEmail: String? = null
    private var surveysExist = false
    private var userLatLng: LatLng? = null
    private var appState: LifecycleBackgroundObserver.AppState? = null
    private var visibleNetworks: List<*> = emptyList<Any>()
    private var selectedVehicle: Vehicle? = null
    /**
     * Set by moveAnonymousData to the time the login flow began.
     */
    private var loginStartTime = 0L

    /**
     * A public var, so setGuidePriority and outside code can both change it.
     */
    var displayingGuidePriority: Int = 0

    /** The system the map shows; every setter also makes it the session's and the feature toggle's current system. */
    var selectedSystemId: Int?
        get() = SessionManager.currentSystemId
        set(value) {
            // SessionManager is written first so the getter already returns the new id when
            // observers of _selectedSystemId react.
            SessionManager.currentSystemId = value
            _selectedSystemId.value = value
            // A null id, or an id TDataManager returns no system for, leaves _system and the
            // feature toggle on the previous system; only the id is updated.
            value?.let { TDataManager.getInstance().getSystem(it) }?.let {
                _system.value = it
                // the screens that read the selected system from the feature toggle (favourites, hidden routes)
                featureToggle.setSystem(it)
            }
        }

    /** The node picked on the map, by its ids. */
    var selectedNode: SystemLayerNodeId? = null
        /**
         * Only setSelectedNodeId can change it, so clearing the node also clears the place nodes
         * and subsystem.
         */
        private set

    val currentSlnd: SystemLayerNodeId? get() = selectedNode

    /**
     * Before any location arrives through setUserLatLng, the map's default center is used.
     */
    val currentLatLng: LatLng get() = userLatLng ?: MapAnchorConstants.defaultCenter

    fun selectedSystemId(): LiveData<Int?> = _selectedSystemId

    fun nearbyNodesLive(): LiveData<List<LayerModeShortcut>> = _nearbyNodes

    /**
     * Looked up again from TDataManager on every call; null when no system is selected or none
     * exists for the id.
     */
    fun getSelectedSystem(): System? = selectedSystemId?.let { TDataManager.getInstance().getSystem(it) }

    fun getAnnouncementSystemId(): Int? = selectedSystemId

    fun setSelectedSystemId(systemId: Int) {
        selectedSystemId = systemId
    }

    fun setSelectedNodeId(slnd: SystemLayerNodeId?) {
        selectedNode = slnd
        // Only a null clears the place nodes and subsystem; a new node keeps the old place nodes
        // until loadNodeDetail posts the new one.
        if (slnd == null) {
            _selectedPlaceNodes.value = emptyList()
            selectedSubsystemLiveData.value = null
        }
    }

    // ---- drawer, session and login ----
    fun setDrawerOpen(isOpen: Boolean) {
        drawerOpen = isOpen
        _drawerEvent.value = isOpen
    }

    // The drawer's user and fan rows follow the current user as it changes too (a sign-in on a login wall, a logout).
    init {
        // This collection runs for the whole life of viewModelScope and is not added to jobs, so
        // cancelJobs does not stop it.
        viewModelScope.launch { userDataSource.getUserFlow().collect { applyUser(it) } }
    }

    /** The drawer's user and fan rows follow the user last loaded. */
    fun runDrawerTimer() {
        launchJob {
            // Loads the user once, allowing a cached copy (forceRemote = false); nothing here
            // repeats the load.
            applyUser(userDataSource.loadUser(forceRemote = false))
        }
    }

    fun checkLoginState() {
        launchJob {
            val user = userDataSource.loadUser(forceRemote = false)
            applyUser(user)
            // Every user that is not a LoggedInUser, anonymous users included, maps to a logout
            // that was not forced.
            loginStateLiveData.value = when (user) {
                is LoggedInUser -> UserLoginState.LoggedIn(user)
                else -> UserLoginState.LoggedOut(isForced = false)
            }
            // Surveys load only after the login state is posted, because both run in the same job.
            loadSurveys()
        }
    }

    /** Retries what failed last: the user is read again from the server. */
    fun retry() {
        launchJob {
            // The loading flag frames the remote read, so the screen shows progress until the
            // server's user has been applied.
            _loading.value = true
            applyUser(userDataSource.loadUser(forceRemote = true))
            _loading.value = false
        }
    }

    fun refreshLanguage() {
        // A language change is handled as a full map reset.
        _resetMapEvent.value = Unit
    }

    fun setPendingEmail(action: String?) {
        pendingEmail = action
        // A null action opens the profile as it is (the drawer's user row).
        _userProfileActionEvent.value = action
    }

    /**
     * No user yet or an anonymous user gets the wall only for a fan action; a signed-in user
     * without a zalnoLix gets it for any action; a user with one gets nothing. Example: a verified
     * user with a null zalnoLix and isFanAction false still sees the wall.
     */
    fun checkFakeUserWall(isFanAction: Boolean) {
        val user = _user.value
        if (user == null || user is AnonymousUser) {
            if (isFanAction) _fanWallEvent.value = Unit
        } else if (user.zalnoLix == null) {
            _fanWallEvent.value = Unit
        }
    }

    /** The fan plan's intro offer, once: SubscriptionPromoCoroutine picks it from the active fan products. */
    fun showSubscriptionSheet() {
        if (promoShown.element) return
        // The 4000 ms value is passed to subscriptionPromo along with promoShown, so that function
        // decides when the offer is posted and when the flag is set.
        launchJob { zalnoLixRepository.subscriptionFlow().collect { subscriptionPromo(viewModelScope, 4000L, promoShown, it) } }
    }

    fun showPurchaseStatus(result: AutoLinkUseCase.AutoLinkResult) {
        _fanLinkMessage.value = result.toBannerAttributes(context)
    }

    fun setPurchaseStatus(result: FanLinkUseCase.LinkState) {
        _fanLinkMessage.value = result.toBannerAttributes(context)
    }

    fun resolveSubscriptionConflict(context: Context, claimUuid: String) {
        _subscriptionDialogEvent.value = claimUuid
    }

    /** Takes the fan over to this device once the user confirmed it. */
    fun confirmFanTransfer(confirmed: Boolean) {
        // A declined transfer returns at once, without touching the loading flag.
        if (!confirmed) return
        launchJob {
            _loading.value = true
            // The fan is activated before the user is read from the server, so the reloaded user
            // already carries the fan that the drawer rows are built from.
            fanActivateUseCase.activate()
            applyUser(userDataSource.loadUser(forceRemote = true))
            _loading.value = false
        }
    }

    fun onHelpMenuSelected() {
        _helpEvent.value = Unit
    }

    fun onBottomNavMenuSelected() {
        _bookingSystem.value = getSelectedSystem()
    }

    /** A tap on the booking tab: the bar follows the selected system, and a system that books opens the booking tab. */
    fun checkBooking() {
        _bookingSystem.value = getSelectedSystem()
        // A system without booking leaves _tabReady as it was; it is never set back to false here.
        if (getSelectedSystem()?.isEnableBooking == true) _tabReady.value = true
    }

    fun clearBookingMessage() {
        _bookingSystem.value = null
    }

    fun loadAnnouncements() {
        // The announcement refresh and the survey load run as separate jobs, so neither waits for
        // the other.
        launchJob { refreshAnnouncementsUseCase.refreshAnnouncements() }
        loadSurveys()
    }

    /** Loads the user's open surveys of the announcement systems; SurveyBannerCollector posts those to show as hints. */
    fun loadSurveys() {
        launchJob {
            // Any user who is not a VerifiedUser is looked up as user id 0.
            val userId = (userDataSource.loadUser(false) as? VerifiedUser)?.userId ?: 0
            val collector = SurveyBannerCollector(this, userId)
            surveyFilterUseCase.execute(
                app.survey.SurveyFilterUseCase.Parameters(SessionManager.currentAnnouncementSystemIdsFlow.value, null)
            ).collect { collector.collectBanners(it) }
        }
    }

    internal fun postHints(hints: List<Any>) {
        _hintsEvent.value = hints
    }

    fun refreshAnnouncements() {
        launchJob { refreshAnnouncementsUseCase.refreshAnnouncements() }
        loadSurveys()
    }

    fun onPrireNiaSelected(prireNia: PrireNia) {
        // Choosing an ad only marks that no ad popup is on screen; the chosen ad itself is not
        // used here.
        _isShowingAds.value = false
    }

    fun logPrireNiaStat(prireNiaStat: PrireNiaStat) {
        Logger.log("PrireNia stat: $prireNiaStat")
    }

    fun setGuidePriority(priority: Int) {
        displayingGuidePriority = priority
    }

    fun resetGuides() {
        loadSurveys()
    }

    /** A survey may open only when one exists and no ad popup is on screen. */
    suspend fun isSurveyEnabled(): Boolean = surveysExist && _isShowingAds.value != true

    fun setSurveysExist(exist: Boolean) {
        // Kept in both the field and the LiveData, so checkSurveys can post the stored value again
        // later.
        surveysExist = exist
        _surveyState.value = exist
    }

    fun checkSurveys() {
        _surveyState.value = surveysExist
    }

    /** Ends the login retries and every request this view model started. */
    fun cancelJobs() {
        // loginJob is not in jobs, so it is cancelled on its own. The popup ads collector was
        // started through launchJob, so it stops here as well; the user flow collector from init
        // does not.
        loginJob?.cancel()
        loginJob = null
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    // ---- map ----
    fun showBanner(banner: ViaBannerAttributes) {
        // Shares _fanLinkMessage with the purchase and link results, so all of these banners reach
        // the screen through one observer.
        _fanLinkMessage.value = banner
    }

    fun closeInfoBanner() {
        _systemBanner.value = null
    }

    fun refresh() {
        _refreshNetworksEvent.value = Unit
    }

    fun refreshAlerts() {
        _mainMarkerChangeEvent.value = Unit
    }

    fun refreshState() {
        _noInteraction.value = false
    }

    fun stopUpdates() {
        _noInteraction.value = true
    }

    fun setAppState(state: LifecycleBackgroundObserver.AppState) {
        appState = state
        // Any state other than BACKGROUND clears the flag, and the state is also kept in appState.
        _noInteraction.value = state == LifecycleBackgroundObserver.AppState.BACKGROUND
    }

    /**
     * The list is new data only when it differs from the one held: the map refreshes on new data and
     * the refresh hands the cached list back at once, which must not ask again.
     */
    fun updateNetworks(networks: List<Network>) {
        // Compared with equals on the held list. Example: first call with list A, nothing held,
        // gives true; a second call with an equal list gives false, and a list with one more
        // network gives true again.
        _networkListState.value = Pair(networks, networks != _networkListState.value?.first)
    }

    fun setVisibleNetworks(routes: List<*>) {
        // The raw list, nulls included, is kept in visibleNetworks, while routeList gets it
        // without nulls.
        visibleNetworks = routes
        _routeList.value = routes.filterNotNull()
    }

    fun setUserLatLng(latLng: LatLng) {
        userLatLng = latLng
    }

    fun onUserLocationChanged(latLng: LatLng) {
        // Only asks for a location while no node is selected; the new position is not stored here,
        // since setUserLatLng does that.
        if (selectedNode == null) _locationRequestEvent.value = Unit
    }

    /** The map's shortcut bar: the backend's layer/mode shortcuts, their stops marked as favourites. */
    fun loadLayerModeShortcuts() {
        launchJob {
            shortcutFavoriteUseCase.execute(Unit).collect { result ->
                if (result is usecase.Result.Success) _layerModeShortcuts.value = result.result
            }
        }
    }

    fun selectLayerModeShortcut(shortcut: LayerModeShortcut) {
        _nearbyNodes.value = listOf(shortcut)
    }

    /** True when the vehicle is selected after the toggle. */
    fun toggleVehicleSelection(vehicle: Vehicle): Boolean {
        // Example: with nothing selected, toggling A selects A and returns true; toggling A again
        // clears it and returns false; toggling B while A is selected selects B and returns true.
        selectedVehicle = if (selectedVehicle == vehicle) null else vehicle
        return selectedVehicle != null
    }

    /** Hides the network from the map's lists (a hidden route, LanneRix). */
    fun hideNetwork(network: Network) {
        launchJob { networkRepository.hideNetwork(network) }
    }

    /** Records for this user that the survey's banner was shown (markSurveyBannerShown); nothing is sent. */
    fun sendSurvey(response: com.obvitix.transitia.model.`object`.survey.SurveyResponse) {
        launchJob { markSurveyBannerShown(response) }
    }

    /** Hidden routes (LanneRix) belong to fans: hiding a network needs a logged-in user with an activated fan. */
    suspend fun checkHideNetworkAllowed(network: Network): Boolean {
        val user = userDataSource.loadUser(forceRemote = false)
        // Both conditions are needed: a logged-in user whose zalnoLix is not an ActivatedZalnoLix
        // is refused, and so is any user who is not a LoggedInUser.
        return user is LoggedInUser && user.zalnoLix is ActivatedZalnoLix
    }

    /** Opens the node that a link names; with none found the given node is shown. */
    fun startNodeRequest(uuid: String, node: Node?, delayAndDebounceTimeout: Long) {
        launchJob {
            systemLayerNodeRepository.getNodeByUuid("", uuid)
                .collect(NodeCollector(delayAndDebounceTimeout, node))
        }
    }

    fun loadNodeDetail(slnd: SystemLayerNodeId) {
        launchJob {
            // Only a successful result holding a Node updates the place nodes; anything else
            // leaves them as they were.
            systemLayerNodeRepository.getNodeDetails(slnd).collect { result ->
                if (result is Result.Success<*>) {
                    (result.result as? Node)?.let { _selectedPlaceNodes.value = listOf(it) }
                }
            }
        }
    }

    fun loadPlaceInfo(slnd: SystemLayerNodeId) {
        launchJob {
            // Every emission of the place info use case, whatever its state, is posted as it
            // comes.
            nodePlaceInfoUseCase.execute(slnd).collect(StateCollector())
        }
    }

    fun loadSubsystem(node: Node) {
        launchJob {
            // Runs the loader inside this job, so both the cache check and any fetch can be
            // cancelled with the other jobs.
            SubsystemLoader(node)()
        }
    }

    // ---- helpers of the inner flows ----
    private fun launchJob(block: suspend () -> Unit) {
        // The job is kept even after it completes, so cancelJobs can reach every job started here.
        jobs.add(viewModelScope.launch { block() })
    }

    private fun applyUser(user: BelbeViaUser) {
        // The user and fan are posted before the drawer states, so observers of the row states can
        // read the new user from userLive.
        _user.value = user
        _fan.value = user.zalnoLix
        // Example: an AnonymousUser hides the profile row; a VerifiedUser gets the profile edit
        // row; any other user, such as a signed-in user who is not verified, gets the verify row.
        _userStatus.value = when (user) {
            is AnonymousUser -> DrawerUserState.DRAWER_GONE
            is VerifiedUser -> DrawerUserState.DRAWER_EDIT_USER_PROFILE
            else -> DrawerUserState.DRAWER_USER_VERIFY
        }
        _fanLinkStatus.value = when {
            // Anonymous is tested first, so an anonymous user never shows a fan row, whatever its
            // zalnoLix holds.
            user is AnonymousUser -> DrawerFanState.NOT_SHOW
            user.zalnoLix == null -> DrawerFanState.DRAWER_LINK_FAN
            else -> DrawerFanState.DRAWER_ENABLE_FAN
        }
    }

    private fun currentStartTime(): Long = java.lang.System.currentTimeMillis()

    private fun onMoveAnonymousDataStarted() {
        // Turned off again at the end of moveAnonymousData once the result is posted.
        _loading.value = true
    }

    /** Moves this installation's anonymous data to the account that just signed in. */
    private suspend fun moveAnonymousData(startTime: Long) {
        loginStartTime = startTime
        // Migration is not forced (isForceMigrate = false) and uses the anonymous username stored
        // in userRepository.
        val result = migrateAnonymousUserUseCase(
            MigrateAnonymousUserUseCase.Parameters(userRepository.getAnonymousUsername(), isForceMigrate = false)
        )
        // Only a successful migration triggers onSystemMigrated, but every result, failures
        // included, is posted to _areaIds.
        if (result is MigrateAnonymousUserUseCase.MigrateResult.MigrateSuccess) {
            userRepository.onSystemMigrated()
        }
        _areaIds.value = result
        _loading.value = false
    }

    private suspend fun onLoginFinished() {
        val user = userDataSource.loadUser(forceRemote = false)
        applyUser(user)
        loginJob?.cancel()
    }

    inner class LoginBannerFlow(private val loginParams: LoginUseCase.LoginParams) {
        suspend operator fun invoke(viewAdsOutputState: SyncAdsOutputState) {
            // Taken once before the loop, so every retry passes the same start time to
            // moveAnonymousData.
            val startTime = currentStartTime()
            // This loop keeps retrying every five seconds until a login succeeds or the calling
            // coroutine is cancelled.
            while (true) {
                // New parameters are built on every attempt, with the username and password
                // trimmed and the app locale read again.
                val cloneData = LoginUseCase.LoginParams(
                    loginParams.username.trim(),
                    loginParams.password.trim(),
                    LocaleUtils.getAppLocale(context),
                    LoginMethod.NORMAL
                )
                when (loginUseCase.run(cloneData)) {
                    NetworkErrorStatus.NO_ERROR -> {
                        val user = userDataSource.loadUser(forceRemote = false)
                        val isSuccess = user is LoggedInUser
                        // NO_ERROR with a loaded user that is not a LoggedInUser falls through to
                        // the delay and tries again.
                        if (isSuccess) {
                            val intent =
                                Intent("actionShowBanner").apply {
                                    val attributes =
                                        ViaBannerAttributes(
                                            title = context.getString(StringIds.loginSuccessMessage),
                                            iconDrawableRes = ResourceIdsB.bannerSuccessIcon,
                                            style = "success"
                                        )
                                    putExtra("extraViaBannerAttributes", attributes)
                                    // Setting the package limits the broadcast to receivers inside
                                    // this app.
                                    `package` = context.packageName
                                }
                            context.sendBroadcast(intent)
                            // A VerifiedUser whose anonymous data is not moved yet starts the
                            // migration; one whose data is moved gets the session event; a
                            // LoggedInUser that is not a VerifiedUser gets neither.
                            if (user is VerifiedUser) {
                                if (!user.isAnonymousDataMoved) {
                                    onMoveAnonymousDataStarted()
                                    moveAnonymousData(startTime = startTime)
                                } else {
                                    _sessionEvent.value = Unit
                                }
                            }
                            onLoginFinished()
                            // Returning here is what ends the retry loop after a successful login.
                            return
                        }
                    }
                    NetworkErrorStatus.USER_LOGOUT_ERROR -> {
                        // This branch does not return, so after the forced logout, activation and
                        // reload, the loop waits and tries to log in again.
                        loginStateLiveData.value = UserLoginState.LoggedOut(isForced = true)
                        fanActivateUseCase.activate()
                        userDataSource.loadUser(forceRemote = true)
                        onLoginFinished()
                    }
                    else -> {
                        // Nothing
                    }
                }
                // Attempts are spaced 5000 ms apart; delay is also where a cancelled coroutine
                // leaves the loop.
                delay(5000L)
            }
        }
    }

    // Popup campaigns: after each ads sync, the first popup-position ad that PopupAdsCollector lets through
    // (by this user's popup views so far) is the popup event.
    init {
        launchJob {
            adsRepository.getPositionAdsFlow(PrireNia.Position.POPUP).collect { ads ->
                val userId = currentUserPreferences.currentUserId()
                // The stats are filtered to the current user on every ads emission, and the time
                // is read at that moment, so a user switch or a new day takes effect on the next
                // sync.
                PopupAdsCollector(currentUserPreferences.popupAdsStats().filter { it.userId == userId },
                    DateTimeUtils.currentTimeMillis()).emit(ads)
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
                // Null and UNKNOWN tiers are never shown, GLOBAL always passes, and SYSTEM and
                // ADVERTISE pass only when the selected system has isEnableAdsNetwork set.
                val isTierEnabled = when (it.adsTier) {
                    null,
                    PrireNia.Tier.UNKNOWN -> false

                    PrireNia.Tier.GLOBAL -> true

                    PrireNia.Tier.SYSTEM,
                    PrireNia.Tier.ADVERTISE -> (selectedSystem?.isEnableAdsNetwork == true)
                }
                if (!isTierEnabled) return@find false
                val mStats = popupStats.filter { stat -> stat.adsId == it.adsId }
                // Counts the views of this ad that fall on the same day as startOfDayTime
                // according to DateTimeUtils.daysBetweenMillis.
                val dailyStats = mStats.filter { stat ->
                    DateTimeUtils.daysBetweenMillis(
                        stat.displayTimeMillis,
                        startOfDayTime
                    ) == 0L
                }
                // A missing limit becomes 0, and since no count is below 0, an ad without both
                // limits is never chosen.
                val maxPerUser = it.maxImpressionPerUser ?: 0L
                val maxPerDay = it.maxImpressionPerDay ?: 0L
                // Example: maxImpressionPerUser 3, maxImpressionPerDay 1, and two past views with
                // one of them today give 2 < 3 but not 1 < 1, so the ad is skipped; an ad with a
                // null or blank image link is skipped too.
                mStats.size < maxPerUser && dailyStats.size < maxPerDay &&
                    !it.adsImageLink.orEmpty().isBlank()
            }?.let {
                // When no ad passes, nothing is posted and the previous popup is not repeated.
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
    ) : FlowCollector<Result<*, *>> {
        override suspend fun emit(value: Result<*, *>) {
            onNodeEmitted(result = value)
        }

        private suspend fun onNodeEmitted(result: Result<*, *>) {
            when (result) {
                // Loading results post nothing, so the last selected node stays as it was.
                Result.Loading -> {
                    // Nothing
                }
                is Result.Success<*> -> {
                    (result.result as List<Node>).firstOrNull()?.let {
                        // The delay runs before the post, so a cancelled job ends here without
                        // changing the selection.
                        delay(delayAndDebounceTimeout)
                        selectedNodeLiveData.value = it
                    } ?: nodeExtra?.let {
                        delay(delayAndDebounceTimeout)
                        selectedNodeLiveData.value = it
                    }
                }
                is Result.Error -> {
                    // A failed lookup still opens the node that was given, when there is one.
                    nodeExtra?.let {
                        delay(delayAndDebounceTimeout)
                        selectedNodeLiveData.value = it
                    }
                }
            }
        }
    }

    inner class SubsystemCollector : FlowCollector<Result<Subsystem, *>> {
        override suspend fun emit(value: Result<Subsystem, *>) {
            onSubsystemEmitted(result = value)
        }

        private suspend fun onSubsystemEmitted(result: Result<Subsystem, *>) {
            when (result) {
                Result.Loading -> {
                    // Nothing
                }
                is Result.Success -> {
                    // Each success is added to the cache; SubsystemLoader checks that cache before
                    // fetching, so a subsystem already held is not fetched again.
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
            // A node with null or empty subsystemIds gets -1 and returns early, as does a system
            // id of -1, leaving the current selection unchanged.
            val subsystemId = node.subsystemIds?.firstOrNull() ?: -1
            if (systemId == -1 || subsystemId == -1) {
                return
            }
            // A cached subsystem must match both the system id and the subsystem id; only a miss
            // on both ids together starts the repository fetch.
            subsystems.find { it.systemId == systemId && it.subsystemId == subsystemId }
                ?.let {
                    selectedSubsystemLiveData.value = it
                } ?: systemLayerNodeRepository
                .getLayerNodes(systemId, subsystemId)
                .collect(SubsystemCollector())
        }
    }
}
