/*
 * Shows a node picker inside a host screen that supplies the search text field and receives the
 * chosen node through SearchNodeListener. While the field is blank, the list shows favorites
 * sorted by distance from the last known location, followed by recent nodes. Typed text is
 * debounced and passed to NodeSearchViewModel, and its LiveData results fill the same
 * NodeListAdapter. Choosing a node from the list, the favorites picker or the view model saves it
 * as recent, clears the field, asks the host to switch to fragment 0 and reports it. onViewCreated
 * must request the location, then set up input, adapter and observers, in that order.
 */
package com.obvitix.transitia.fragment

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.animation.ActivityAnimator
import com.obvitix.transitia.LayoutIds
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.FragmentSearchNodeBinding
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.search.SearchObject
import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment
import app.feature.DisplayConstants
import app.core.util.ConnectivityChecker
import dagger.hilt.android.AndroidEntryPoint
import app.ui.widgets.ListItemDecoration
import res.Dimens
import app.support.IntentFactory
import io.belbevia.viaui.view.textfield.ClearableEditText
import javax.inject.Inject
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import announcement.banner.ShimmerLoadingController
import location.ServiceLocator
import app.transit.viewmodel.MainViewModel
import app.search2.NodeListAdapter
import nodesearch.NodeSearchViewModel
import org.xms.g.maps.model.LatLng
import app.viewbinding.fragmentViewBinding
import app.async.hideKeyboard
import views.textChanges
import viewtype.ViewTypeHelper

@AndroidEntryPoint
class SearchNodeFragment : Hilt_SearchNodeFragment(LayoutIds.searchNodeLayout) {

    /**
     * Set by the host through setListener and cleared in onDetach; every call through it is
     * null-safe, so without a listener there is no search field and selections go nowhere.
     */
    private var listener: SearchNodeListener? = null

    private val searchViewModel: NodeSearchViewModel by viewModels()
    private val nearbyViewModel: MainViewModel by activityViewModels()

    private val binding by fragmentViewBinding { FragmentSearchNodeBinding.bind(it.requireView()) }
    private val loadingIndicator = ShimmerLoadingController()

    private var adapter: NodeListAdapter? = null
    /**
     * Null until requestLocation succeeds; loadNearbyNodes then passes a null LatLng for the
     * nearest-first sort.
     */
    private var location: Location? = null

    /**
     * Used as the systemId for searches and for the favorite and recent lists; stays -1 unless the
     * host assigns it.
     */
    var layerIndex = -1

