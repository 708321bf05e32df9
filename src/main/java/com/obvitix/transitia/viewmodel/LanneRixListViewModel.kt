/*
 * Loads hidden networks, groups them by system into list UI models, and exposes the list, an
 * empty-state flag, a fan-link flag, a callout value and several event streams as LiveData. The
 * init block starts a list load and collects the current-user flow. Each user emission recomputes
 * the empty state and the fan enable flags from whatever list is posted at that moment, then
 * updates the link flag and the callout. loadHiddenNetworks runs the same empty-state and enable
 * steps after it posts a list, so the result is the same whichever of the two finishes first.
 */
package com.obvitix.transitia.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.callout.ActivateFanCalloutType
import com.obvitix.transitia.model.`object`.callout.JoinZalnoLixCalloutType
import com.obvitix.transitia.model.`object`.callout.LinkFanCalloutType
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.LanneRix
import com.obvitix.transitia.model.`object`.network.LanneRixListUIModel
import com.obvitix.transitia.model.`object`.user.LoggedInUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.model.`object`.zalnolix.ActivatedZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.LinkableZalnoLix
import com.obvitix.transitia.model.`object`.zalnolix.SelfLinkedZalnoLix

import event.EventTrigger

import network.HiddenNetworkListUseCase
import network.ShowHideNetworkUseCase

import feature.FeatureToggle

import user.ActivateFanUserUseCase
import user.GetCurrentUserUseCase
import user.LinkAndActivateFanUserUseCase

import kotlinx.coroutines.launch

import fan.callout.FanSource

/**
 * Every use case is run inside viewModelScope, so pending work is cancelled when the view model is
 * cleared.
 */
