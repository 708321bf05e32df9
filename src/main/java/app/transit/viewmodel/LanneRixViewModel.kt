package app.transit.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.util.OneShotLiveData
import app.feature.FeatureFlags
import app.lannerix.ApplyNetworkVisibilityUseCase
import app.lannerix.LanneRixUseCase
import app.user.usecase.AutoLinkUseCase
import app.user.usecase.FanLinkUseCase
import app.user.usecase.UserDataSource
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.callout.ActivateFanCalloutType
import com.obvitix.transitia.model.`object`.callout.JoinZalnoLixCalloutType
import com.obvitix.transitia.model.`object`.callout.LinkFanCalloutType
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.LanneRix
import com.obvitix.transitia.model.`object`.network.LanneRixListUIModel
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.LinkableZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.ZalnoLix
import kotlinx.coroutines.launch
import app.feature.toggle.FeatureToggle

/**
 * Hidden network list management
 *
 * @property application [application context][android.app.Application]
 * @property featureToggle Provides the current system
 * @property getAllLanneRixListUseCase Fetch hidden networks use case
 * @property showHideNetworkUseCase Show/Hide hidden network use case
 * @property getCurrentUserUseCase [UserDataSource] to fetch [BelbeViaUser] related info
 * @property linkAndActivateFanUserUseCase Logic for linking and activating a BelbeVia Fan
 * @property activateFanUserUseCase Logic for activating a BelbeVia Fan
 */
