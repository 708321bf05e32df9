package com.obvitix.transitia.ui.favorites.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import async.hideKeyboard
import async.showKeyboard
import views.textChanges
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.databinding.FragmentFavoritesSearchBinding
import com.obvitix.transitia.model.`object`.node.Node
import dagger.hilt.android.AndroidEntryPoint
import favorites.SearchAdapter
import app.feature.DisplayConstants
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import nodesearch.MainViewModel
import nodesearch.NodeSearchViewModel
import app.theme.Dimens
import viewbinding.fragmentViewBinding
import app.ui.widgets.ListItemDecoration

@OptIn(FlowPreview::class)
@AndroidEntryPoint
class FavoritesSearchFragment : Hilt_FavoritesSearchFragment(ResourceIdsB2.fragment_favorites_search) {
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentFavoritesSearchBinding.bind(fragment.requireView())
    }

    private var listener: FavoritesSearchListener? = null

    private val searchViewModel: NodeSearchViewModel by viewModels()
    /**
     * Shared with the host activity, and also the source of the systemId sent with each search.
     */
    private val favoritesViewModel: MainViewModel by activityViewModels()

    private var adapter: SearchAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement FavoritesSearchListener, or attaching throws at once.
        if (context is FavoritesSearchListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so late callbacks cannot reach a detached host, and every call through it uses a
        // safe call.
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSearchInput()
        setupAdapter()
        // Observers run last because LiveData replays its latest value on subscribe, and these
        // handlers need the adapter already created.
        observeViewModels()
    }

    private fun updateEmptyState(empty: Boolean) {
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        binding.relativeLayout.visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun observeViewModels() {
        searchViewModel.emptyMessageLiveData.observe(viewLifecycleOwner, ::onSearchQueryChanged)
        searchViewModel.searchResultsLiveData.observe(viewLifecycleOwner, ::onSearchResults)
        searchViewModel.searchTextLiveData.observe(viewLifecycleOwner, ::onAdapterFilter)
    }

    private fun onSearchQueryChanged(message: String) {
        showMessage(message)
    }

    /**
     * Hides the list and the second line, leaving only the message text visible.
     */
    private fun showMessage(message: String) {
        binding.recyclerView.visibility = View.GONE
        binding.relativeLayout.visibility = View.VISIBLE
        binding.secondTextView.visibility = View.GONE
        binding.firstTextView.text = message
    }

    private fun onSearchResults(list: List<Node>) {
        // Results for an already cleared query are ignored
        if (binding.editText.text.toString().trim().isBlank()) {
            return
        }

        updateEmptyState(list.isEmpty())
        if (list.isNotEmpty()) {
            val adapter: SearchAdapter? = adapter
            if (adapter != null) {
                adapter.setHighlightText(binding.editText.text.toString(), false)
                adapter.replaceItems(list)
            }
        }
    }

    private fun onAdapterFilter(text: String) {
        adapter?.setHighlightText(text)
    }

    private fun setupAdapter() {
        adapter =
            SearchAdapter(
                emptyList(),
                object : SearchAdapter.SearchNodeClickListener {
                    override fun onNodeSelected(node: Node) {
                        // The search is closed first, then the node is handed to the
                        // activity-scoped view model, which outlives this fragment.
                        listener?.onSearchClosed()
                        favoritesViewModel.snapToNode(node, true)
                    }
                },
            )
        binding.recyclerView.apply {
            adapter = this@FavoritesSearchFragment.adapter
            addItemDecoration(
                ListItemDecoration(
                    context = context,
                    headerMarginLeft =
                        context.resources
                            .getDimensionPixelOffset(Dimens.listMargin),
                    headerMarginRight =
                        context.resources
                            .getDimensionPixelOffset(Dimens.listMargin),
                ),
            )
        }
    }

    private fun setupSearchInput() {
        binding.button.setOnClickListener { listener?.onSearchClosed() }

        binding.editText.apply {
            // Results held by the view model outlive the view, so the keyboard only opens when
            // there is nothing to show yet.
            val results = searchViewModel.searchResultsLiveData.value
            if (results == null || results.isEmpty()) {
                requestFocus()
                showKeyboard(this)
            }

            // Each keystroke restarts the debounce timer, so a search starts only once the text
            // has stayed unchanged for DisplayConstants.timeoutMillis.
            textChanges()
                .debounce(DisplayConstants.timeoutMillis)
                .onEach { query ->
                    if (!query.isNullOrBlank()) {
                        searchViewModel.searchNodes(favoritesViewModel.systemId, null, query.toString())
                    } else {
                        // A blank query shows an empty list rather than the message layout, and no
                        // search is sent.
                        adapter?.setHighlightText("", false)
                        adapter?.replaceItems(emptyList())
                        updateEmptyState(false)
                    }
                }.launchIn(this@FavoritesSearchFragment.viewLifecycleOwner.lifecycleScope)

            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    this.hideKeyboard()
                    true
                } else {
                    false
                }
            }
        }
    }

    fun interface FavoritesSearchListener {
        fun onSearchClosed()
    }

    companion object {
        /**
         * Creates a new instance of this fragment with empty arguments.
         */
        fun newInstance(): FavoritesSearchFragment =
            FavoritesSearchFragment().apply {
                arguments = bundleOf()
            }
    }
}