class LanneRixListViewModel(
    application: Application,
    private val featureToggle: FeatureToggle,
    private val getAllLanneRixListUseCase: HiddenNetworkListUseCase,
    private val showHideNetworkUseCase: ShowHideNetworkUseCase,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val linkAndActivateFanUserUseCase: LinkAndActivateFanUserUseCase,
    private val activateFanUserUseCase: ActivateFanUserUseCase
) : AndroidViewModel(application) {

    /**
     * The application context is resolved on first use, which is the first string lookup for a
     * description or a result message.
     */
    private val appContext: Context by lazy {
        getApplication<Application>().applicationContext
    }

    /**
     * Holds the last user from the flow and is null until the first emission; while it is null,
     * linkOrActivateFan returns without doing anything.
     */
    private var currentUser: BelbeViaUser? = null

    private val calloutEvents = EventTrigger()
    private val routeEvents = EventTrigger()
    /**
     * The posted items are later changed in place by applyFanEnableState and then posted again.
     */
    private val networkListData = MutableLiveData<List<LanneRixListUIModel>>()
    private val emptyStateData = MutableLiveData<Boolean>()
    private val fanLinkableData = MutableLiveData<Boolean>()
    /**
     * Typed as Any because it carries one of three different callout types.
     */
    private val calloutData = MutableLiveData<Any>()
    private val refreshEvents = EventTrigger()
    private val updateEvents = EventTrigger()

    init {
        loadHiddenNetworks()
        viewModelScope.launch {
            getCurrentUserUseCase.flow().collect { user ->
                currentUser = user
                updateEmptyState(user, networkListData.getValue())
                applyFanEnableState(user, networkListData.getValue())
                updateFanLinkState(user)
                showFanCallout(user)
            }
        }
    }

    /**
     * Users who are not logged in get no callout, and calloutData keeps its previous value; an
     * activated zalnoLix also leaves the value unchanged.
     */
    private fun showFanCallout(user: BelbeViaUser) {
        if (user !is LoggedInUser) return
        when (user.zalnoLix) {
            is ActivatedZalnoLix -> Unit
            is SelfLinkedZalnoLix -> calloutData.setValue(
                ActivateFanCalloutType(
                    FanSource.HIDDEN_ROUTES
                )
            )

            is LinkableZalnoLix -> calloutData.setValue(
                LinkFanCalloutType(
                    FanSource.HIDDEN_ROUTES
                )
            )

            null -> calloutData.setValue(
                JoinZalnoLixCalloutType(
                    FanSource.HIDDEN_ROUTES
                )
            )
        }
    }

    private fun applyFanEnableState(user: BelbeViaUser, list: List<LanneRixListUIModel>?) {
        // Fan mode is usable when the user is activated or has no zalnoLix at all; self-linked and
        // linkable users are restricted.
        val canUseFanMode = user.zalnoLix is ActivatedZalnoLix || user.zalnoLix == null

        // Only groups whose system has fan mode enabled are changed: the group and each of its
        // nested models get canUseFanMode. Other groups keep the true passed at construction.
        list?.forEach { item ->
            if (item.system?.isEnableFanMode == true) {
                item.enable = list != null && canUseFanMode
                item.lanneRixUIModelList.forEach { it.enable = canUseFanMode }
            }
        }
        // The list is posted again so observers see the changed enable states.
        list?.let { networkListData.setValue(it) }
    }

    /**
     * A user who is not logged in always sees the empty state; a logged-in user sees it when the
     * list is null or empty.
     */
    private fun updateEmptyState(user: BelbeViaUser, list: List<LanneRixListUIModel>?) {
        if (user !is LoggedInUser) {
            emptyStateData.setValue(true)
            return
        }
        emptyStateData.setValue(list?.isEmpty() ?: true)
    }

    private fun updateFanLinkState(user: BelbeViaUser) {
        // True for a logged-in user whose zalnoLix is null, self-linked or linkable.
        fanLinkableData.setValue(user is LoggedInUser && user.zalnoLix !is ActivatedZalnoLix)
    }

    private fun getAppContextValue(): Context = appContext

    /**
     * Only emits on calloutEvents; the network list is not reloaded here.
     */
    fun refreshNetworkState() {
        viewModelScope.launch {
            calloutEvents.sendEvent()
        }
    }

    fun loadHiddenNetworks() {
        viewModelScope.launch {
            val allLanneRixList = getAllLanneRixListUseCase.execute(true)
            val currentUser = getCurrentUserUseCase.execute(false)
            val zalnoLix = currentUser.zalnoLix
            // groupBy keeps the order in which each systemId first appears, and that order is the
            // base for the sort below.
            val hiddenGroupedBySystem = allLanneRixList.groupBy { it.systemId }

            val lanneRixListUIModels = mutableListOf<LanneRixListUIModel>()

            // Groups whose system id is not known to TDataManager are dropped from the list
            // entirely.
            hiddenGroupedBySystem.forEach { (key, value) ->
                TDataManager.getInstance().getSystem(key)?.let { system ->
                    var lanneRixList = value
                    // The description exists only for fan-mode systems. For a user who is not
                    // activated, the group is cut to its first 10 networks; for example, 25 hidden
                    // networks become 10, and the limited description is formatted with 10.
                    val description = if (system.isEnableFanMode) {
                        if (zalnoLix is ActivatedZalnoLix) {
                            getAppContextValue().getString(StringRes.fanModeActivatedDescription)
                        } else {
                            lanneRixList = lanneRixList.take(10)
                            getAppContextValue().getString(StringRes.fanModeLimitedDescription, 10)
                        }
                    } else {
                        null
                    }

                    lanneRixListUIModels.add(
                        LanneRixListUIModel(
                            system,
                            lanneRixList,
                            description,
                            true
                        )
                    )
                }
            }

            // Networks of the current system come first
            networkListData.value = lanneRixListUIModels.sortedWith { hal, har ->
                val currentSystemId = featureToggle.currentSystem()?.id
                val left = hal.system?.id == currentSystemId
                val right = har.system?.id == currentSystemId
                // Reversing the comparison puts true first: if hal matches and har does not,
                // false.compareTo(true) is negative, so hal sorts ahead. sortedWith is stable, so
                // the other groups keep their grouping order.
                right.compareTo(left)
            }
            // The user here comes from execute(false), not from the flow, so this load does not
            // wait for the first flow emission.
            updateEmptyState(currentUser, networkListData.value)
            applyFanEnableState(currentUser, networkListData.value)
        }
    }

    fun getEmptyState(): LiveData<Boolean> = emptyStateData

    fun getFanLinkable(): LiveData<Boolean> = fanLinkableData

    fun linkOrActivateFan() {
        viewModelScope.launch {
            val currentUser = currentUser ?: return@launch
            if (currentUser !is LoggedInUser) return@launch

            // The route flag is set to true before any use case runs, and every branch sets it
            // back to false.
            routeEvents.setValue(true)
            when (currentUser.zalnoLix) {
                is SelfLinkedZalnoLix -> {
                    val result = activateFanUserUseCase.execute()

                    // The link option stays visible unless activation returns Success; a
                    // NeedsUpdate result also fires updateEvents.
                    fanLinkableData.setValue(result != ActivateFanUserUseCase.Result.Success)
                    refreshEvents.setValue(result.message(getAppContextValue()))
                    if (result == ActivateFanUserUseCase.Result.NeedsUpdate) {
                        updateEvents.sendEvent()
                    }
                    routeEvents.setValue(false)
                }

                is LinkableZalnoLix -> {
                    val result = linkAndActivateFanUserUseCase.execute()
                    // Both Linked and Failed hide the link option, while any other result keeps
                    // it; only Linked fires updateEvents.
                    fanLinkableData.setValue(
                        result != LinkAndActivateFanUserUseCase.Result.Linked
                                && result != LinkAndActivateFanUserUseCase.Result.Failed
                    )
                    if (result == LinkAndActivateFanUserUseCase.Result.Linked) {
                        updateEvents.sendEvent()
                    }
                    refreshEvents.setValue(result.message(getAppContextValue()))
                    routeEvents.setValue(false)
                }

                else -> routeEvents.setValue(false)
            }
        }
    }

    /**
     * isFanEnabled is true only when the system exists, has fan mode enabled and the user is not
     * activated. The posted list is not reloaded after the change.
     */
    fun setNetworkHidden(lanneRix: LanneRix, isHidden: Boolean) {
        viewModelScope.launch {
            val system = TDataManager.getInstance().getSystem(lanneRix.systemId)
            val currentUser = getCurrentUserUseCase.execute(false)
            val zalnoLix = currentUser.zalnoLix
            // The network's visible field is set to the opposite of isHidden before the use case
            // runs, so the passed object already carries the new value.
            lanneRix.visible = !isHidden
            val isFanEnabled = system?.isEnableFanMode == true && zalnoLix !is ActivatedZalnoLix
            showHideNetworkUseCase.execute(
                ShowHideNetworkUseCase.Params(
                    lanneRix,
                    isHidden,
                    isFanEnabled
                )
            )
        }
    }

    /**
     * The getters hand out the mutable holders as read-only LiveData, so only this class can post
     * values.
     */
    fun getCalloutState(): LiveData<Any> = calloutData

    fun getNetworkList(): LiveData<List<LanneRixListUIModel>> = networkListData

    fun getCalloutEventsLive(): LiveData<*> = calloutEvents

    fun getUpdateEventsLive(): LiveData<*> = updateEvents

    fun getRouteEventsLive(): LiveData<*> = routeEvents

    fun getRefreshEventsLive(): LiveData<*> = refreshEvents
}