class LanneRixViewModel(
    application: Application,
    private val featureToggle: FeatureToggle,
    private val getAllLanneRixListUseCase: LanneRixUseCase,
    private val showHideNetworkUseCase: ApplyNetworkVisibilityUseCase,
    private val getCurrentUserUseCase: UserDataSource,
    private val linkAndActivateFanUserUseCase: AutoLinkUseCase,
    private val activateFanUserUseCase: FanLinkUseCase,
) : AndroidViewModel(application) {
    /**
     * Link event trigger
     *
     * This is fired whenever the [BelbeViaUser] finishes
     * linking a fan account
     */
    val linkEventLiveData: LiveData<Unit>
        get() = linkEvents

    /**
     * Fan related events
     *
     * True if there's an on-going fan related event
     * False otherwise
     */
    val fanEventLiveData: LiveData<Boolean>
        get() = fanEvents

    /**
     * Fan activation events
     *
     * These are for banners regarding the fan activation status
     */
    val fanActivationEventLiveData: LiveData<Any>
        get() = fanActivationEvents

    /**
     * Network related events
     */
    val networkEventLiveData: LiveData<Unit>
        get() = networkEvents

    /**
     * Callout events
     */
    val calloutTypeLiveData: LiveData<Any>
        get() = calloutTypeState

    /**
     * Hidden network related data
     */
    val lanneRixListLiveData: LiveData<List<LanneRixListUIModel>>
        get() = lanneRixListState

    /**
     * Used to show the loading footer while the hidden networks are fetched
     */
    val loadingStateLiveData: LiveData<Boolean>
        get() = loadingState

    /**
     * Used to show or hide the empty state
     *
     * True, if it should show the empty state
     * False otherwise
     */
    val emptyStateLiveData: LiveData<Boolean>
        get() = emptyState

    /**
     * Used to show or hide the ActivateFan promo
     *
     * True, if it should show the ActivateFan prompt
     * False otherwise
     */
    val linkPromptLiveData: LiveData<Boolean>
        get() = linkPromptState

    /**
     * Current user
     */
    private var currentUser: BelbeViaUser? = null

    /**
     * Current system id, used to filter the hidden network list
     */
    val currentSystemId = SessionManager.currentSystemId ?: 1

    /**
     * System provided by the feature toggle
     */
    val currentSystem: System? = featureToggle.system

    /**
     * Lazy access to the application context, used to build restriction strings and banner
     * attributes.
     */
    private val appContext: Context by lazy { application.applicationContext }


    //region Internal state
    private val networkEvents = OneShotLiveData<Unit>()
    private val fanEvents = OneShotLiveData<Boolean>()
    private val lanneRixListState = MutableLiveData<List<LanneRixListUIModel>>()
    private val loadingState = MutableLiveData<Boolean>()
    private val emptyState = MutableLiveData<Boolean>()
    private val linkPromptState = MutableLiveData<Boolean>()
    private val calloutTypeState = MutableLiveData<Any>()

    private val fanActivationEvents = OneShotLiveData<Any>()

    private val linkEvents = OneShotLiveData<Unit>()
    //endregion

    init {
        // Loading starts before the user flow is collected. Both update the same state.
        loadHiddenNetworks()

        // As soon as we receive the user, we apply his current states to the respective items
        // applyNetworkEnableState is needed to distinguish between fan disabled systems
        // and non-fan enabled ones
        viewModelScope.launch {
            // This collector and loadHiddenNetworks both apply the user's state. Whichever
            // finishes last wins, so both paths must apply the same rules. Before the list
            // arrives, a null list makes the empty state true and leaves the items untouched.
            getCurrentUserUseCase.getUserFlow().collect { belbeViaUser ->
                currentUser = belbeViaUser

                // Update the empty state so we can show the EmptyState view
                updateEmptyState(belbeViaUser, lanneRixListState.value)

                // Update the enable states of the hidden network items and the network UI items
                applyNetworkEnableState(belbeViaUser, lanneRixListState.value)

                // Update link prompt based on the current user state
                updateLinkPrompt(belbeViaUser)

                // Update the callout
                updateCallout(belbeViaUser)
            }
        }
    }

    /**
     * Update the callout for a logged in user whose fan isn't activated
     *
     * @param belbeViaUser Currently logged in [BelbeViaUser]
     */
    private fun updateCallout(belbeViaUser: BelbeViaUser) {
        // Only logged-in users get a callout. A guest leaves the previous callout value in place.
        when (belbeViaUser as? LoggedInUser?) {
            null -> {

            }
            else -> {
                when (belbeViaUser.zalnoLix) {
                    is ActivatedZalnoLix -> {
                        // An activated fan yields null, which clears a callout set earlier.
                        null
                    }
                    is SelfLinkedZalnoLix -> {
                        ActivateFanCalloutType(FeatureFlags.Feature.HIDDEN_ROUTES)
                    }
                    is LinkableZalnoLix -> {
                        LinkFanCalloutType(FeatureFlags.Feature.HIDDEN_ROUTES)
                    }
                    // No fan at all prompts the user to join, not to link.
                    null -> {
                        JoinZalnoLixCalloutType(FeatureFlags.Feature.HIDDEN_ROUTES)
                    }
                }.also { calloutTypeState.value = it }
            }
        }
    }

    /**
     * Update the UI for the hidden network items and network items
     *
     * Important for distinguishing per system, the items and network that are
     * enabled/disabled properly, based on user login and fan mode combination.
     *
     * @param user Currently logged in [BelbeViaUser]
     * @param lanneRixList The current value of [lanneRixListState]
     */
    private fun applyNetworkEnableState(
        user: BelbeViaUser,
        lanneRixList: List<LanneRixListUIModel>?,
    ) {
        // Items are enabled only when the fan is activated or there is no fan at all. A
        // self-linked or linkable fan disables them. Systems without fan mode keep enable = true
        // as built in loadHiddenNetworks.
        val enableStuff = lanneRixList != null
                &&
                (
                        user.zalnoLix is ActivatedZalnoLix
                                || user.zalnoLix == null
                        )


        // Every time we update the user value,
        // update the hidden network items
        lanneRixList?.forEach { lanneRixListItem ->
            lanneRixListItem.system
                ?.takeIf { it.isEnableFanMode }
                ?.let {
                    // This mutates the models held in lanneRixListState in place. The list is
                    // posted again below so observers see the change.
                    lanneRixListItem.isEnable = enableStuff

                    // This section solely controls the system's network list UI
                    lanneRixListItem.lanneRixUIModelList.forEach { network ->
                        network.isEnable = enableStuff
                    }
                }
        }
        lanneRixList?.let { lanneRixListState.value = it }
    }

    /**
     * Determine whether the empty state needs to be shown
     *
     * Situations where we'd need to show the empty state are cases such as:
     * 1) The [BelbeViaUser] is not logged in
     * 2) If [lanneRixList] is null or empty
     *
     * @param user Currently logged in [BelbeViaUser]
     * @param lanneRixList The current value of [lanneRixListState]
     */
    private fun updateEmptyState(
        user: BelbeViaUser,
        lanneRixList: List<LanneRixListUIModel>?,
    ) {
        // A guest always sees the empty state, whatever the list holds.
        when (user as? LoggedInUser?) {
            // No user?
            // show empty state
            null -> {
                emptyState.value = true
            }

            else -> {
                // A logged-in user sees the empty state only for a null or empty list.
                lanneRixList?.let { emptyState.value = it.isEmpty() }
                    ?: run {
                        emptyState.value = true
                    }
            }
        }
    }

    /**
     * Determine whether we need to show the prompt to link a fan for the user or not
     *
     * @param user Currently logged in [BelbeViaUser]
     */
    private fun updateLinkPrompt(user: BelbeViaUser) {
        // The prompt shows for any logged-in user whose fan isn't activated, including a user with
        // no fan.
        linkPromptState.value =
            user is LoggedInUser && user.zalnoLix !is ActivatedZalnoLix
    }


    /**
     * Notify observers of [networkEventLiveData] to update
     */
    fun fireNetworkEvent() {
        viewModelScope.launch {
            networkEvents.sendEvent()
        }
    }

    /**
     * Fetch hidden network list and organize it into a [lanneRixListLiveData]
     */
    fun loadHiddenNetworks() {
        viewModelScope.launch {
            loadingState.value = true
            //get hidden network list
            val lanneRixList = getAllLanneRixListUseCase.fetchHiddenNetworks(true)

            // Filter by current system
            val filteredLanneRixList =
                lanneRixList.filter { it.systemId == currentSystemId }

            // The user is loaded again here instead of reading currentUser, because the collector
            // may not have emitted yet when this coroutine runs.
            val user = getCurrentUserUseCase.loadUser(false)
            val fan = user.zalnoLix

            // The list was already filtered to currentSystemId, so grouping yields at most one
            // entry. An empty fetch yields an empty uiList.
            val uiList = filteredLanneRixList.groupBy {
                it.systemId
            }.mapNotNull { entry ->
                val systemId = entry.key
                val networkList = entry.value

                val system = TDataManager.getInstance().getSystem(systemId)
                var lanneRixRestrictionString: String? = null

                // A system id that TDataManager can't resolve returns null from the system block,
                // so mapNotNull drops that whole group instead of building a model without a
                // system.
                LanneRixListUIModel(
                    system = system?.let {
                        // Fan mode without an activated fan caps the system at 10 networks. An
                        // activated fan, or a system without fan mode, gets the full count, e.g.
                        // 25 networks fetched stay 25.
                        val firstNTake = if (system.isEnableFanMode && fan !is ActivatedZalnoLix)
                            10
                        else
                            networkList.size

                        if (system.isEnableFanMode) {
                            // Only fan-mode systems get a restriction string. It stays null
                            // otherwise because the variable is reset for each group.
                            lanneRixRestrictionString =
                                if (fan is ActivatedZalnoLix)
                                    appContext.getString(StringIds.hidden_network_fan_unlocked)
                                else
                                    appContext.getString(
                                        StringIds.hidden_network_fan_limit,
                                        firstNTake
                                    )
                        }

                        it
                    } ?: return@mapNotNull null,
                    lanneRixUIModelList =
                        // Limit the list when fan mode is enabled and the fan isn't activated
                        if (system != null && system.isEnableFanMode && fan !is ActivatedZalnoLix)
                            networkList.take(10)
                        else
                            networkList,
                    null,
                    footnote = lanneRixRestrictionString,
                    isEnable = true
                )
            }
                // Order current system at the top
                .sortedWith(Comparator { o1, o2 ->
                    (o2.system?.id == featureToggle.system?.id)
                        .compareTo(o1.system?.id == featureToggle.system?.id)
                })

            // Set the list before updateEmptyState and applyNetworkEnableState, since both read
            // lanneRixListState.value.
            lanneRixListState.value = uiList
            loadingState.value = false

            // Update the empty state
            updateEmptyState(user, lanneRixListState.value)

            // As soon as we receive the user, we apply his current states to the respective items
            // applyNetworkEnableState is needed to distinguish between fan disabled systems
            // and non-fan enabled ones
            applyNetworkEnableState(user, lanneRixListState.value)
        }
    }


    /**
     * Activate or link the [BelbeViaUser]'s fan based on its [ZalnoLix] state
     */
    fun activateOrLinkFan() {
        viewModelScope.launch {
            // Before the user flow has emitted, currentUser is null and the call does nothing.
            currentUser?.let { user ->
                when (user as? LoggedInUser?) {
                    null -> {
                        // Ignore deez
                        null
                    }
                    else -> {
                        // Set fan wait state
                        fanEvents.value = true

                        when (user.zalnoLix) {
                            is SelfLinkedZalnoLix -> {
                                activateFanUserUseCase.linkFan()
                                    .also {
                                        // Keep the link prompt only if linking failed
                                        linkPromptState.value = it == FanLinkUseCase.LinkState.Failed
                                    }
                                    .also {
                                        it.toBannerAttributes(appContext).also { stringAttrs ->
                                            fanActivationEvents.value = stringAttrs
                                        }
                                    }
                                    .let {
                                        // linkEvents fires only on Linked. It fires after the
                                        // banner value is set.
                                        if (it == FanLinkUseCase.LinkState.Linked)
                                            linkEvents.sendEvent()
                                    }

                            }

                            is LinkableZalnoLix -> {
                                // The prompt is cleared on Done or Skipped. Any other result keeps
                                // it.
                                linkAndActivateFanUserUseCase.performAutoLink()
                                    .also {
                                        // Keep the link prompt unless linking was done or skipped
                                        linkPromptState.value = !(
                                                it == AutoLinkUseCase.AutoLinkResult.Done ||
                                                        it == AutoLinkUseCase.AutoLinkResult.Skipped
                                                )
                                    }
                                    .also {
                                        // For auto-link, the link event fires before the banner is
                                        // posted.
                                        if (it == AutoLinkUseCase.AutoLinkResult.Done)
                                            linkEvents.sendEvent()
                                    }
                                    .also {
                                        it.toBannerAttributes(appContext).also { stringAttrs ->
                                            fanActivationEvents.value = stringAttrs
                                        }
                                    }
                            }
                            else -> {
                                // Ignore deez
                                null
                            }
                        }.also {
                            // This runs for every fan branch, including the ignored one, so the
                            // wait state is always cleared once the when finishes.
                            fanEvents.value = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a network's shown or hidden state. The restricted flag is true only for a fan-mode
     * system whose user has no activated fan.
     */
    fun setNetworkVisibility(lanneRix: LanneRix, checked: Boolean) {
        viewModelScope.launch {
            //get system
            val system = TDataManager
                .getInstance()
                .getSystem(lanneRix.systemId)

            // Fan mode check
            val belbeViaUser = getCurrentUserUseCase.loadUser(false).zalnoLix

            // The visibility flag is set on the passed object before the use case runs, so the
            // caller's object reflects the new value even if the restriction applies.
            lanneRix.isVisible = checked

            // Restricted when the system has fan mode enabled and the fan isn't activated
            showHideNetworkUseCase.applyVisibility(
                ApplyNetworkVisibilityUseCase.Params(
                    lanneRix,
                    checked,
                    system?.isEnableFanMode == true && belbeViaUser !is ActivatedZalnoLix
                )
            )
        }
    }
}
