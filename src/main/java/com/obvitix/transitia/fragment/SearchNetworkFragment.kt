/*
 * Runs a network search against a search field that the host provides through Listener. Each text
 * change is debounced through an Rx subscription into performSearch, which asks the recycler view
 * to search and updates a shimmer loading controller from the callback. Visibility changes,
 * whether from the host or from onHiddenChanged, create or dispose that subscription, and an empty
 * query lists recent networks instead of searching. Choosing a node result is passed to the
 * listener, while choosing a network opens NetworkMapActivity once the NETWORK_DETAIL feature
 * resolves to ViewNotShow. If no listener is set, getSearchField returns null and every search
 * step is skipped.
 */
package com.obvitix.transitia.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.animation.ActivityAnimator
import app.callback.NetworkCallback
import com.obvitix.transitia.NetworkMapActivity
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentSearchNetworkBinding
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.encapsulator.NetworkEncapsulator
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.search.SearchObject
import com.obvitix.transitia.model.`object`.system.System
import dagger.hilt.android.AndroidEntryPoint
import app.async.hideKeyboard
import app.async.resolveFeature
import app.feature.DisplayConstants
import app.feature.FeatureFlags
import io.belbevia.viaui.view.textfield.ClearableEditText
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import announcement.banner.ShimmerLoadingController
import logging.Logger
import app.network.error.NetworkErrorStatus
import org.parceler.Parcels
import search.SearchAdapter
import android.util.Pair
import app.viewbinding.fragmentViewBinding
import app.transit.viewmodel.MainViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import rx.textview.RxTextView

