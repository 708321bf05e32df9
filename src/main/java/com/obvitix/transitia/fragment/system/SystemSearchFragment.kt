/*
 * Shows a searchable list of transit systems inside a host activity and lets the user subscribe to
 * one or hand its id back to the caller. When the view is created it hooks a back-stack listener,
 * binds the shimmer/empty-state controller and observes the banner. Every start and every re-show
 * rebuilds the row click listener and the debounced text collector. Non-blank text runs a remote
 * search, and blank text reloads the public list. Both paths end in updateSystemList, which
 * regroups the rows, sets the empty or loaded state and attaches the banner header.
 */
package com.obvitix.transitia.fragment.system

import selector.SystemAdderAdapter
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import app.callback.NetworkCallback
import app.callback.SubscribeCallback
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.FragmentSystemSearchBinding
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.search.system.SearchSystemManager
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.SystemBanner
import com.obvitix.transitia.model.`object`.system.SystemSubscriber
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import app.feature.DisplayConstants
import dagger.hilt.android.AndroidEntryPoint
import app.async.hideKeyboard
import app.async.showDialog
import views.textChanges
import app.support.IntentFactory
import io.belbevia.viaui.view.button.ViaButton
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import announcement.banner.ShimmerLoadingController
import timber.log.Timber
import app.network.error.NetworkErrorStatus
import app.data.store.SelectedSystemStore
import com.annimon.stream.Stream
import app.viewbinding.fragmentViewBinding
import app.constants.SystemBannerViewModel

/**
 * Hilt-injected fragment whose layout is supplied to the superclass constructor, so the view
 * binding below can bind the view that already exists.
 */
