/*
 * The code field feeds a lookup only after typing pauses, and an empty field starts none. Each
 * lookup puts the search manager in code mode, shows a loading state, and passes the typed code,
 * the selected system and the saved system ids. Its callback tags each result with that code, or
 * treats "not found" as an empty list, and then fills the list through the shimmer controller. The
 * row buttons either subscribe, switching the row between add and open, or return the chosen
 * system id to the calling activity. Callbacks can arrive after the view is gone, so each one
 * checks for the view before using the binding.
 */
package com.obvitix.transitia.fragment.system

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import announcement.banner.ShimmerLoadingController
import app.animation.ActivityAnimator
import app.callback.NetworkCallback
import app.callback.SubscribeCallback
import app.data.store.SelectedSystemStore
import app.feature.DisplayConstants
import app.network.error.NetworkErrorStatus
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.FragmentSystemCodeBinding
import com.obvitix.transitia.model.`object`.search.system.SearchSystemManager
import com.obvitix.transitia.model.`object`.search.system.SearchSystemObject
import com.obvitix.transitia.model.`object`.system.SystemBanner
import com.obvitix.transitia.model.`object`.system.SystemSubscriber
import dagger.hilt.android.AndroidEntryPoint
import io.belbevia.viaui.view.button.ViaButton
import javax.inject.Inject
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import selector.SystemAdderAdapter
import views.textChanges

/**
 * The "system code" page of the system search screen (its tab next to SystemSearchFragment): a code typed in
 * `system_edit_text` is checked (SearchSystemManager.getSystemResultFromCode), its system listed, and its add button
 * subscribes to it as the search page does; the open button hands the system back to the calling screen.
 */
@AndroidEntryPoint
class SystemCodeFragment : Hilt_SystemCodeFragment(ResourceIdsB2.fragment_system_code) {

    /**
     * Hilt fills this in when the fragment attaches, so it is set before onViewCreated runs and
     * before any row click.
     */
    @Inject
    lateinit var systemSubscriber: SystemSubscriber

    /**
     * Read on every lookup, so a lookup always uses the current selected system and system ids.
     */
    @Inject
    lateinit var systemDataManager: SelectedSystemStore

    /**
     * Its mode is set to CODE again before each lookup in checkCode.
     */
    @Inject
    lateinit var searchSystemManager: SearchSystemManager

    /**
     * Bound through requireView, so it works only while the view exists; the async callbacks below
     * test view before using it.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentSystemCodeBinding.bind(fragment.requireView())
    }

    /**
     * Has no views until bindViews in onViewCreated, so it must be bound before the first
     * updateState or refresh call.
     */
    private val stateController = ShimmerLoadingController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound first, so the messages and list changes from later lookups reach this view's
        // widgets.
        stateController.bindViews(binding.textView, binding.recyclerView, binding.shimmerLayout)
        // elementClicks is set up when the fragment is built, so it is ready here even though it
        // is declared lower in the class.
        binding.recyclerView.setOnClickElementListener(elementClicks)
        // Debounce passes only the last text once input stops for defaultDelay milliseconds, so
        // typing "AB12" quickly gives one lookup, for "AB12". Null or blank text starts no lookup,
        // so clearing the field leaves the last result on screen. Collection stops when the view
        // is destroyed.
        binding.editText.textChanges()
            .debounce(DisplayConstants.defaultDelay.toLong())
            .onEach { code -> if (!code.isNullOrBlank()) checkCode(code.toString().trim()) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Runs on each settled, trimmed code. The result comes back through the callback, not as a
     * return value.
     */
    private fun checkCode(code: String) {
        searchSystemManager.setMode(SearchSystemManager.SearchMode.CODE)
        // Shows the searching message while the request is in flight.
        stateController.updateState(true, getString(StringResourceIds.searchingMessage), true)
        // The selected system goes in as a one-element list, next to the full list of the user's
        // saved system ids.
        searchSystemManager.getSystemResultFromCode(code, listOf(systemDataManager.selectedSystemId), systemDataManager.systemIds,
            object : NetworkCallback<List<SearchSystemObject>, NetworkErrorStatus> {
                // The result list is tagged before it is shown, so a later subscribe from a row
                // uses the code that found it.
                override fun onComplete(response: List<SearchSystemObject>) {
                    // A private system is subscribed with the code that found it.
                    response.forEach { it.systemIdCode = code }
                    showSystems(response)
                }

                // A not-found error goes down the empty-list path; any other error only changes
                // the message.
                override fun onFailure(error: NetworkErrorStatus) {
                    // A code no system has is an empty result, not a failed search.
                    if (error == NetworkErrorStatus.NOT_FOUND_ERROR) return showSystems(emptyList())
                    // Skipped once the view is gone, because the controller's bound views belong
                    // to it.
                    if (view != null) stateController.updateState(true, getString(StringResourceIds.searchErrorMessage), false)
                }
            })
    }

    /**
     * Shared by both callbacks; does nothing after the view is destroyed.
     */
    private fun showSystems(systems: List<SearchSystemObject>) {
        if (view == null) return
        binding.recyclerView.setData(systems)
        // With no systems, the empty-list message shows; otherwise refresh shows the list that
        // setData just filled.
        if (systems.isEmpty()) stateController.updateState(true, getString(StringResourceIds.emptyListMessage), false)
        else stateController.refresh(false, false)
    }

    private val elementClicks = object : SystemAdderAdapter.SystemElementClickListener {
        // Tapping a row does nothing on this page; only its buttons act.
        override fun onItemSelected(searchSystemObject: SearchSystemObject?, position: Int, index: Int) {}

        override fun onButtonClick(addButton: ViaButton, openButton: ViaButton, searchSystemObject: SearchSystemObject?,
                                   position: Int, index: Int) {
            // A row with no object or no system is ignored, and no loading is shown.
            val system = searchSystemObject?.system ?: return
            // Loading stays on until the subscribe callback answers, whether it succeeds or fails.
            setLoading(true)
            // The code stored on the object in onComplete goes with the subscription.
            systemSubscriber.subscribe(system, searchSystemObject.systemIdCode, object : SubscribeCallback {
                override fun onComplete() = showAdded(true)

                override fun onFailure(error: NetworkErrorStatus) = showAdded(false)

                // On success the add button hides and the open button shows; on failure the add
                // button stays. isAdded is stored on the row object, so the updated row draws the
                // same state.
                private fun showAdded(added: Boolean) {
                    setLoading(false)
                    addButton.visibility = if (added) View.GONE else View.VISIBLE
                    openButton.visibility = if (added) View.VISIBLE else View.GONE
                    searchSystemObject.isAdded = added
                    // The list is touched only while the view still exists.
                    if (view != null) binding.recyclerView.updateSystemItem(searchSystemObject)
                }
            })
        }

        // This page lists no banners to react to.
        override fun onBannerClick(systemBanner: SystemBanner) {}

        // The calling activity gets RESULT_OK with the id under "system_id". The activity then
        // finishes, and the close animation runs after finish.
        override fun onSystemOpened(searchSystemObject: SearchSystemObject?, position: Int, index: Int) {
            val system = searchSystemObject?.system ?: return
            val activity = requireActivity()
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("system_id", system.id))
            activity.finish()
            ActivityAnimator.animateClose(activity)
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the injected objects and the typed code.
         */
        fun newInstance(): SystemCodeFragment = SystemCodeFragment()
    }
}