@AndroidEntryPoint
class SearchNetworkFragment:
    Hilt_SearchNetworkFragment(R.layout.fragment_search_network) {

    /**
     * Kept so that onViewCreated can apply a visibility that the host set before the view existed.
     */
    private var visibleToUser = false
    /**
     * Holds the current debounced text subscription; only one is kept at a time.
     */
    private var disposable: Disposable? = null
    private var listener: Listener? = null
    private val stateController = ShimmerLoadingController()
    /**
     * Stays -1 until setSystemId is called, and setupClickListener passes it on to the recycler
     * view as is.
     */
    private var systemId: Int = -1
    /**
     * Binds from requireView, so it can only be read while the fragment's view exists.
     */
    private val binding by fragmentViewBinding { fragment: Fragment -> FragmentSearchNetworkBinding.bind(fragment.requireView()) }

    private val viewModel: MainViewModel by activityViewModels()

    fun setVisibleToUser(isVisibleToUser: Boolean) {
        updateVisibility(isVisibleToUser)
    }

    fun setSystemId(linkedSystemId: Int) {
        systemId = linkedSystemId

        // If Fragment is not initialized
        try {
            // viewLifecycleOwner throws IllegalStateException before a view is created; the catch
            // skips that case, and setupClickListener later applies the stored systemId.
            viewLifecycleOwner.lifecycleScope.launch {
                // Runs the block each time the fragment's lifecycle reaches CREATED, so the
                // recycler view gets the id again after the view is recreated.
                this@SearchNetworkFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    binding.searchRecyclerView.setSystemId(linkedSystemId)
                }
            }
        } catch (e: IllegalStateException) {
            // No need to update
        }
    }

    fun setListener(l: Listener?) {
        listener = l
    }

    /**
     * Triggers visibility logic when the user focus on this fragment
     *
     * @param isUserVisible the latest visibility boolean
     */
    private fun updateVisibility(isUserVisible: Boolean) {
        // Stored before branching so that a later onViewCreated replays the same state.
        visibleToUser = isUserVisible
        if (isUserVisible) {
            refreshIfActive()
        } else {
            hideKeyboard()

            // A null disposable, meaning no subscription yet, and one already disposed both need
            // nothing; only a live subscription is disposed.
            when (disposable?.isDisposed) {
                true, null -> {}
                false -> disposable?.dispose()
            }

            // Undoes the addTextChangedListener call in subscribeToSearchInput.
            getSearchField()?.removeTextChangedListener(textWatcher)
        }
    }

    fun getSearchField(): ClearableEditText? {
        return listener?.getSearchField()
    }

    interface Listener {
        fun onFragmentChange(directTo: Int, isResetFragmentDupe: Boolean)

        fun onResultSelected(systemId: Int, layerId: Int, searchObject: SearchObject)

        fun getSearchField(): ClearableEditText?
    }

    override fun setupViews() {
        super.setupViews()

        setupClickListener()
        // Runs the first search right away on whatever text the field already holds, before the
        // debounced stream starts.
        searchWithCurrentText()
        subscribeToSearchInput()
    }

    /**
     * Clearing the listener here makes later search-field lookups and callbacks return null or do
     * nothing.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.log("Fragment Hidden(SearchNetworkFragment) change to: $hidden")
        // hidden true maps to not visible, so hiding tears down the subscription and showing
        // resubscribes.
        updateVisibility(!hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateController.bindViews(
            binding.textView,
            binding.searchRecyclerView,
            binding.shimmerLayout
        )
        // setupViews subscribes once, and updateVisibility may subscribe again;
        // subscribeToSearchInput disposes the earlier subscription first.
        setupViews()
        updateVisibility(visibleToUser)
    }

    private fun refreshIfActive() {
        when (lifecycle.currentState) {
            // Resubscribes only in CREATED, STARTED or RESUMED; INITIALIZED and DESTROYED are
            // skipped.
            Lifecycle.State.CREATED, Lifecycle.State.RESUMED, Lifecycle.State.STARTED -> {
                subscribeToSearchInput()
            }

            else -> {}
        }
    }

    private fun setupClickListener() {
        binding.searchRecyclerView.setSystemId(systemId)
        binding.searchRecyclerView.setOnClickElementListener(object : SearchAdapter.OnClickElementListener {
            override fun onClickElement(
                contentType: SearchObject.SearchContent?,
                system: System?,
                pair: Pair<Layer, SearchObject>?
            ) {
                // A plain click reloads at most three recent networks, whatever element was
                // clicked.
                updateResultCount(3)
            }

            override fun onSelectElement(
                contentType: SearchObject.SearchContent,
                index: Int,
                system: System,
                pair: Pair<Layer, SearchObject>
            ) {
                val searchObject = pair.second
                when (searchObject.contentType) {
                    SearchObject.SearchContent.NODE,
                    SearchObject.SearchContent.RECENT_NODE,
                    SearchObject.SearchContent.CURRENT_NODE -> {
                        // Tells the listener to move to destination 0 without resetting
                        // duplicates, before it receives the selected result.
                        notifyFragmentChange(0, false)

                        openResult(
                            system.id,
                            pair.first.id,
                            searchObject
                        )
                    }

                    SearchObject.SearchContent.NETWORK, SearchObject.SearchContent.RECENT_NETWORK -> {
                        viewLifecycleOwner.lifecycleScope.launch {
                            // Collects the feature result inside the view lifecycle scope, so
                            // collection stops when the view is destroyed.
                            this@SearchNetworkFragment.resolveFeature<ShowFeatureAppUpdateViewResult>(
                                FeatureFlags.Feature.NETWORK_DETAIL,
                                false
                            ).filter {
                                // Only the ViewNotShow outcome goes on to open the network map;
                                // other results are dropped.
                                it is ViewNotShow
                            }.collect {
                                // Clearing the field makes the active text subscription, if there
                                // is one, run an empty query, which shows recent networks.
                                getSearchField()?.text?.clear()

                                searchObject.network?.let {
                                    // Builds the network key from the network's own systemId,
                                    // layerId and id, not from the system and layer of the
                                    // selected pair.
                                    val layerId: SystemLayerNetworkId = SystemLayerNetworkId(it.systemId, it.layerId, it.id)
                                    val encapsulator = NetworkEncapsulator(layerId, null)
                                    val intent = Intent(requireContext(), NetworkMapActivity::class.java)
                                    // The encapsulator is wrapped with Parceler and placed under
                                    // the key "intentExtraNetworkEncap".
                                    intent.putExtra("intentExtraNetworkEncap", Parcels.wrap(encapsulator))
                                    startActivity(intent)

                                    ActivityAnimator.applyTransition(requireActivity())
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }

        })
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    private fun subscribeToSearchInput() {
        getSearchField()?.let { editTextSearch ->
            editTextSearch.addTextChangedListener(textWatcher)

            // always new subscription
            disposable?.dispose()
            // Each text change waits DisplayConstants.defaultDelay milliseconds on the main thread
            // with no further change before performSearch runs with the text as a String.
            disposable = RxTextView.textChanges(editTextSearch)
                .filter {
                    it.length >= 0
                }
                .debounce(
                    DisplayConstants.defaultDelay.toLong(),
                    TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread()
                )
                .map {
                    it.toString()
                }.subscribe {
                    performSearch(it)
                }
        }
    }

    private fun notifyFragmentChange(
        directTo: Int,
        isResetFragmentDupe: Boolean
    ) {
        listener?.onFragmentChange(directTo, isResetFragmentDupe)
    }

    fun openResult(
        findSystemId: Int,
        findLayerId: Int,
        searchObject: SearchObject
    ) {
        listener?.onResultSelected(
            findSystemId,
            findLayerId,
            searchObject
        )
    }

    private fun searchWithCurrentText() {
        getSearchField()?.let {
            performSearch(it.text.toString())
        }
    }

    private fun performSearch(query: String) {
        // Turns on the loading state and its keyword message before each search, whether the query
        // is empty or not.
        stateController.updateState(true, getString(R.string.get_search_keywords), true)
        // Hide the group view
        binding.group.visibility = View.GONE

        // check if search query empty, show recent search result
        if (query == "") {
            // An empty query does no network search and shows up to three recent networks instead.
            updateResultCount(3)
            return
        }

        // Scopes the search with the selected node's first subsystem id, or null when there is no
        // selected node or subsystem list, plus the announcement system id.
        binding.searchRecyclerView.searchNetworks(
            query,
            viewModel.selectedNode?.node?.subsystemIds?.first(),
            viewModel.getAnnouncementSystemId(),
            object : NetworkCallback<List<Pair<Layer, SearchObject>>?, NetworkErrorStatus> {
                // On failure the state stays visible with the failure text, and the third argument
                // is false where the start of the search passed true.
                override fun onFailure(errorStatus: NetworkErrorStatus) {
                    stateController.updateState(
                        true,
                        getString(R.string.search_keywords_failed),
                        false
                    )
                }

                override fun onComplete(result: List<Pair<Layer, SearchObject>>?) {
                    // A null result and a non-empty result both end in refresh(false, false); only
                    // an empty list shows the no-result message.
                    if (result == null) {
                        stateController.refresh(false, false)
                    } else {
                        if (result.isEmpty()) {
                            if (query.isEmpty()) {
                                stateController.refresh(false, false)
                            } else {
                                stateController.updateState(
                                    true,
                                    getString(R.string.search_keywords_no_result),
                                    false
                                )
                            }
                        } else {
                            stateController.refresh(false, false)
                        }
                    }
                }
            })
    }

    /**
     * The group view is the fallback shown when there are no recent networks; for example, a limit
     * of 3 that loads 2 networks hides it, and loading 0 shows it.
     */
    private fun updateResultCount(limit: Int) {
        binding.searchRecyclerView.loadRecentNetworks(limit).also {
            binding.group.visibility = if (it > 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // Ends the loading state that performSearch started for the empty-query path.
        stateController.refresh(false, false)
    }

    companion object {
        fun createFragment(): SearchNetworkFragment {
            return SearchNetworkFragment().apply {
                // Sets an empty arguments bundle, so arguments is non-null but holds no values.
                arguments = bundleOf()
            }
        }
    }

}