    @Inject
    lateinit var locationControl: ServiceLocator.DataProvider

    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires; a cancelled result or an intent without the node extra does
     * nothing.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val node = result.data?.let {
                    IntentCompat.getParcelableExtra(it, "intentExtraNode", Node::class.java)
                }
                node?.let {
                    selectNode(it, true)
                }
            }
        }

    private fun observeViewModels() {
        searchViewModel.emptyMessageLiveData.observe(viewLifecycleOwner) { message ->
            showNoResultsMessage()
        }
        // Results arriving while the field is blank are dropped, so a late answer to an earlier
        // query cannot replace the list rebuilt after clearing.
        searchViewModel.searchResultsLiveData.observe(viewLifecycleOwner) { list ->
            val searchText = getSearchEditText()?.text.toString().trim()
            if (searchText.isBlank()) {
                return@observe
            }
            showEmptyState(list.isEmpty())
            if (list.isNotEmpty()) {
                adapter?.setHighlightText(searchText, false)
                adapter?.setNodes(datas = list)
                loadingIndicator.refresh(false, false)
            }
        }
        searchViewModel.searchTextLiveData.observe(viewLifecycleOwner) { text ->
            adapter?.setHighlightText(text)
        }
        searchViewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            showLoading(isLoading)
        }
        searchViewModel.selectedNodeLiveData.observe(viewLifecycleOwner) { node ->
            selectNode(node = node, addRecentSearch = true)
        }
        // Activity-scoped view model shared with the host; the header text is hidden when there
        // are no shortcut nodes.
        nearbyViewModel.nearbyNodesLive().observe(viewLifecycleOwner) { nodes ->
            binding.textView.visibility = if (nodes.isNotEmpty()) View.VISIBLE else View.GONE
            binding.shortcutView.setDatas(nodes)
        }
    }

    private fun setUpAdapter() {
        adapter = NodeListAdapter(
            datas = emptyList(),
            listener = object : NodeListAdapter.Listener {
                // Search hits are selected directly; other rows go through observeIxvoTo, and
                // nodes the view model then publishes reach selectNode via selectedNodeLiveData.
                override fun onNodeSelected(node: Node) {
                    if (node.isFromSearching) {
                        selectNode(node = node, addRecentSearch = true)
                    } else {
                        searchViewModel.observeIxvoTo(node = node)
                    }
                }

                override fun onChooseOnMapClicked() {
                    // ignore
                }

                // Opens the favorites screen in select mode; the picked node comes back through
                // resultLauncher.
                override fun onHeaderClicked() {
                    resultLauncher.launch(
                        IntentFactory.create(
                            requireContext(),
                            FavoritesMainFragment.Mode.SELECT_MODE
                        )
                    )
                    ActivityAnimator.animate(requireActivity())
                }

                // The list is rebuilt so the deleted recent node disappears.
                override fun onNodeRemoved(node: Node) {
                    searchViewModel.deleteRecentNode(node = node)
                    loadNearbyNodes()
                }
            }
        )

        binding.recyclerView.also { recyclerView ->
            recyclerView.adapter = this.adapter
            recyclerView.addItemDecoration(
                ListItemDecoration(
                    mContext = recyclerView.context,
                    marginStart = recyclerView.context.resources.getDimensionPixelOffset(Dimens.itemSpacing),
                    marginEnd = recyclerView.context.resources.getDimensionPixelOffset(Dimens.itemSpacing),
                ).apply {
                    // Dividers are drawn only under rows of the node view type.
                    setFilter(NodeViewDecorationFilter())
                }
            )
        }
    }

    private fun setUpSearchInput() {
        with(binding) {
            // The shimmer controller toggles these three views for the loading, empty and result
            // states set elsewhere in this class.
            loadingIndicator.bindViews(
                secondTextView,
                recyclerView,
                shimmerLayout,
            )
        }
        // debounce waits for typing to pause for DisplayConstants.timeoutMillis, and mapLatest
        // cancels a search still running when newer text arrives. For example, typing "a" then
        // "ab" quickly yields one search for "ab". The flow is tied to the view lifecycle scope,
        // so it stops when the view is destroyed. Because the adapter is created after this call,
        // the lambdas read it lazily through adapter?.
        getSearchEditText()?.let { editText ->

            editText.textChanges()
                .debounce(DisplayConstants.timeoutMillis)
                .mapLatest { text ->
                    if (!text.isNullOrBlank()) {
                        searchViewModel.searchNodes(
                            systemId = layerIndex,
                            currentSlnd = nearbyViewModel.selectedNode,
                            searchText = text.toString()
                        )
                    } else {
                        // Clearing the text resets the highlight and the rows before the nearby
                        // list loads again.
                        adapter?.setHighlightText("", false)
                        adapter?.setNodes(datas = emptyList())
                        loadNearbyNodes()
                    }
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

        }

        binding.shortcutView.also { view ->
            view.setOnItemClickListener { data ->
                view.hideKeyboard()
                listener?.onShortcutSelected(data)
            }
        }
    }

    private fun getSearchEditText(): ClearableEditText? {
        return listener?.getSearchField()
    }

    private fun openFragment(fragmentIndex: Int, addToBackStack: Boolean) {
        listener?.onFragmentChange(fragmentIndex, addToBackStack)
    }

    /**
     * Order matters: the node is saved first, then the field is cleared, and only then is the host
     * told to switch fragments and handle the result.
     */
    private fun selectNode(node: Node, addRecentSearch: Boolean) {
        // Save node to recent searches
        if (addRecentSearch) {
            searchViewModel.saveRecentNode(node = node)
        }

        // Clear search text
        getSearchEditText()?.setText("")

        // Index 0 is opened without adding a back stack entry.
        openFragment(0, false)

        listener?.onResultSelected(node.systemId, node.layerId, SearchObject(node))
    }

    /**
     * The nearby section is always hidden; the empty message appears only when the list is empty.
     */
    private fun showEmptyState(isEmptyData: Boolean) {
        binding.linearLayout.visibility = View.GONE
        if (isEmptyData) {
            loadingIndicator.updateState(
                true,
                getString(StringIds.emptyMessage),
                false,
            )
        }
    }

    private fun showNoResultsMessage() {
        binding.linearLayout.visibility = View.GONE
        loadingIndicator.updateState(
            true,
            getString(StringIds.noResultsMessage),
            false,
        )
    }

    private fun loadNearbyNodes() {
        // viewLifecycleOwner throws when there is no view, and callers such as onHiddenChanged and
        // onNodeRemoved can run without one.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            // Local copies fix the binding and location for the whole coroutine.
            val binding = binding
            val location = location
            val latLng = location?.let {
                LatLng(
                    it.latitude,
                    it.longitude
                )
            }
            val allNodes = ArrayList<Node>()
            // Favorites come first, sorted nearest first; recents are loaded with those favorites
            // passed in and are appended after them.
            val nearestNodes = searchViewModel.buildFavoriteList(myLocationLatLng = latLng, systemId = layerIndex, isSortByNearest = true)
            allNodes.addAll(nearestNodes)
            val recentNodes = searchViewModel.loadRecentNodes(layerIndex, favNodes = nearestNodes)
            allNodes.addAll(recentNodes)
            adapter?.setNodes(if (allNodes.isEmpty()) emptyList() else allNodes)
            binding.linearLayout.visibility = View.VISIBLE
            // With no favorites and no recents the list is hidden, but the nearby section stays
            // visible.
            binding.recyclerView.visibility = if (allNodes.size > 0) View.VISIBLE else View.GONE
            loadingIndicator.refresh(false, false)
        }

    }

    /**
     * The same flag both shows the loading state and drives the controller's third argument; the
     * nearby section is hidden either way.
     */
    private fun showLoading(isLoading: Boolean) {
        binding.linearLayout.visibility = View.GONE
        loadingIndicator.updateState(
            isLoading,
            getString(StringIds.loadingMessage),
            isLoading,
        )
    }

    /**
     * Runs only when the device is connected. A later success only stores the location and does
     * not reload the list, so it takes effect at the next loadNearbyNodes.
     */
    private fun requestLocation() {
        if (ConnectivityChecker.isConnected(requireContext())) {
            locationControl.getClient()
                .setPriorityHigh(false)
                .addOnSuccessListener {
                    this.location = it
                }
        }
    }

    fun setListener(listener: SearchNodeFragment.SearchNodeListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the click lambda, which refers to this fragment, so the destroyed view does not
        // keep it.
        binding.shortcutView.setOnItemClickListener(null)
    }

    override fun onDetach() {
        super.onDetach()
        // Ensure listener is null
        this.listener = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again with an empty field, the favorite and recent list is
        // rebuilt.
        if (!hidden && getSearchEditText()?.text.isNullOrBlank()) {
            loadNearbyNodes()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requestLocation()

        setUpSearchInput()

        setUpAdapter()

        observeViewModels()
    }

    /**
     * Contract with the host: it owns the search field, switches fragments by index, and handles
     * results and shortcut taps.
     */
    interface SearchNodeListener {
        fun onFragmentChange(fragmentIndex: Int, addToBackStack: Boolean)

        fun getSearchField(): ClearableEditText?

        fun onResultSelected(systemId: Int, layerId: Int, searchObject: SearchObject)

        fun onShortcutSelected(data: LayerModeShortcut)
    }

    /**
     * Used by ListItemDecoration to decide, per child, whether to draw a divider.
     */
    private class NodeViewDecorationFilter : ListItemDecoration.DrawFilter {
        override fun shouldDraw(parent: RecyclerView, child: View, itemViewType: Int): Boolean {
            return ViewTypeHelper.getViewType(itemViewType) == NodeListAdapter.ViewType.NODE_VIEW.type
        }
    }

    companion object {
        /**
         * Gives the fragment an empty arguments bundle; nothing is read from it here.
         */
        fun newInstance(): SearchNodeFragment {
            val fragment = SearchNodeFragment()
            fragment.arguments = bundleOf()
            return fragment
        }
    }
}