@AndroidEntryPoint
class SystemSearchFragment :
    Hilt_SystemSearchFragment(LayoutResources.fragment_system_search) {

    /**
     * Scoped to this fragment; supplies the banner LiveData and runs remote system searches.
     */
    private val viewModel: SystemBannerViewModel by viewModels()

    /**
     * Binds lazily against requireView(), so it is only valid between view creation and view
     * destruction; callbacks check view == null before touching it.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentSystemSearchBinding.bind(fragment.requireView())
    }

    /**
     * Switches between the shimmer, the message text view and the list once bindViews has run in
     * onViewCreated.
     */
    private val stateController = ShimmerLoadingController()

    /**
     * Holds the current text collector so that a repeated setupSearchInput can cancel it before
     * starting another.
     */
    private var searchInputJob: Job? = null

    /**
     * Performs the remote subscription when a row's add button is pressed.
     */
    @Inject
    lateinit var systemSubscriber: SystemSubscriber

    /**
     * Provides the selected system id and the known system ids sent with the public-list request.
     */
    @Inject
    lateinit var systemDataManager: SelectedSystemStore

    /**
     * Tracks whether the screen is in SEARCH or LIST mode and loads the public system list.
     */
    @Inject
    lateinit var searchSystemManager: SearchSystemManager

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle; it reads no arguments.
         */
        fun newInstance(): SystemSearchFragment {
            val fragment = SystemSearchFragment()
            fragment.arguments = bundleOf()
            return fragment
        }
    }

    /**
     * Re-checks on each back-stack change whether the list should run or be paused.
     */
    private val backStackListener = androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
        updateSearchVisibility()
    }

    /**
     * Shows a single-button dialog whose OK button only dismisses it.
     */
    private fun showErrorDialog(title: String, description: String) {
        showDialog(
            DialogProperties(
                dialogType = DialogProperties.DialogType.ONE_BUTTON,
                title = title,
                description = description,
                positiveTextButton = getString(StringResourceIds.okButton)
            ),
            this@SystemSearchFragment::dismissDialog
        )
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Observes with viewLifecycleOwner, so updates stop when the view is destroyed and start again
     * when a new view is created.
     */
    private fun observeBanner() {
        viewModel.getBanner().observe(viewLifecycleOwner) { banner ->
            setBannerHeader(banner)
        }
    }

    private fun setBannerHeader(banner: SystemBanner) {
        binding.recyclerView.setSystemBannerHeaderItem(banner)
    }

    /**
     * Resumes the list when this fragment class is on top of the parent back stack and pauses it
     * otherwise. With an empty back stack it resumes the list.
     */
    private fun updateSearchVisibility() {
        val fragmentManager = parentFragmentManager

        if (fragmentManager.backStackEntryCount > 0) {
            // For a count of 3 the top entry is index 2; the count > 0 check above already keeps
            // this from going negative.
            val topIndex = (fragmentManager.backStackEntryCount - 1).coerceAtLeast(0)
            val topTag = fragmentManager.getBackStackEntryAt(topIndex).name
            // If no fragment has the entry's tag, topFragment is null and the class check fails,
            // so the list is paused.
            val topFragment = fragmentManager.findFragmentByTag(topTag)

            // Resume the list only while this fragment is at the top of the back stack
            updateVisibility(topFragment?.javaClass == SystemSearchFragment::class.java)
            return
        }

        // Root state
        updateVisibility(true)
    }


    /**
     * Sends the query through the view model; results go to updateSystemList, which does its own
     * view check.
     */
    private fun search(inputText: String) {
        viewModel.searchSystem(inputText, object : NetworkCallback<List<SearchSystemObject>, NetworkErrorStatus> {
            override fun onComplete(response: List<SearchSystemObject>) {
                updateSystemList(response)
            }

            override fun onFailure(error: NetworkErrorStatus) {
                // The reply can arrive after the view is gone, and the state controller's views
                // would then be stale.
                if (view == null) return
                stateController.updateState(true, getString(StringResourceIds.searchErrorMessage), false)
            }
        })

    }


    /**
     * Replaces the list's click listener with one that handles subscribing, opening a system and
     * banner taps.
     */
    private fun setupElementClicks() {
        binding.recyclerView.setOnClickElementListener(object : SystemAdderAdapter.SystemElementClickListener {
            override fun onItemSelected(
                searchSystemObject: SearchSystemObject?,
                position: Int,
                index: Int
            ) {
            }

            // Subscribes to the row's system and swaps the add and open buttons to match the
            // outcome. A null row is ignored.
            override fun onButtonClick(
                addButton: ViaButton,
                openButton: ViaButton,
                searchSystemObject: SearchSystemObject?,
                position: Int,
                index: Int
            ) {
                if (searchSystemObject == null) return
                setLoading(true)
                val system = searchSystemObject.system
                // A row without a system cannot be subscribed, so it takes the same error path as
                // a failed request, without the network call.
                if (system != null) {
                    systemSubscriber.subscribe(
                        system,
                        searchSystemObject.systemIdCode,
                        object : SubscribeCallback {
                            // On success the row is marked added and pushed back to the list so it
                            // redraws with the open button.
                            override fun onComplete() {
                                if (view == null) return
                                addButton.visibility = View.GONE
                                openButton.visibility = View.VISIBLE
                                searchSystemObject.isAdded = true
                                binding.recyclerView.updateSystemItem(searchSystemObject)
                                setLoading(false)
                                Timber.d("Success Subscribe")
                            }

                            // Restores the add button and clears isAdded so the row can be tried
                            // again.
                            override fun onFailure(error: NetworkErrorStatus) {
                                setLoading(false)
                                showErrorDialog(
                                    getString(StringResourceIds.subscribeErrorTitle),
                                    getString(StringResourceIds.subscribeErrorMessage)
                                )
                                Timber.d("Failed to Subscribe")
                                addButton.visibility = View.VISIBLE
                                openButton.visibility = View.GONE
                                searchSystemObject.isAdded = false
                                binding.recyclerView.updateSystemItem(searchSystemObject)
                            }
                        })
                } else {
                    setLoading(false)
                    showErrorDialog(
                        getString(StringResourceIds.subscribeErrorTitle),
                        getString(StringResourceIds.subscribeErrorMessage)
                    )
                    addButton.visibility = View.VISIBLE
                    openButton.visibility = View.GONE
                    searchSystemObject.isAdded = false
                    binding.recyclerView.updateSystemItem(searchSystemObject)

                }
            }

            // Opens the banner's link URL from the host activity.
            override fun onBannerClick(systemBanner: SystemBanner) {
                IntentFactory.openUrl(
                    requireActivity(),
                    systemBanner.systemBannerRefLinkUrl
                )
            }

            // Returns the chosen system to the caller of the host activity and closes that
            // activity with its close animation. A row with no system does nothing.
            override fun onSystemOpened(
                searchSystemObject: SearchSystemObject?,
                position: Int,
                index: Int
            ) {
                val system = searchSystemObject?.system
                if (system != null) {
                    val resultIntent = Intent()
                    // The caller reads the result under the "system_id" key together with
                    // RESULT_OK.
                    resultIntent.putExtra("system_id", system.id)
                    val activity = requireActivity()
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                    ActivityAnimator.animateClose(requireActivity())
                }
            }

        })
    }

    /**
     * Turns text changes into list loads and makes the keyboard's Done key hide the keyboard.
     */
    private fun setupSearchInput() {
        val editText = binding.editText

        // Typing is debounced by DisplayConstants.defaultDelay so only the last text after a pause triggers a
        // request; the collector is tied to the view lifecycle and stops when the view is
        // destroyed.
        searchInputJob?.cancel()
        searchInputJob = editText.textChanges()
            .debounce(DisplayConstants.defaultDelay.toLong())
            .onEach { inputText ->
                if (!inputText.isNullOrBlank()) {
                    // Any non-blank text switches to SEARCH mode and shows the searching message
                    // before the request goes out.
                    searchSystemManager.setMode(SearchSystemManager.SearchMode.SEARCH)
                    stateController.updateState(true, getString(StringResourceIds.searchingMessage), true)
                    search(inputText.toString())
                } else {
                    // Blank or null text, such as after clearing the field, switches back to LIST
                    // mode and reloads the public list.
                    searchSystemManager.setMode(SearchSystemManager.SearchMode.LIST)
                    fetchPublicSystemList()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Returns true only for IME_ACTION_DONE, so the keyboard does not run its own handling for
        // that action.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                editText.hideKeyboard()
                true
            } else false
        }
    }


    /**
     * Starts or stops the list's own activity through resume() and pause().
     */
    private fun updateVisibility(isVisible: Boolean) {
        if (isVisible) binding.recyclerView.resume()
        else binding.recyclerView.pause()
    }

    /**
     * Both setup calls run on every start and every time the fragment is shown again, so the click
     * listener is replaced and the text collector is replaced by a new one each time.
     */
    override fun onFeedbackDismissed() {
        super.onFeedbackDismissed()
        setupElementClicks()
        setupSearchInput()
    }

    /**
     * Requests the public list, sending the selected system id as a one-item list along with all
     * stored system ids.
     */
    private fun fetchPublicSystemList() {

        searchSystemManager.getPublicSystemList(
            listOf(systemDataManager.selectedSystemId),
            systemDataManager.systemIds
        ) { systems ->
            @Suppress("UNCHECKED_CAST")
            storeSubscribedSystems(systems as List<SearchSystemObject>)
        }

    }

    /**
     * Stores the non-null systems of the rows as the subscribed systems, then shows every row,
     * including those without a system.
     */
    private fun storeSubscribedSystems(systems: List<SearchSystemObject>) {
        val subscribedSystems =
            Stream.of(systems)
                .map { obj: SearchSystemObject -> obj.system }.withoutNulls().toList()
        TDataManager.setSubscribedSystem(subscribedSystems)
        updateSystemList(systems)
    }

    /**
     * Drops rows with no system and moves campus systems to the end, after one empty
     * SearchSystemObject. For example, [A, campus B, C, no-system D] becomes [A, C, empty, B].
     */
    private fun arrangeSystemList(originalSystemList: List<SearchSystemObject>): List<SearchSystemObject> {
        val systemList: MutableList<SearchSystemObject> = mutableListOf()
        val campusSystemList: MutableList<SearchSystemObject> = mutableListOf()
        for (systemObject in originalSystemList) {
            systemObject.system?.let { sysObj ->
                if (sysObj.isCampusSystem) {
                    campusSystemList.add(systemObject)
                } else {
                    systemList.add(systemObject)
                }
            }
        }
        // The empty row is added only when there is at least one campus system, so a list with no
        // campus systems gets no extra row.
        if (campusSystemList.isNotEmpty()) {
            systemList.add(SearchSystemObject())
            systemList.addAll(campusSystemList)
        }
        return systemList

    }


    /**
     * Shows the regrouped rows and then either the empty-list message or the loaded state.
     */
    private fun updateSystemList(searchSystemObjects: List<SearchSystemObject>) {
        if (view == null) return
        val systems = arrangeSystemList(searchSystemObjects)
        binding.recyclerView.setData(systems)
        // Checks the list's own data after setData, so a list that was emptied by regrouping also
        // gets the empty message.
        if (binding.recyclerView.data.isEmpty()) {
            stateController.updateState(true, getString(StringResourceIds.emptyListMessage), false)
        } else {
            stateController.refresh(false, false)
        }
        // With no banner yet, it asks the view model to load one and stops here; the banner
        // observer set in onViewCreated adds the header when it arrives.
        if (viewModel.getBanner().value == null) {
            viewModel.observeBanner()
            return
        }
        viewModel.getBanner().value?.let { bannerItem ->
            binding.recyclerView.setSystemBannerHeaderItem(bannerItem)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is registered in onViewCreated and removed in onDestroyView; removing it
        // again here has no effect.
        parentFragmentManager.removeOnBackStackChangedListener(this.backStackListener)
    }

    /**
     * Removes the listener before the view is torn down, so a back-stack change cannot reach a
     * binding that no longer exists.
     */
    override fun onDestroyView() {
        parentFragmentManager.removeOnBackStackChangedListener(this.backStackListener)
        super.onDestroyView()
    }

    /**
     * Hiding only dismisses the keyboard. Showing again rebuilds the listeners through
     * onFeedbackDismissed, just as onStart does.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Timber.d("Fragment Hidden: $hidden")
        if (hidden) {
            hideKeyboard()
            return
        }

        onFeedbackDismissed()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the list while the fragment is not in the foreground; onResume starts it again.
        binding.recyclerView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.recyclerView.resume()
    }

    /**
     * Sets up the clicks and the text collector each time the fragment starts, after the view
     * already exists.
     */
    override fun onStart() {
        super.onStart()
        onFeedbackDismissed()
    }

    /**
     * Runs once per view: the listener added here is removed in onDestroyView, and the state
     * controller is bound to the views before any search can update it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentFragmentManager.addOnBackStackChangedListener(this.backStackListener)
        stateController.bindViews(binding.textView, binding.recyclerView, binding.shimmerLayout)
        observeBanner()
    }
}
